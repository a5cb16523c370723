package com.cs.software.engine.dataflow.services;

import com.cs.software.api.EngineIntf;
import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.DataFlowServiceBase;

/**
 * This service hands the message to the engine to be run as a job
 *
 */
public class EngineReader extends DataFlowServiceBase {
	private static final long serialVersionUID = 1L;

	/**
	 * Assigns the engine, worker service and message. The current engine is kept when none is given.
	 */
	public void init(EngineIntf anEngine, ServicesIntf aWorkerService, MessageIntf aMessage) throws Exception {
		if (anEngine != null)engine = anEngine;
		workerService = aWorkerService;
		message = aMessage;
	}
	/**
	 * This method is used to perform the default behavior of the service.
	 */
	public MessageIntf runService() {
		MessageIntf msg = getMessage();
		try {
			engine.doJob(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.setErrorMessage(e.getMessage());
			msg.setErrorCode(1);
		}
		return msg;
	}
	/**
	 * This method is used to create a new instance of the service.
	 */
	public ServicesIntf cloneService() throws Exception {
		return null;
	}
}
