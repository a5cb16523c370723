/*
 * Runs when the timer fires and resumes the queued data-flow step named by the timer message. It
 * builds a transport writer from the "Data Flow Engine" config, loads the queue row, marks it
 * processed with a pass status taken from the forced-approval flag, saves it, and sends a
 * DataFlowMessage through the writer. A missing or already-processed row only clears the timer
 * event. Exceptions are printed, not rethrown.
 */
package com.cs.software.engine.dataflow;

import com.cs.software.api.TransportIntf;
import com.cs.software.engine.DataFlowMessage;
import com.cs.software.engine.timer.TimerQueue;
import com.cs.software.engine.timer.TimerTaskBase;
import com.cs.software.engine.util.ClassCache;
import com.cs.software.engine.util.JSONUtil;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Class which is the Timer Task for the Data flow
 **/
public class TimerTaskDataFlow extends TimerTaskBase
{
  private static Logger cat = LoggerFactory.getLogger(TimerTaskDataFlow.class.getName());
  /**
   * Set by setAdmin() during run; when non-null it replaces the message's user id on both the
   * queue row and the outgoing message.
   */
  private Long adminId;

  /**
   * Method which runs the timer service
   **/
  @Override
  public void run()
  {
    try{
      if(classCache == null){
        classCache = new ClassCache();
      }
      // Data Flow is the writer for the complete process
      TransportIntf transportWriter = null;
      Map<String, String> engineConfigMap = JSONUtil.schemaConfigIntf.getEngineMap("Data Flow Engine");
      String writerType = engineConfigMap.get("WriterQUEUETYPE");
      String writer = engineConfigMap.get("WriterTRANSPORT_CLASSNAME");
      if(writer != null && !writer.isEmpty()){
        transportWriter = (TransportIntf) classCache.generateObject(writer);
        transportWriter.initTransport(engineConfigMap, null);
        cat.info("Timer Task Data Flow Transport Writer ["+writerType+"] with class "+ writer);
      }
      // An empty or absent writer class name leaves this null, so the run stops before reading or
      // changing the queue.
      if(transportWriter == null){
        cat.error("Timer Task Data Flow has no Transport Writer configured");
        return;
      }
      
      boolean forceApprove = timerMsg.isForcedWorkflowApproval();
      Long dataFlowQueueId = timerMsg.getDataFlowQueueId();
      String jobType = timerMsg.getJobType();
      String jobIdentifier = timerMsg.getJobIdentifier();
      Long userId = timerMsg.getUserId();
      Boolean status = new Boolean(forceApprove);
      boolean processed = false;
    
      TimerQueue timerQueue = new TimerQueue();
      DataFlowQueue dataFlowQueue = new DataFlowQueue();
    
      // loadDataFlowQueue returns the last row matching the id, or null when none matches.
      Map<String, Object> data = dataFlowQueue.loadDataFlowQueue(dataFlowQueueId.toString());
      if(data != null)
      {
        Boolean b = (Boolean) data.get("DF_PROCESSEDFLAG");
        if(b != null)
        {
          processed = b;
        }
      }

      // With nothing left to process, the timer event is cleared and no message is sent.
      if(data == null || processed)
      {
        timerQueue.clearTimerEvent(timerId);
        return;
      } 
        
      Date tmpDate = new Date();
      setAdmin();
      if(adminId != null)
      {
        data.put("DF_USERID", adminId);
      } else
      {
        data.put("DF_USERID", userId);
      }
      data.put("DF_PROCESSINGFLAG", "false");
      data.put("DF_LOCALDATETIME", tmpDate);
      data.put("DF_DATETIME", tmpDate);
      data.put("DF_PROCESSEDFLAG", "true");
      // The pass status mirrors the forced-approval flag: forceApprove true gives DF_PASEDFLAG
      // true and a passed message.
      data.put("DF_PASEDFLAG", status);
      Long reasonCode =  null;
      data.put("WF_REASON_BSSLOOKUPTYPEID", reasonCode);
      // updateTask merges these fields into the row cached by loadDataFlowQueue;
      // updateDataFlowQueues then saves each cached row whose UPDATED flag is false.
      dataFlowQueue.updateTask(dataFlowQueueId.toString(), data);
      dataFlowQueue.updateDataFlowQueues();

      DataFlowMessage dataFlowMsg = new DataFlowMessage();
      
      dataFlowMsg.setParams(timerMsg.getParams());
      dataFlowMsg.setDataFlowQueueId(dataFlowQueueId.toString());
      dataFlowMsg.setCurrentDataFlow((String) data.get("DATAFLOWNAME"));
      dataFlowMsg.setJobIdentifier(jobIdentifier);
      dataFlowMsg.setJobType(jobType);
      if(adminId != null){
        dataFlowMsg.setUserId(adminId);
      } else {
        dataFlowMsg.setUserId(userId);
      }
      Integer stepNumber =  (Integer)data.get("STEPNUMBER");
      dataFlowMsg.setCurrentStepNumber(stepNumber);
      dataFlowMsg.setCurrentServicePass(status);
      dataFlowMsg.setPassedStatus(status);
      
      // Sending comes last, after the queue row has been written.
      transportWriter.addMsg(dataFlowMsg);

    }catch(Exception e){
      e.printStackTrace();
    }
  }
}
