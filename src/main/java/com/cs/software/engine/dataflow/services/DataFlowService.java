package com.cs.software.engine.dataflow.services;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.DataFlowMessage;
import com.cs.software.engine.DataFlowServiceBase;

import java.util.Map;

/**
 * This class sends a message to another data flow service where factories are track and process runs.
 *
 */
public class DataFlowService extends DataFlowServiceBase {
	private static final long serialVersionUID = 1L;
	private static final String LINKTYPE_DATAFLOW = "DataFlow";
	private static final String PARAM_ROUTE = "__Route";
	private static final String PARAM_SERVICENAME = "__ServiceName";

	/**
	 * This method is used to perform the default behavior of the service.
	 */
	public MessageIntf runService() {
		MessageIntf msg = getMessage();
		try {
			String route = (String) msg.getParam(PARAM_ROUTE);
			String serviceName = (String) msg.getParam(PARAM_SERVICENAME);
			sendMessage(route, serviceName, msg.getJobIdentifier(), msg.getParams(), msg.getUserId());
			msg.setErrorCode(0);
		} catch (Exception e) {
			e.printStackTrace();
			msg.setErrorMessage(e.getMessage());
			msg.setErrorCode(1);
		}
		return msg;
	}
	/**
	 * This send a message to a transport to be processed on the correct route associated with the transport.
	 * 
	 * @param aRoute				Name of transport to send message to
	 * @param aServiceName		Data Flow service name to be executed in the transport
	 * @param aParentJobIdentifier	Identifier of this parent (optional)
	 * @param aData						Data in the message to be processed
	 * @param anUserId					User who started this transaction
	 * @throws Exception
	 */
	public void sendMessage(String aRoute, String aServiceName, String aParentJobIdentifier, Map<String, Object> aData, Long anUserId) throws Exception {
		DataFlowMessage newMsg = new DataFlowMessage();
		newMsg.setParams(aData);
		newMsg.resetMessage();
		newMsg.setParam("__Link Type", LINKTYPE_DATAFLOW);
		newMsg.setParam("__Link Key", aParentJobIdentifier);
		newMsg.setRoute(true, aRoute);
		newMsg.setRoute(false, aRoute);
		newMsg.setCurrentDataFlow(aServiceName);
		newMsg.setCurrentStepNumber(-1);
		newMsg.setUserId(anUserId);
		engine.sendMessage(newMsg);
	}
	/**
	 * This method is used to create a new instance of the service.
	 */
	public ServicesIntf cloneService() throws Exception {
		return null;
	}
}
