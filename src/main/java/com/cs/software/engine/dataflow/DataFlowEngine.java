/*
 * Runs one message through a worker service. It either hands the message to the inherited pool
 * manager or creates the configured service class and drives that service's lifecycle. On failure
 * it sets error code 100 on the message and logs it instead of throwing. processSetup can also
 * build a timer transport writer, so a timer engine can enqueue scheduled jobs through
 * sendTimerMessage. main starts a TimerEngine and then this engine with one in-process test
 * message.
 */
package com.cs.software.engine.dataflow;

import com.cs.software.api.EngineIntf;
import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.api.TransportIntf;
import com.cs.software.engine.DataFlowMessage;
import com.cs.software.engine.EngineBase;
import com.cs.software.engine.timer.TimerEngine;
import com.cs.software.engine.util.ClassCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataFlowEngine extends EngineBase {
	private static Logger cat = LoggerFactory.getLogger(DataFlowEngine.class.getName());
	
	private static final long serialVersionUID = 8048962306024554479L;
	public static final String ENGINE_NAME = "Data Flow Engine";
	
	private TransportIntf timerTransportWriter;  //Allows Timer Engine to send timed jobs to the Data Flow Engine
	
	protected DataFlowEngine() throws Exception {
		super();
		setInfo(ENGINE_NAME, "1.0");
	}

	@Override
	public void processSetup() throws Exception {
		// Base setup runs before the timer writer is configured.
		super.processSetup();
		
		String timerWriter = null;
		String tmpQueueName = null;
		String timerQueueName = null;
		String timerWriterType = engineConfigMap.get("TimerQUEUETYPE");
		timerWriter = engineConfigMap.get("TimerTRANSPORT_CLASSNAME");
		// Without a configured timer transport class, timerTransportWriter stays null.
		if (timerWriter != null && !timerWriter.isEmpty()) {
			// WriterQUEUENAME in the shared config map is swapped to the timer queue name for the
			// timer writer's initTransport. It is put back afterwards so that other readers of the
			// map still see the original writer queue.
			tmpQueueName = engineConfigMap.get("WriterQUEUENAME");
			timerQueueName = engineConfigMap.get("TimerQUEUENAME");
			engineConfigMap.put("WriterQUEUENAME", timerQueueName);
			timerTransportWriter = (TransportIntf)classCache.generateObject(timerWriter); 
			timerTransportWriter.initTransport(engineConfigMap, null);
			engineConfigMap.put("WriterQUEUENAME", tmpQueueName);
			cat.info(product + " Timer Transport Writer [" + timerWriterType + "] with class " + timerWriter);
		}
		
		return;
	}
	
	@Override
	public void doJob(MessageIntf aMsg)  throws Exception {
		// The returned message is discarded.
		processService(aMsg);
	}
	
	private MessageIntf processService (MessageIntf aMsg) throws Exception {
		String errorMsg = null;
		try {
			// Stores the engine under "__Engine" so that services can reach it.
			aMsg.setParam("__Engine", this);  //allow services access to the engine

			// With a pool manager the work is handed off and nothing is returned to the caller.
			if (poolMgr != null) {
				poolMgr.performWork(aMsg);  
				return null;
			}
			else {
				if (classCache == null)
					classCache = new ClassCache();
				// A new service instance is created for every message.
				ServicesIntf service = (ServicesIntf)classCache.generateObject(workerServiceClassName); 
				if (service == null) {
					errorMsg = "100 - Failed to execute service!";
					aMsg.setErrorCode(100);
					aMsg.setErrorMessage("Failed to execute service!");
					logError(aMsg, null, errorMsg, 100);
					return null;
				}
				
				// Lifecycle order is init, pre, run, post, reset. The value returned is the
				// message produced by runService.
				service.init(this, service, aMsg);		
				service.runServicePre();
				MessageIntf msg = service.runService();
				service.runServicePost();
				service.resetService();
				service = null;

				return msg;
			}
		}
		catch (Exception e) {
			// An exception from either path is printed, recorded on the message as error 100, and
			// logged. It is not rethrown, so doJob does not see the failure.
			e.printStackTrace();

			errorMsg = "100 - Failed to execute service!";
			aMsg.setErrorCode(100);
			aMsg.setErrorMessage("Failed to execute service!");

			logError(aMsg, null, errorMsg, 100);
			return null;
		}
	}

	/*
	 * For Timer to send scheduled jobs
	 */
	public synchronized void sendTimerMessage(MessageIntf aTimerMessage) throws Exception {
		// The synchronized method sends timer messages to the writer one at a time. A failure is
		// printed and then rethrown to the timer caller.
		try {
			timerTransportWriter.addMsg(aTimerMessage);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	// //////////////////////////////////////////////////////////
	// Error Handling
	// //////////////////////////////////////////////////////////
	private static final int DEF_ERROR_CODE = -9119; 
	public int getDefError(){return DEF_ERROR_CODE;}

	//For testing 
	public static void main(String[] args) {
		try {
			// The timer engine is configured and run first. A positive result from
			// setRunTimeParams ends the process with that value as the exit code.
			EngineIntf timerEngine = new TimerEngine();
			int err = timerEngine.setRunTimeParams(args);
			if (err > 0)
				System.exit(err);

			timerEngine.runEngine();

			EngineIntf engine = new DataFlowEngine();
			err = engine.setRunTimeParams(args);
			if (err > 0)
				System.exit(err);

			// The test message uses in-process routes in both directions, data flow "LogTest" and
			// step -1. It is queued before runEngine is called.
			MessageIntf msg = new DataFlowMessage();
			msg.setRoute(true,"INPROCESS");
			msg.setRoute(false,"INPROCESS");
			msg.setParam("__Record Key", "1");
			msg.setParam("LoginId","TestUser");
			msg.setParam("__Payload","First Message Queue Test");
			msg.setCurrentDataFlow("LogTest");
			msg.setCurrentStepNumber(-1);
			msg.setUserId(new Long(1L));

			engine.sendMessage(msg);
			engine.runEngine();
		}
		catch (Exception e) {
	    	e.printStackTrace();
	    	System.exit(1);
	    }
	}
}
