package com.cs.software.engine.dataflow.services;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This service hold flow until a group of users or a single user is assigned a task
 *
 */
public class AssignGroupUser extends DataStoreWriter {
	private static final long serialVersionUID = 1L;
	private static final String PARAM_QUEUEID = "AGU_QueueId";
	private static final String PARAM_USERID = "AGU_UserId";
	private static final String PARAM_USERGROUPID = "AGU_UserGroupId";

	private Logger cat = LoggerFactory.getLogger(this.getClass().getName());

	/**
	 * This method is used to perform the default behavior of the service.
	 */
	public MessageIntf runService() {
		MessageIntf msg = getMessage();
		try {
			cat.debug("Assign a Group or User - need manual input or timer to continue!");
			Long msgUserId = msg.getUserId();
			Map<String, Object> assignData = new HashMap<String, Object>();
			String queueId = (String) msg.getParam(PARAM_QUEUEID);
			String userId = (String) msg.getParam(PARAM_USERID);
			String userGroupId = (String) msg.getParam(PARAM_USERGROUPID);
			
			assignData.put("DATAFLOWQUEUEID", queueId);
			assignData.put("USERID", userId);
			assignData.put("USERGROUPID", userGroupId);
			
			dataStore.SaveData("cs_dataflow_queue", assignData, msgUserId);
			msg.setErrorCode(0);
			msg.setMessageComplete(false);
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
		return new AssignGroupUser();
	}
}
