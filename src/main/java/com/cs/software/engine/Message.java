/*
 * Carries one unit of work through the framework's data flows: a parameter map, timing, error
 * state, and a record of where the message is and where it has been (data flow, service, step
 * number, pass or fail), plus the pass and fail step numbers to go to next. setCurrent moves the
 * current position into the prior fields and, on entering a different data flow, appends to a
 * parent step path stored in the parameters. setErrorCode sets the pass flag and marks completion,
 * and getRoute and getNextStatusStepNumber then choose the pass or fail branch from that flag.
 */
package com.cs.software.engine;

import com.cs.software.api.MessageIntf;

import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Message implements MessageIntf {
	
	private static final int DEF_ERROR_CODE = -9119;

	private static final long serialVersionUID = -2740970817988154121L;
	
	/**
	 * Event-type codes: data is 0 and the control and other kinds are negative.
	 */
	public static final int MESSAGE_DATA = 0;
	/**
	 * This is a control message sent when job engine wants to shutdown. All service and engine must
	 * release and shutdown clean. No further messages should be processed for this job engine.
	 */
	public static final int MESSAGE_CONTROL_SHUTDOWN = -1;
	/**
	 * This is a control message sent when all previous data has been processed and its ok to
	 * start a new process.
	 */
	public static final int MESSAGE_CONTROL_PROCESSSTART = -2;
	/**
	 * This is a control message sent when all previous data has been processed and this batch of
	 * data should be completed. The upstream process can restart with another message.
	 */
	public static final int MESSAGE_CONTROL_PROCESSEND = -3;
	
	public static final int MESSAGE_HB = -4;

	public static final int MESSAGE_GET = -5;
	
	
	public static final int MESSAGE_INIT = -6;
	
	/**
	 * Engine codes index into ENGINE_TYPE_MSG; TOTAL_ENGINES must match that array's length, which
	 * is 2.
	 */
	public static final int ENGINE_DATAFLOW = 0;
	public static final int ENGINE_KAFKA_CONSUMER = 1;
	
	public static final int TOTAL_ENGINES = 2;
	
	public static final String [] ENGINE_TYPE_MSG = {"Data Flow Engine", "Kafka Consumer Engine"};
	
	public static final int PROCESSING_STATUS_WAIT = 0;
	public static final int PROCESSING_STATUS_START = 1;
	public static final int PROCESSING_STATUS_RUNNING = 2;
	public static final int PROCESSING_STATUS_COMPLETE = 3;
	
	/**
	 * Parameter-map keys used by the data-flow parent and route accessors below.
	 */
	public static final String PARAM_PARENT_DATAFLOW = "__P_DATAFLOW";
	public static final String PARAM_PARENT_SERVICE = "__P_SERVICE";
	public static final String PARAM_PARENT_STEPNUMBER = "__P_STEPNUMBER";
	public static final String PARAM_PARENT_STATUS = "__P_STATUS";
	
	public static final String PARAM_ROUTE_PASS = "__ROUTE_PASS";
	public static final String PARAM_ROUTE_FAIL = "__ROUTE_FAIL";
	public static final String ROUTE_INPROCESS = "INPROCESS";
	public static final String ROUTE_MESSAGE = "MESSAGE";
	
	/**
	 * A unique id for this workflow
	 */
	private String uniqueId = (new UID()).toString();
	
	/**
	 * The time service started
	 */
	private long startTime;
	/**
	 * The time service last updated by engine
	 */
	private long lastActivityTime;
	/**
	 * The time service completed
	 */
	private long endTime;
	/**
	 * The event type for this message
	 */
	private int eventType;
	private Long userId;
	/**
	 * The prior data flow name that controlled this service
	 */
	private String priorDataFlow;
	/**
	 * The prior service name that was processed
	 */
	private String priorService;
	/**
	 * The status if the prior step resulted in a pass or fail
	 */
	private boolean priorServiceStatus;
	/**
	 * The step number of the prior service
	 */
	private int priorStepNumber;
	/**
	 * The variable properties for this message
	 */
	private Map<String, Object> params;
	private String currentDataFlow;
	private String currentService;
	private int currentStepNumber;
	private int currentPassedStepNumber;
	private int currentFailedStepNumber;
	private boolean currentServiceStatus;
	private boolean completeMsg;
	private int errorCode;
	private String errorMessage;
	private String jobType;
	private String jobIdentifier;
	private String jobIdentifierParent;
	
	public Message() {
		super();
		
		jobIdentifier = uniqueId;
		// startTime and lastActivityTime share one clock read, and endTime stays 0 until
		// setMessageComplete.
		startTime = System.currentTimeMillis();
		lastActivityTime = startTime;
		params = new HashMap<String, Object>();
		
	}
	
	/**
	 * Constructor sets the tracking for where this message was previously and
	 * where it currently is.
	 * @param aSrcMsg
	 */
	public Message(MessageIntf aSrcMsg, boolean aForward) {
		// The job identifier is carried over from the source while uniqueId and startTime are
		// fresh, so a copy belongs to the same job but is a distinct message.
		jobIdentifier = aSrcMsg.getJobIdentifier();
		startTime = System.currentTimeMillis();
		lastActivityTime = startTime;
		
		params = new HashMap<String, Object>();
		
		setEventType(aSrcMsg.getEventType());
		setUserId(aSrcMsg.getUserId());
		
		if (aForward) {
			//A forward message sets this services prior values to the prior service
			//and does not set a current service
			setPriorDataFlow(aSrcMsg.getCurrentDataFlow());
			setPriorService(aSrcMsg.getCurrentService());
			setPriorStepNumber(aSrcMsg.getCurrentStepNumber());
			setPriorServicePass(aSrcMsg.isCurrentServicePass());

		} else {
			// A non-forward copy keeps both positions as they are, including the pass and fail
			// step numbers, so the copy resumes at the same step.
			setPriorDataFlow(aSrcMsg.getPriorDataFlow());
			setPriorService(aSrcMsg.getPriorService());
			setPriorStepNumber(aSrcMsg.getPriorStepNumber());
			setPriorServicePass(aSrcMsg.isPriorServicePass());

			setCurrentDataFlow(aSrcMsg.getCurrentDataFlow());
			setCurrentService(aSrcMsg.getCurrentService());
			setCurrentStepNumber(aSrcMsg.getCurrentStepNumber());
			setNextStatusStepNumber(true, aSrcMsg.getNextStatusStepNumber(true));
			setNextStatusStepNumber(false, aSrcMsg.getNextStatusStepNumber(false));
			
			setCurrentServicePass(aSrcMsg.isCurrentServicePass());

		}

		//Copy all the parameters into this message
		setParams(aSrcMsg.getParams());

	}
	
	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
	public String getUniqueId() {
		return uniqueId;
	}
	
	public long getStartTime() {
		return this.startTime;
	}
	
	public long getLastActivityTime() {
		return this.lastActivityTime;
	}
	
	/**
	 * Updates the last activity time to now.
	 */
	public void setLastActivityTime() {
		this.lastActivityTime = System.currentTimeMillis();
	}
	
	public long getEndTime() {
		return endTime;
	}

	public long getTotalTime() {
		// Meaningful only once setMessageComplete has stamped endTime; before that endTime is 0.
		return endTime - startTime;
	}

	public int getEventType() {
		return this.eventType;
	}

	public void setEventType(int aType) {
		this.eventType = aType;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long anUserId) {
		this.userId = anUserId;
	}
		
	public String getPriorDataFlow() {
		return this.priorDataFlow;
	}
	
	public void setPriorDataFlow(String aName) {
		this.priorDataFlow = aName;
	}
	
	public String getPriorService() {
		return priorService;
	}

	public void setPriorService(String aServiceName) {
		this.priorService = aServiceName;
	}

	public boolean isPriorServicePass() {
		return priorServiceStatus;
	}

	public void setPriorServicePass(boolean aFlag) {
		this.priorServiceStatus = aFlag;
	}

	public Object getParam(String aKey) {
		return this.params.get(aKey);
	}

	public void setParam(String aKey, Object aKeyValue) {
		this.params.put(aKey, aKeyValue);
	}

	public Map<String, Object> getParams() {
		// Returns the live map, not a copy, so callers' changes alter this message.
		return params;
	}

	public void setParams(Map<String, Object> aParams) {
		// Merges into the existing map: keys in aParams overwrite, others are kept; a null
		// argument makes HashMap.putAll throw NullPointerException.
		this.params.putAll(aParams);
	}

	public List<String> getParamList() {
		// Builds a new list of the keys, in HashMap iteration order, so changes to it do not touch
		// params.
		List<String> paramList = new ArrayList<String>();
		for (String key:params.keySet()) {
			paramList.add(key);
		}
 		return paramList;
	}

	public String getCurrentDataFlow() {
		return currentDataFlow;
	}

	public void setCurrentDataFlow(String aName) {
		this.currentDataFlow = aName;
	}

	public String getCurrentService() {
		return currentService;
	}
	
	public void setCurrent(String aCurrentDataFlow, String aServiceName, int aStepNumber, int aPassStepNumber, int aFailStepNumber, String aJobType, String aJobIdentifier) {
		
		// Current values are shifted into prior first because both the prior fields and the parent
		// bookkeeping below need the position being left; priorServiceStatus is not touched.
		this.priorDataFlow = currentDataFlow;
		this.priorService = currentService;
		this.priorStepNumber = currentStepNumber;
		
		// aCurrentDataFlow must be non-null. On entering a different flow the path grows by "."
		// plus the step being left plus ";" plus the new flow: with no parent path, leaving step 3
		// for flow B gives ".3;B", then leaving B at step 5 for C gives ".3;B.5;C". A first call,
		// with current flow null, records ".0;A" for flow A.
		if (!aCurrentDataFlow.equals(currentDataFlow)) {
			String parentDataStepNumber = this.getDataFlowParentStepNumber();
			if (parentDataStepNumber == null) {
				parentDataStepNumber = "";
			}
			String newStepNumber;
			
			newStepNumber = parentDataStepNumber + "." + currentStepNumber + ";" + aCurrentDataFlow;
			
			this.setDataFlowParent(currentDataFlow);
			this.setDataFlowParentService(currentService);
			this.setDataFlowParentStepNumber(newStepNumber);
		}
		
		this.currentDataFlow = aCurrentDataFlow;
		this.currentService = aServiceName;
		this.currentStepNumber = aStepNumber;
		this.currentPassedStepNumber = aPassStepNumber;
		this.currentFailedStepNumber = aFailStepNumber;
		// Job type and identifier are overwritten on every call, including within the same flow.
		this.jobType = aJobType;
		this.jobIdentifier = aJobIdentifier;
		
	}
	
	public void setCurrentService(String aServiceName) {
		this.currentService = aServiceName;
	}

	public boolean isCurrentServicePass() {
		return currentServiceStatus;
	}

	public void setCurrentServicePass(boolean aFlag) {
		this.currentServiceStatus = aFlag;
	}
	
	public boolean isMessageComplete() {
		return completeMsg;
	}

	public void setMessageComplete(boolean aFlag) {
		this.completeMsg = aFlag;
		// endTime is stamped on every call, even with false, so calling it again moves the end
		// time.
		this.endTime = System.currentTimeMillis();
	}
	
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int aCode) {
		this.errorCode = aCode;
		// Zero marks the current service as passed and any other code as failed, so -9119 gives
		// fail; either way the message is marked complete, which also sets endTime.
		if (errorCode == 0) {
			this.setCurrentServicePass(true);
		} else {
			this.setCurrentServicePass(false);
		}
		this.setMessageComplete(true);
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String aMsg) {
		this.errorMessage = aMsg;
	}
	
	public String getJobIdentifier() {
		return jobIdentifier;
	}

	public void setJobIdentifier(String aJobIdentifier) {
		this.jobIdentifier = aJobIdentifier;
	}

	public String getJobIdentifierParent() {
		// Falls back to the message's own job identifier when no parent was set.
		if (jobIdentifierParent == null) {
			return jobIdentifier;
		}
		return jobIdentifierParent;
	}

	public void setJobIdentifierParent(String aJobIdentifier) {
		this.jobIdentifierParent = aJobIdentifier;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String aType) {
		this.jobType = aType;
	}
	
	public int getPriorStepNumber() {
		return priorStepNumber;
	}

	public void setPriorStepNumber(int aStepNumber) {
		this.priorStepNumber = aStepNumber;
	}
	
	public int getCurrentStepNumber() {
		return currentStepNumber;
	}

	public void setCurrentStepNumber(int aStepNumber) {
		this.currentStepNumber = aStepNumber;
	}

	public int getNextStatusStepNumber(boolean aFlag) {
		if (aFlag) {
			return this.currentPassedStepNumber;
		}
		
		return this.currentFailedStepNumber;
		
	}

	public int getNextStatusStepNumber() {
		// Same choice as getNextStatusStepNumber(boolean) but driven by the stored pass flag,
		// which setErrorCode sets.
		if (this.currentServiceStatus) {
			return this.currentPassedStepNumber;
		}
		
		return this.currentFailedStepNumber;
		
	}
	
	public void setNextStatusStepNumber(boolean aFlag, int aStepNumber) {
		if (aFlag) {
			this.currentPassedStepNumber = aStepNumber;
		} else {
			this.currentFailedStepNumber = aStepNumber;
		}
	}
	
	public String getDataFlowParent() {
		Object val = this.getParam(Message.PARAM_PARENT_DATAFLOW);
		if (val != null) {
			return val.toString();
		} else {
			return null;
		}
	}
	
	public void setDataFlowParent(String aName) {
		this.setParam(Message.PARAM_PARENT_DATAFLOW, aName);
	}
	
	public String getDataFlowParentService() {
		Object val = this.getParam(Message.PARAM_PARENT_SERVICE);
		if (val != null) {
			return val.toString();
		} else {
			return null;
		}
	}

	public void setDataFlowParentService(String aServiceName) {
		this.setParam(Message.PARAM_PARENT_SERVICE, aServiceName);
	}

	public String getDataFlowParentStepNumber() {
		Object val = this.getParam(Message.PARAM_PARENT_STEPNUMBER);
		if (val != null) {
			return val.toString();
		} else {
			return null;
		}
	}

	public void setDataFlowParentStatus(boolean aStatus) {
		this.setParam(Message.PARAM_PARENT_STATUS, aStatus);
	}
	
	public boolean getDataFlowParentStatus() {
		// An absent key reads as false; a value that is not a Boolean makes the cast throw
		// ClassCastException.
		Boolean val = (Boolean)this.getParam(Message.PARAM_PARENT_STATUS);
		if (val != null) {
			return (boolean)val;
		}
		
		return false;
	}
	
	public void setDataFlowParentStepNumber(String aStepNumber) {
		this.setParam(Message.PARAM_PARENT_STEPNUMBER, aStepNumber);
	}
	
	public void setRoute(boolean aStatus, String aRoute) {
		// Stores the route under the pass or fail key; getRoute reads the one matching the current
		// pass flag.
		if (aStatus) {
			setParam(Message.PARAM_ROUTE_PASS, aRoute);
		} else {
			setParam(Message.PARAM_ROUTE_FAIL, aRoute);
		}
	}
	
	public String getRoute() {
		Object val = null;
		
		if (this.currentServiceStatus) {
			val = getParam(Message.PARAM_ROUTE_PASS);
		} else {
			val = getParam(Message.PARAM_ROUTE_FAIL);
		}
		// With no route stored for the current outcome, ROUTE_INPROCESS ("INPROCESS") is returned.
		if (val == null) {
			return Message.ROUTE_INPROCESS;
		} else {
			return val.toString();
		}
		
	}
	
}
