package com.cs.software.engine.dataflow.services;

import com.cs.software.api.EngineIntf;
import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.DataFlowServiceBase;

public class TimerReader extends DataFlowServiceBase {
	private static final long serialVersionUID = 1L;


	@Override
	public void init(EngineIntf anEngine, ServicesIntf aWorkerService, MessageIntf aMessage) throws Exception {
		if(anEngine != null){
			engine = anEngine;
		}
		workerService = aWorkerService;
		message = aMessage;
	}

	@Override
	public MessageIntf runService() {
		MessageIntf msg = getMessage();
		try {
			engine.doJob(msg);
		} catch(Exception e) {
			e.printStackTrace();
			msg.setErrorMessage(e.getMessage());
			msg.setErrorCode(1);
		}

		return msg;
	}

	@Override
	public ServicesIntf cloneService() throws Exception {
		return null;
	}

}
