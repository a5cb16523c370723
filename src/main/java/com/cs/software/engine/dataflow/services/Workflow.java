/*
 * Saves one workflow row through the inherited data store. The table name, workflow id and reason
 * code id come from the message params, and the message's user id and the current time are added.
 * The result is reported in the error code as 0 on success or 1 on any exception.
 */
package com.cs.software.engine.dataflow.services;

import com.cs.software.api.MessageIntf;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Workflow extends DataStoreWriter {
	private static final long serialVersionUID = 1L;

	private static final String PARAM_WORKFLOWTABLENAME = "W_TableName";
	private static final String PARAM_WORKFLOWID = "W_WorkflowId";
	private static final String PARAM_REASONCODEID = "W_ReasonCodeId";

	@Override
	public MessageIntf runService() {
		MessageIntf msg = getMessage();
		try {
			Long userId = msg.getUserId();
			String tableName = (String) msg.getParam(PARAM_WORKFLOWTABLENAME);
			Object workflowId = msg.getParam(PARAM_WORKFLOWID);
			Object reasonCodeId = msg.getParam(PARAM_REASONCODEID);

			Map<String, Object> wfData = new HashMap<String, Object>();

			// One Date instance fills both the local and the plain date-time column, so both hold
			// the same instant.
			Date d = new Date();
			wfData.put("DF_WORKFLOWID", workflowId);
			wfData.put("DF_LOOKUPID_REASON", reasonCodeId);
			wfData.put("DF_USERID", userId);
			wfData.put("DF_LOCALDATETIME", d);
			wfData.put("DF_DATETIME", d);

			dataStore.SaveData(tableName, wfData, userId);

			msg.setErrorCode(0);
		} catch (Exception e) {
			e.printStackTrace();
			msg.setErrorMessage(e.getMessage());
			msg.setErrorCode(1);
		}

		return msg;
	}

}
