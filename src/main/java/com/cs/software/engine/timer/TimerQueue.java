package com.cs.software.engine.timer;

import com.cs.software.api.Variables;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
  *  TimerQueue class
  *  The facade for the Data base operations of the timers, the CRUD operations of
  *  <lu>
  *  	<li>cs_dataflow_timer</li>
  *  </lu>
  *  The timer message that set a timer is kept as a serialized blob in TIMERMESSAGE.
 **/

public class TimerQueue
{
  private static final String LoadTimerEventsRefName = "LoadTimerEvents";
  private static final String LoadTimerEventsSql = "SELECT * FROM cs_dataflow_timer ORDER BY TIMERID";

  private static final String DEL_TIMER_STR = "DELETE FROM cs_dataflow_timer WHERE TIMERID = ?";
  private static final String SET_QUEUE_TIMER_STR = "UPDATE cs_dataflow_queue SET TIMERID = ? WHERE DATAFLOWQUEUEID = ?";

  private DataStoreUtil dataStore;
  private String databasePoolName = Variables.DS_MYSQL;

  /**
    *  Constructor with no arguments, it returns an implementation of the TimerQueue class
   **/
  public TimerQueue() throws Exception
  {
    dataStore = new DataStoreUtil();
    dataStore.setDataStorePoolName(databasePoolName);
  }

  /**  Method to save a timer
    *  @param    aTimerMsg  the timer message
    *  @return   the TIMERID of the new row
    *  @throw    Exception
   **/
  public Long addTimerEvent(TimerMessage aTimerMsg) throws Exception
  {
    Map<String, Object> data = new HashMap<String, Object>();
    data.put("FIRMID", aTimerMsg.getParam("__Firm ID"));
    data.put("COMPANYID", aTimerMsg.getParam("__Company ID"));
    data.put("STARTDATE", aTimerMsg.getStartDate());
    data.put("ENDDATE", aTimerMsg.getEndDate());
    data.put("DATAFLOWQUEUEID", aTimerMsg.getDataFlowQueueId());
    data.put("LOOKUPID_JOBTYPE", aTimerMsg.getJobType());
    data.put("JOBIDENTIFIER", aTimerMsg.getJobIdentifier());
    data.put("DATAFLOWSERVICEID", aTimerMsg.getParam("DATAFLOWSERVICEID"));
    data.put("DATAFLOWNAME", aTimerMsg.getCurrentDataFlow());
    data.put("REPEATINTERVAL", new Long(aTimerMsg.getRepeatInterval()));
    data.put("TIMERCATEGORY", aTimerMsg.getTimerCategory());
    data.put("TIMERCLASS", aTimerMsg.getTimerClassName());

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(aTimerMsg);
    out.close();
    data.put("TIMERMESSAGE", bytes.toByteArray());

    dataStore.SaveData("cs_dataflow_timer", data, aTimerMsg.getUserId());
    Long timerId = (Long) data.get(dataStore.getPrimaryKeyFieldName("cs_dataflow_timer"));
    setQueueTimer(timerId, aTimerMsg.getDataFlowQueueId());
    return timerId;
  }

  /**  Method to point the job's queue row to its timer, so the worker clears the timer when the job completes
    *  @param    aTimerId          the TIMERID of the timer
    *  @param    aDataFlowQueueId  the DATAFLOWQUEUEID of the job
    *  @throw    Exception
   **/
  public void setQueueTimer(Long aTimerId, Long aDataFlowQueueId) throws Exception
  {
    List<Object> params = new ArrayList<Object>();
    params.add(aTimerId);
    params.add(aDataFlowQueueId);
    dataStore.doSql(SET_QUEUE_TIMER_STR, params);
  }

  /**  Method to load all the saved timers
    *  @return   the cs_dataflow_timer rows
    *  @throw    Exception
   **/
  public List<Map<String, Object>> loadTimerEvents() throws Exception
  {
    List<Map<String, Object>> timers = new ArrayList<Map<String, Object>>();
    DataView dataView = dataStore.getData(LoadTimerEventsRefName, LoadTimerEventsSql, null);
    int size = dataView.getRowCount();
    for(int i = 0; i < size; i++)
    {
      timers.add(dataView.getDataMap(i));
    }
    dataView.clearTableData();
    return timers;
  }

  /**  Method to get the timer message kept in a timer row
    *  @param    aData  a cs_dataflow_timer row
    *  @return   the timer message
    *  @throw    Exception
   **/
  public TimerMessage getTimerMessage(Map<String, Object> aData) throws Exception
  {
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream((byte[]) aData.get("TIMERMESSAGE")));
    try
    {
      return (TimerMessage) in.readObject();
    } finally
    {
      in.close();
    }
  }

  /**  Method to delete a timer
    *  @param   aTimerId  the TIMERID of the timer
    *  @throw   Exception
   **/
  public void clearTimerEvent(Long aTimerId) throws Exception
  {
    List<Object> params = new ArrayList<Object>();
    params.add(aTimerId);
    dataStore.doSql(DEL_TIMER_STR, params);
  }
}
