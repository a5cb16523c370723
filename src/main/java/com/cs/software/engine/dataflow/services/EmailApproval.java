package com.cs.software.engine.dataflow.services;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.DataFlowServiceBase;

public class EmailApproval extends DataFlowServiceBase {
	private static final long serialVersionUID = 1L;
	
	/**
	 * This method is used to perform the default behavior of the service.
	 */
	public MessageIntf runService() {
		MessageIntf msg = getMessage();
		try {			
			msg.setErrorCode(0);
		}catch (Exception e) {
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
