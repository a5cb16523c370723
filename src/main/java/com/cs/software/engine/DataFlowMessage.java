/*
 * Extends Message with typed accessors over its parameter map for data-flow routing: queue id,
 * passed and failed workflow ids, reason codes, parent workflow id and user group, each stored
 * under one of the string keys declared here. String values come back through toString, while ids
 * come back as Long whether they were stored as a Long or as a numeric string. The passed and
 * forked flags live as plain fields instead of params. resetMessage clears the routing params and
 * both flags so one instance can be reused for the next step.
 */
package com.cs.software.engine;

import com.cs.software.api.MessageIntf;

/**
 * <p>Title: DataFlowMessage </p>
 * <p>Description: Used for the data flow setting and integration between service to service and passing of data stream.</p>
 */

public class DataFlowMessage extends Message {

	private static final int DEF_ERROR_CODE = -9119;
	
	/**
	 * Default
	 */
	private static final long serialVersionUID = 8477396279457918512L;

	/**
	 * Parameter names under which data-flow values are stored in the message's param map; the
	 * accessors below use the workflow, reason code and parent workflow keys.
	 */
	public static final String DF_ENGINE = "__Engine";
	public static final String DF_WORKFLOW_ID = "__Workflow Id";
	public static final String DF_FAILEDWORKFLOW_ID = "__Failed Workflow Id";
	public static final String DF_REASONCODE_ID = "__Reason Code Id";
	public static final String DF_FAILEDREASONCODE_ID = "__Failed Reason Code Id";
	public static final String DF_PARENT_WORKFLOW_ID = "__Parent Workflow Id";
	public static final String DF_RECORD_KEY = "__Record Key";
	public static final String DF_RECORD_CRUD = "__Record CRUD";
	public static final String DF_RECORD_TYPE = "__Record Type";
	public static final String DF_PAYLOAD_TYPE = "__Payload Type";
	public static final String DF_PAYLOAD = "__Payload";
	public static final String DF_DATAFLOWID = "__Data Flow ID";
	public static final String DF_DATAFLOWID_PARENT = "__Parent Data Flow ID";
	public static final String DF_DATAFLOWSERVICEID_PARENT = "__Parent DF Service ID";
	public static final String DF_FIRMID = "__Firm ID";
	public static final String DF_COMPANYID = "__Company ID";
	public static final String DF_LINKTYPE = "__Link Type";
	public static final String DF_LINKKEY = "__Link Key";

	public static final String PAYLOAD_TYPE_OBJECT = "Object";
	public static final String PAYLOAD_TYPE_STRING = "String";
	public static final String PAYLOAD_TYPE_TABLEINFO = "Table Info";
	public static final String PAYLOAD_TYPE_MAP = "Map";
	public static final String PAYLOAD_TYPE_JSON_MAP = "JSON Map";
	public static final String PAYLOAD_TYPE_SCHEMA_DATA = "Schema Data";

	public static final String PAYLOAD_FIELD_OBJECT = "Object";

	/**
	 * Keys for the routing queue id and user group; they have no leading underscores, so they name
	 * different params from the keys above.
	 */
	public static final String DF_QUEUEID = "Queue Id";
	public static final String DF_USERGROUP = "User Group";

	public static final String TYPE_FORK_JOIN = "FJ";
	public static final String TYPE_FORK_JOIN_XOR = "FJX";
	public static final String TYPE_MANUAL = "M";
	public static final String TYPE_SYSTEM = "S";
	public static final String TYPE_TIMER = "T";

	/**
	 * Kept as fields rather than params, so getParam and setParam never see them; only
	 * resetMessage and the setters below change them.
	 */
	private boolean passedStatus;
	private boolean forkStatus;

	/**
	 * Default Constructor
	 */
	public DataFlowMessage()
	{
		super();
	}

	/**
	 * Constructor
	 * @param aSrcMsg - Source Message From a message - used for routing logic - followed by original route
	 * @param aForward -
	 */
	public DataFlowMessage(MessageIntf aSrcMsg, boolean aForward)
	{
		super(aSrcMsg, aForward);
	}
	
	public void resetMessage()
	{
		// Stores null under the queue id, both workflow ids, the passed reason code, the parent
		// workflow id and the user group, then drops both flags to false.
		setDataFlowQueueId(null);
		setDataFlowWorkflowId(true, null);
		setDataFlowWorkflowId(false, null);
		setDataFlowReasonCodeId(null);
		setDataFlowParentWorkflowId(null);
		setDataFlowUserGroup(null);
		setPassedStatus(false);
		setForkedStatus(false);
	}
	
	/**
	 * getDataFlowQueueId - Get Queue Id for routing the message
	 * @return
	 */
	public String getDataFlowQueueId() 
	{
		Object val = getParam(DF_QUEUEID);
		if (val != null) {
			return val.toString();
		}
		return null;
	}

	/**
	 * setDataFlowQueueId - Set Queue Id for routing the message
	 * @param anId
	 */
	public void setDataFlowQueueId(String anId) 
	{
		setParam(DF_QUEUEID, anId);
	}
	
	/**
	 * getWorkflowId - Get the Main Workflow Id associated with the request
	 * @return
	 */
	public Long getDataFlowWorkflowId(boolean aPassedFlag)
	{
		// aPassedFlag picks the key: true reads the passed workflow id, false the failed one.
		Object val = null;
		if (aPassedFlag)
			val = getParam(DF_WORKFLOW_ID);
		else
			val = getParam(DF_FAILEDWORKFLOW_ID);
		if (val != null) {
			if (val instanceof Long) {
				return (Long) val;
			}
			// The setter passes a String, so this is the usual path: a stored "42" is parsed and
			// returned as 42L, and a value that is not a decimal long makes the Long constructor
			// throw NumberFormatException.
			return new Long(val.toString());
		}
		return null;
	}
	
	/**
	 * setWorkflowId - Set the Main Workflow Id associated with the request
	 * @param anId - Workflow Id 
	 */
	public void setDataFlowWorkflowId(boolean aPassedFlag, String anId)
	{
		// Writes to the passed or failed key according to aPassedFlag; a null anId is passed
		// through as is.
		if (aPassedFlag)
			setParam(DF_WORKFLOW_ID, anId);
		else
			setParam(DF_FAILEDWORKFLOW_ID, anId);
	}
	
	/**
	 * getDataFlowReasonCodeId - Get the passed or failed Reason Code Id
	 * @return
	 */
	public Long getDataFlowReasonCodeId(boolean aPassedFlag)
	{
		Object val = null;
		if (aPassedFlag)
			val = getParam(DF_REASONCODE_ID);
		else
			val = getParam(DF_FAILEDREASONCODE_ID);
		if (val != null) {
			if (val instanceof Long) {
				return (Long) val;
			}
			// Same conversion as the workflow id: a Long is returned unchanged, and any other
			// value is parsed from its text.
			return new Long(val.toString());
		}
		return null;
	}
	
	/**
	 * setDataFlowReasonCodeId - Set the passed Reason Code Id
	 * @param anId
	 */
	public void setDataFlowReasonCodeId(String anId)
	{
		// Writes only the passed reason code key; the getter can still read a failed reason code
		// put there elsewhere.
		setParam(DF_REASONCODE_ID, anId);
	}
	
	/**
	 * getDataFlowParentWorkflowId -
	 * @return
	 */
	public Long getDataFlowParentWorkflowId() 
	{
		Object val = getParam(DF_PARENT_WORKFLOW_ID);
		if (val != null) {
			if (val instanceof Long) {
				return (Long) val;
			}
			// The setter stores a Long, so the parse path only runs when the param was put there
			// as another type.
			return new Long(val.toString());
		}
		return null;
	}
	
	/**
	 * setDataFlowParentWorkflowId -
	 * @param anId
	 */
	public void setDataFlowParentWorkflowId(Long anId)
	{
		setParam(DF_PARENT_WORKFLOW_ID, anId);
	}
	
	/**
	 * getDataFlowUserGroup -
	 * @return
	 */
	public String getDataFlowUserGroup()
	{
		Object val = getParam(DF_USERGROUP);
		if (val != null) {
			return val.toString();
		}
		return null;
	}
	
	/**
	 * setDataFlowUserGroup -
	 * @param aGroup
	 */
	public void setDataFlowUserGroup(String aGroup)
	{
		setParam(DF_USERGROUP, aGroup);
	}
	
	/**
	 * Get Passed Status set during processing in the case of the Data Flow Integrated
	 * @return
	 */
	public boolean isPassedStatus()
	{
		return passedStatus;
	}
	
	/**
	 * Set Passed Status during processing in the case of the Data Flow Integrated
	 * @param aFlag
	 */
	public void setPassedStatus(boolean aFlag)
	{
		passedStatus = aFlag;
	}
	
	/**
	 * Get Forked Status set during processing in the case of the Data Flow Integrated
	 * @return
	 */
	public boolean isForkedStatus()
	{
		return forkStatus;
	}
	
	/**
	 * Set Forked Status during processing in the case of the Data Flow Integrated
	 * @param aFlag
	 */
	public void setForkedStatus(boolean aFlag)
	{
		forkStatus = aFlag;
	}
	
	@Override
	public int getDefError() {
		// Reports this class's fixed default error code in place of the one Message supplies.
		return DEF_ERROR_CODE;
	}
}
