package com.cs.software.engine.dataflow.services;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.DataFlowServiceBase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This service put logged messages into the log files at the different levels of errors
 *
 */
public class LogMessage extends DataFlowServiceBase {
	private static final long serialVersionUID = 1L;
	private Logger cat = LoggerFactory.getLogger(this.getClass().getName());

	/**
	 * This method is used to perform the default behavior of the service.
	 */
	public MessageIntf runService() {
		MessageIntf msg = getMessage();
		try {
			String data = convertTemplate(msg, "__LogMessage", "__LogFields");
			String type = (String) msg.getParam("__LogType");
			if (type==null) cat.debug(data);
			else if (type.equals("ERROR")) cat.error(data);
			else if (type.equals("WARN")) cat.warn(data);
			else if (type.equals("INFO")) cat.info(data);
			else if (type.equals("DEBUG")) cat.debug(data);
			else if (type.equals("SYS_OUT")) System.out.println(data);
			else cat.debug(data);
			msg.setErrorCode(0);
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
