/*
 * Does no work of its own. It marks the message as successful but not complete, and the debug log
 * says a timer is needed for the flow to go on.
 */
package com.cs.software.engine.dataflow.services;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.DataFlowServiceBase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WaitService extends DataFlowServiceBase {
	private static final long serialVersionUID = 1L;
	private Logger cat = LoggerFactory.getLogger(getClass().getName());

	@Override
	public MessageIntf runService() {
		MessageIntf msg = getMessage();

		try {
			cat.debug("Wait Service running - must have a timer to continue!");
		    msg.setErrorCode(0);
		    // An error code of 0 with complete set to false reports success while leaving the
		    // message open.
		    msg.setMessageComplete(false);
		} catch (Exception e) {
			e.printStackTrace();
			msg.setErrorMessage(e.getMessage());
			msg.setErrorCode(1);
		}
		return msg;
	}

	@Override
	public ServicesIntf cloneService() throws Exception {
		// Each clone is a fresh instance and carries no state from this one.
		return new WaitService();
	}

}
