package com.cs.software.engine.dataflow.services;

import com.cs.software.api.EngineIntf;
import com.cs.software.api.MessageIntf;
import com.cs.software.api.Schema;
import com.cs.software.api.ServicesIntf;
import com.cs.software.api.Variables;
import com.cs.software.engine.DataFlowMessage;
import com.cs.software.engine.DataFlowServiceBase;
import com.cs.software.engine.JVMService;
import com.cs.software.engine.dataflow.DataFlowEngine;
import com.cs.software.engine.dataflow.DataFlowFactory;
import com.cs.software.engine.dataflow.DataFlowProcess;
import com.cs.software.engine.dataflow.DataFlowQueue;
import com.cs.software.engine.schema.SchemaConfigIntf;
import com.cs.software.engine.schema.TableInfo;
import com.cs.software.engine.timer.TimerMessage;
import com.cs.software.engine.timer.TimerQueue;
import com.cs.software.engine.util.ClassCache;
import com.cs.software.engine.util.DateUtil;
import com.cs.software.engine.util.JSONUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataFlowWorker extends DataFlowServiceBase {
	
	private static final int DEF_ERROR_CODE = -9119;
	
	private static final long serialVersionUID = 8048962306024554479L;
	
	private static final String SEPARATOR_STEPNUMBER = "::";
	private static final String SEPARATOR_JOB = ";;";
	
	protected Object payLoadObject;
	
	protected SchemaConfigIntf schemaConfig;
	
	protected MessageIntf initMessage;
	
	// Static data loaded once and maintained in memory
	protected static DataFlowFactory dataFlowFactory;
	
	private DataFlowProcess dataFlowProcess;
	
	protected ClassCache classCache;
	
	// JOB THREAD VARIABLES
	protected DataFlowQueue dataFlowQueue;
	
	public DataFlowWorker() throws Exception {
		super();
		this.databasePoolName = Variables.DS_MYSQL;
	}

	public void loadJob(String aJobName) throws Exception {
		if (dataFlowFactory == null) {
			dataFlowFactory = DataFlowFactory.getInstance();
		}
		dataFlowProcess = dataFlowFactory.loadDataFlow(this.databasePoolName, aJobName);
	}

	// Start or end of a data flow route
	@Override
	public MessageIntf runService() {
		MessageIntf newMsg = null;
		try {
			MessageIntf currentMsg = this.getMessage();
			this.engine = (EngineIntf) currentMsg.getParam("__Engine");

			newMsg = processJob(currentMsg);
	
			if (newMsg != null) {
				// Passed or failed status change route them to engine work queue
				this.routeJob(newMsg);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Main job process engine
	public MessageIntf processJob(MessageIntf aMsg) throws Exception {
		try {
			// Clear payload message on data from other job executions
			this.payLoadObject = null;
			// Process each service step of the job message
			String jobName = aMsg.getCurrentDataFlow();
			Long userId = aMsg.getUserId();
			DataFlowMessage msg = (DataFlowMessage) aMsg;
			// Create the data flow queue object once
			if (this.dataFlowQueue == null) {
				this.dataFlowQueue = new DataFlowQueue();	
			}
			this.dataFlowQueue.setUserId(userId);

			// Check whether job has changed/been loaded
			if (this.dataFlowProcess == null || !jobName.equals(this.dataFlowProcess.getDataFlowName())) {
				this.loadJob(jobName);
			}
			
			// Set job type and data flow ids
			aMsg.setJobType(this.dataFlowProcess.getJobTypeId().toString());
			aMsg.setParam("__Firm ID", this.dataFlowProcess.getFirmId());
			aMsg.setParam("__Company ID", this.dataFlowProcess.getCompanyId());
			aMsg.setParam("__Data Flow ID", this.dataFlowProcess.getDataFlowId());
			
			// Job data
            String threadName = new StringBuilder(String.valueOf(JVMService.getInstance().getJvmId())).append("_").append(Thread.currentThread().getName()).toString();
			String dataFlowQueueId = msg.getDataFlowQueueId();
			String jobType = aMsg.getJobType();
			String jobIdentifier = aMsg.getJobIdentifier();
			String jobIdentifierParent = aMsg.getJobIdentifierParent();
			Long parentDataFlowId = (Long) aMsg.getParam("__Parent Data Flow ID");
			Long parentDataFlowServiceId = (Long) aMsg.getParam("__Parent DF Service ID");
			String parentStepNumber = aMsg.getDataFlowParentStepNumber();

			Map<String, Object> jobData = null;

			if (dataFlowQueueId == null) {
				jobData = new HashMap<String, Object>();
				jobData.put("THREADID", threadName);
				jobData.put("JOBPROCESSTYPE", "S");
				jobData.put("LOOKUPID_JOBTYPE", jobType);
				jobData.put("JOBIDENTIFIER", jobIdentifier);
				jobData.put("JOBIDENTIFIER_PARENT", jobIdentifierParent);
				jobData.put("DATAFLOWID_PARENT", parentDataFlowId);
				jobData.put("DATAFLOWSERVICEID_PARENT", parentDataFlowServiceId);
				jobData.put("STEPNUMBER_PARENT", parentStepNumber);
				jobData.put("STEPNUMBER", "-1");
				jobData.put("DATAFLOWID", aMsg.getParam("__Data Flow ID"));
				jobData.put("FIRMID", aMsg.getParam("__Firm ID"));
				jobData.put("COMPANYID", aMsg.getParam("__Company ID"));
				jobData.put("UPDATED", Schema.NOTUPDATEDFLAG);
				
				msg.setCurrentStepNumber(-1);
				msg.setCurrentServicePass(true);

				this.dataFlowQueue.updateDataFlowQueues(jobData);
				this.dataFlowQueue.updateDataFlowHistory(jobData);

				Long id = this.dataFlowQueue.getCurrentDataFlowQueueId();
				dataFlowQueueId = id.toString();
			}
			
			MessageIntf newMsg = null;

			if (dataFlowQueueId != null) {  
				if (jobData == null) {
					jobData = this.dataFlowQueue.loadDataFlowQueue(dataFlowQueueId);
				}

				if (jobData != null) {
					Map<String, Object> serviceData = null;
					boolean status = msg.isPassedStatus();
					int stepNumber = msg.getCurrentStepNumber();
					if (stepNumber == -1) {
						serviceData = this.dataFlowProcess.getStartService();
						
						// Always replace stepNumber in job data with real start service stepNumber
						stepNumber = (Integer) serviceData.get("STEPNUMBER");
						jobData.put("STEPNUMBER", serviceData.get("STEPNUMBER"));
					}
					else {
						// Get next step number for passed or failed service executions
						serviceData = this.dataFlowProcess.getService(new Integer(stepNumber));
						if (serviceData != null) {
							if (status) {
								stepNumber = (Integer) serviceData.get("PASSGOTO");
							}
							else {
								stepNumber = (Integer) serviceData.get("FAILGOTO");
							}
						}
						if (stepNumber > 0) {
							Integer tmpStepNumber = new Integer(stepNumber);
							jobData.put("STEPNUMBER", tmpStepNumber);
							serviceData = this.dataFlowProcess.getService(tmpStepNumber);
						}
						else {
							serviceData = null;
						}
					}

					Boolean forkService = null;
					
					if (serviceData != null) {
						jobData.put("UPDATED", Schema.NOTUPDATEDFLAG);

						// Update with service id to cross-reference service schema tables later
						jobData.put("DATAFLOWSERVICEID", serviceData.get("DATAFLOWSERVICEID"));
						// Update with current service flags
						jobData.put("DF_PROCESSINGFLAG", BOOLEAN_TRUE);
						jobData.put("DF_USERID", userId);				
						jobData.put("DF_PROCESSEDFLAG", BOOLEAN_FALSE);
						jobData.put("DF_PASEDFLAG", BOOLEAN_FALSE);
						
						// Update Data Flow Queue Record and History
						dataFlowQueue.updateDataFlowQueues(jobData);
						dataFlowQueue.updateDataFlowHistory(jobData);
						
						// Check for new fork before processing
						forkService = (Boolean) serviceData.get("DATAFLOWFORK");
						if (forkService != null && forkService.booleanValue() == true) {
							// Check if join forkType is specified, else use default
							Long forkTypeId = (Long) serviceData.get("LOOKUPID_FORK");
							String forkType = dataFlowFactory.getDataFlowForkType(this.databasePoolName, forkTypeId);
							if (forkType == null) {
								forkType = "FJ";
							}
							jobData.put("JOBPROCESSTYPE", forkType);
							msg.setCurrentService((String) serviceData.get("STEPNAME"));
							newMsg = processServiceFork(aMsg, serviceData, jobData);						
						}
						else {
							jobData.put("JOBPROCESSTYPE", "S");	
							msg.setCurrentService((String) serviceData.get("STEPNAME"));
							newMsg = this.processService(msg, serviceData, jobData);						

							// Check if timer settings exist
							Long timerDuration = (Long) serviceData.get("LOOKUPID_TIMERDURATION");
							Integer timerValue = (Integer) serviceData.get("TIMERVALUE");
							if (timerDuration != null && timerValue != null) {
								Boolean timerPass = (Boolean) serviceData.get("TIMERPASSFLAG");
								if (timerPass == null) {
									timerPass = EngineIntf.BOOLEAN_FALSE;
								}

	    						// Add a time event based on the current date time and timer value in seconds
								// Create new timer message for insertion into timer queue
								TimerMessage timer = new TimerMessage("Data Flow", "com.cs.software.engine.dataflow.TimerTaskDataFlow", userId);
								timer.setJobIdentifier(jobIdentifier);
								timer.setJobType(jobType);
								timer.setDataFlowQueueId(new Long(dataFlowQueueId));
								// Add forcedWorkflowApproval property based on timerPass status
								timer.setForcedWorkflowApproval(timerPass);
								timer.setCurrentDataFlow(msg.getCurrentDataFlow());
								timer.setCurrentService(msg.getCurrentService());
								// Send dataFlowServiceId with timer event to lookup timeout stepGoto settings 
								timer.setParam("DATAFLOWSERVICEID", serviceData.get("DATAFLOWSERVICEID"));
								// Pass the message params to the timer, less the engine: the timer is stored as a blob
								timer.setParams(newMsg.getParams());
								timer.getParams().remove(DataFlowMessage.DF_ENGINE);

								Date d = new Date();
								DateUtil dateUtil = new DateUtil();
								timer.setStartDate(d);
								Date ed = dateUtil.addSeconds(d, timerValue);
								timer.setEndDate(ed);

								// A repeat interval of 0 means a one-time event
								timer.setRepeatInterval(0L);
								
								try {
									((DataFlowEngine)this.engine).sendTimerMessage(timer);
								} catch (Exception e) {
									// No timer will come: the step fails as a failed service does
									newMsg.setErrorCode(100);
									newMsg.setErrorMessage("Failed to send timer!");
								}
							}							
						}
					}

					// Update status of the resultant message onto dataflow history table
					newMsg = this.updateMessageStatus(dataFlowQueueId, newMsg, jobData);
					
					// Check for existing fork complete
					this.dataFlowQueue.loadDataFlowQueueTask(jobIdentifier);

					String jobProcessType = (String) jobData.get("JOBPROCESSTYPE");
					boolean complete = this.dataFlowQueue.isDataFlowTaskComplete(jobProcessType);
					if (!complete) {
						return null;
					}
				}				
			}
			
			if (msg.isForkedStatus()) {
				return null;
			}
			else {
				return newMsg;
			}
			
		} catch (Exception e) {		
			e.printStackTrace();
		}
		return null;
	}

	private MessageIntf updateMessageStatus(String aDataFlowQueueId, MessageIntf aMsg, Map<String, Object> aJobData) throws Exception {
		DataFlowMessage newMsg = (DataFlowMessage) aMsg;
		newMsg.setDataFlowQueueId(aDataFlowQueueId);

		aJobData.put("DF_PROCESSINGFLAG", BOOLEAN_FALSE);
		
		if (aMsg.isMessageComplete()) {
			aJobData.put("DF_PROCESSEDFLAG", BOOLEAN_TRUE);
			// Clear timerId if it exists
			Long timerId = (Long) aJobData.get("TIMERID");
			if (timerId != null) {
				TimerQueue timerQueue = new TimerQueue();
				timerQueue.clearTimerEvent(timerId);
				// Clear the timerId from the data flow queue record
				aJobData.put("TIMERID", null);
			}

			if (aMsg.isCurrentServicePass()) {
				aJobData.put("DF_PASEDFLAG", BOOLEAN_TRUE);
				newMsg.setCurrentServicePass(true);
				newMsg.setPassedStatus(true);
			}
			else {
				aJobData.put("DF_PASEDFLAG", BOOLEAN_FALSE);
				newMsg.setCurrentServicePass(false);
				newMsg.setPassedStatus(false);
			}			
		}		
		else {
			// Mark the job as a timer job only when a timer is set and no email is pending
			Object timerId = aJobData.get("TIMERID");
			Object emailId = aJobData.get("EMAILSTATSID");
			if (timerId == null || emailId != null) {
				aJobData.put("JOBPROCESSTYPE", "M");
			}
			else {
				aJobData.put("JOBPROCESSTYPE", "T");	
			}
			
			aJobData.put("DF_PROCESSEDFLAG", BOOLEAN_FALSE);
			// The waiting job keeps the user and group its service saved (AssignGroupUser), not this map's stale ones
			aJobData.remove("USERID");
			aJobData.remove("USERGROUPID");
		}

		aJobData.put("UPDATED", Schema.NOTUPDATEDFLAG);

		this.dataFlowQueue.updateDataFlowHistory(aJobData);
		this.dataFlowQueue.updateDataFlowQueues(aJobData);
		
		return newMsg;
	}
	
	private MessageIntf processService(MessageIntf aMsg, Map<String, Object> aServiceData, Map<String, Object> aJobData) throws Exception {
		// Send message to its associated data flow service for processing
		String errorMsg = null;
		try {
			aJobData.put("JAVACLASSID_SERVICE", aServiceData.get("JAVACLASSID_SERVICE"));
			dataFlowQueue.updateDataFlowStats(aJobData, false, null);
			
			String currentDataFlow = aMsg.getCurrentDataFlow();
			String currentService = aMsg.getCurrentService();
			String serviceClassName = (String) aServiceData.get("CLASSNAME");
			if (classCache == null) {
				classCache = new ClassCache();
			}
			ServicesIntf service = (ServicesIntf) classCache.generateObject(serviceClassName);
			if (service != null) {
				Integer serviceStepNumber = (Integer) aServiceData.get("STEPNUMBER");
				Integer servicePassStepNumber = (Integer) aServiceData.get("PASSGOTO");
				Integer serviceFailStepNumber = (Integer) aServiceData.get("FAILGOTO");
				String serviceDisplayName = (String) aServiceData.get("STEPNAME");
				service.setServiceDisplayName(serviceDisplayName);
				service.setServiceName(currentService);
				aMsg.setCurrent(currentDataFlow, currentService, serviceStepNumber, servicePassStepNumber, serviceFailStepNumber, aMsg.getJobType(), aMsg.getJobIdentifier());
				// Overwrite Message Parms with Current Step Parms
				List<Map<String, Object>> paramList = (List<Map<String, Object>>) aServiceData.get("PARAMLIST");
				if (paramList != null) {
					for (int i=0; i<paramList.size(); i++) {
						Map<String, Object> param = paramList.get(i);
						String key = (String) param.get("PARAMNAME");
						Object value = param.get("PARAMVALUE");
						// Check if param value points to a message param
						if (value != null) {
							if (value.toString().startsWith("$P{")) {
								String paramField = value.toString();
								paramField = paramField.substring(4, paramField.length() - 2);
								
								value = aMsg.getParam(paramField);
								if (value != null) {
									aMsg.setParam(key, value);
								}
							}
							else { 
								aMsg.setParam(key, value);
							}
						}
					}
					service.setFunctionParams(paramList, this.databasePoolName);
				}
				service.init(this.engine, this, aMsg);

				service.runServicePre();
				
				MessageIntf msg = service.runService();
				
				if (msg.isMessageComplete()) {
					service.runServicePost();
				}
				
				service.resetService();
				
				return msg;
			}
			errorMsg = "100 - Failed to execute service!";
			aMsg.setErrorCode(100);
			aMsg.setErrorMessage("Failed to execute service!");
			return aMsg;
		} catch (Exception e) {
			e.printStackTrace();
			errorMsg = "100 - Failed to execute service!";
			aMsg.setErrorCode(100);
			aMsg.setErrorMessage("Failed to execute service!");
			return aMsg;
		} finally {
			dataFlowQueue.updateDataFlowStats(aJobData, true, errorMsg);
		}
	}
	
	private MessageIntf processServiceFork(MessageIntf aMsg, Map<String, Object> aServiceData, Map<String, Object> aJobData) throws Exception {
		// This will send new messages for all forks of the service

		// For Fork processes, the message stays incomplete until the forks are joined
		aMsg.setMessageComplete(false);
		try {
			if (dataFlowFactory == null) {
				dataFlowFactory = DataFlowFactory.getInstance();
			}
		
			MessageIntf forkMsg = this.processService(aMsg, aServiceData, aJobData);
			forkMsg.setMessageComplete(false);

			// Load all forks that are associated with current service id.
			Long dataFlowServiceId = (Long) aServiceData.get("DATAFLOWSERVICEID");
			List<Map<String, Object>> forkList = dataFlowFactory.getDataFlowServiceForks(this.databasePoolName, dataFlowServiceId);

			for (int i=0; i<forkList.size(); i++) {
				Map<String, Object> forkData = forkList.get(i);
				
				// Create new message for each fork process
				DataFlowMessage newMsg = new DataFlowMessage();
				newMsg.setParams(aMsg.getParams());
				newMsg.resetMessage();
				
				// Set message to continue prior message route
				newMsg.setRoute(true, aMsg.getRoute());
				newMsg.setRoute(false, aMsg.getRoute());
				
				newMsg.setCurrentDataFlow((String) forkData.get("DATAFLOWNAME"));
				// Start the forked data flow at its start service
				newMsg.setCurrentStepNumber(-1);
				// Get the current userId of the message 
				newMsg.setUserId(aMsg.getUserId());
				
				String jobParent = aMsg.getJobIdentifierParent();
				if (jobParent == null) {
					jobParent = new StringBuilder(String.valueOf(aMsg.getJobIdentifier())).append(SEPARATOR_STEPNUMBER).append(aMsg.getCurrentStepNumber()).toString();
				}
				else {
		            jobParent = new StringBuilder(String.valueOf(jobParent)).append(SEPARATOR_JOB).append(aMsg.getJobIdentifier()).append(SEPARATOR_STEPNUMBER).append(aMsg.getCurrentStepNumber()).toString();
				}
				newMsg.setJobIdentifierParent(jobParent);
				Long dataFlowId = (Long) aMsg.getParam("__Data Flow ID");
				newMsg.setParam("__Parent Data Flow ID", dataFlowId);
				newMsg.setParam("__Parent DF Service ID", aServiceData.get("DATAFLOWSERVICEID"));
				newMsg.setDataFlowParent(aMsg.getCurrentDataFlow());
				newMsg.setDataFlowParentService((String) aServiceData.get("SERVICENAME"));
				newMsg.setDataFlowParentStepNumber(new Integer(aMsg.getCurrentStepNumber()).toString());
				
				// Add the generated message to the engine queue
				this.engine.sendMessage(newMsg);
			}
			
			return forkMsg;
		} catch (Exception e) {
			e.printStackTrace();
			aMsg.setErrorCode(100);
			aMsg.setErrorMessage("Failed to execute fork service!");
			return aMsg;
		}
	}

	public boolean processForkDataFlow(DataFlowMessage aMsg) throws Exception {
		return false;
	}

	// Converts the message payload to an object once and reads the field value from it
	@Override
	public Object getFieldDataFromMsg(MessageIntf aMsg, String aFieldKey) throws Exception {
		Object value = null;
		String payLoadType = (String) aMsg.getParam("__Payload Type");
		String payLoad = (String) aMsg.getParam("__Payload");
		
		// Defaults to String if type is null or empty
		if (payLoadType == null || payLoadType.isEmpty()) payLoadType = "String";
		
		// Process payload object ONCE
		if (this.payLoadObject == null) {
			
			// Convert the payLoad string back to an object
			try {
				if (payLoadType.equals("String")) {
					this.payLoadObject = payLoad;
				}
				else if (payLoadType.equals("Object")) {
					this.payLoadObject = payLoad;
				}
				else if (payLoadType.equals("Table Info")) {
					Class<?> cls = TableInfo.class;
					this.payLoadObject = JSONUtil.getObjectFromData(payLoad.getBytes(), cls);
				}
				else if (payLoadType.equals("Map")) {
					// Key=value pairs separated by commas, not JSON
					Map<String, Object> tmpMap = new HashMap<String, Object>();
					String tmpStr = payLoad.substring(1, payLoad.length()-1);
					String[] pairs = tmpStr.split(",");
					for(int i=0; i<pairs.length; i++) {
					    String pair = pairs[i];
					    String[] keyValue = pair.split("=");
					    tmpMap.put(keyValue[0], keyValue[1]);
					}
					payLoadObject = tmpMap;
				}
				else if (payLoadType.equals("JSON Map")) {
					Class<?> cls = HashMap.class;
					this.payLoadObject = JSONUtil.getObjectFromData(payLoad.getBytes(), cls);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception(e.getLocalizedMessage());
			}
		}
		
		// Pull value out from payLoadObject object
		if (payLoadObject != null) {
			if (aFieldKey.equals("Object")) {
				value = payLoadObject;
			}
			else if (payLoadType.equals("Object")) {
				value = payLoadObject;
			}
			else if (payLoadType.equals("String")) {
				value = payLoadObject.toString();
			}
			else if (payLoadType.equals("Table Info")) {
				// Grab the field value from the table data
				TableInfo tableInfo = (TableInfo) payLoadObject;
				Map<String, Object> tmpMap = tableInfo.getSchemaDataConfig().getDataMap();
				value = tmpMap.get(aFieldKey);
			}
			else if (payLoadType.equals("Map")) {
				Map<String, Object> tmpMap = (Map<String, Object>) payLoadObject;
				value = tmpMap.get(aFieldKey);
			}
			else if (payLoadType.equals("JSON Map")) {
				Map<String, Object> tmpMap = (Map<String, Object>) payLoadObject;
				value = tmpMap.get(aFieldKey);
			}
		}
		
		return value;
	}	
	
	@Override
	public String convertTemplateMessage(MessageIntf aMsg, String aTemplate, List<String> aFields) {
		String newDataMessage = aTemplate;
		
		if (aFields != null) {
			try {
				for (int i=0; i<aFields.size(); i++) {
					String field = aFields.get(i);
					String fieldName = field.substring(3, field.length()-1);
					Object newValue = null;
					if (field.startsWith("$F{")) {
						newValue = aMsg.getParam(fieldName);
					}
					else if (field.startsWith("$D{")) {
						newValue = this.getFieldDataFromMsg(aMsg, fieldName);
					}
					if (newValue == null) newValue = new String("");
					newDataMessage = newDataMessage.replace(field, newValue.toString()) ;
				}
			} catch (Exception e) {
				// Invalid params or fields cancel template replacement
				e.printStackTrace();
			}
		}
		
		return newDataMessage;
	}

	// Router Service functions
	public boolean routeJob(MessageIntf aMsg) throws Exception {
		MessageIntf newMsg = aMsg;

		this.payLoadObject = null;
		
		int nextStep = aMsg.getNextStatusStepNumber();
		String route = aMsg.getRoute();
		
		// No next step: check whether this ends a fork that joins its parent
		if (nextStep == 0) {
			String jobIdentifier = aMsg.getJobIdentifier();
			
			Map<String, Object> jobData = null;
			String jobStepNumber = null;
	
			String jobIdentifierParent = aMsg.getJobIdentifierParent();
			String jobIdentifierNewParent = jobIdentifierParent;
			if (jobIdentifierParent != null) {
				String [] jobs = jobIdentifierParent.split(SEPARATOR_JOB);
				if (jobs.length > 1) {
					String tmpJob = jobs[(jobs.length)-1];
					// Fetch associated jobData record and get the associated jobs and steps from the record that completed
					String [] jobStep = tmpJob.split(SEPARATOR_STEPNUMBER);
					
					jobIdentifier = jobStep[0];
					jobStepNumber = jobStep[1];

					this.dataFlowQueue.loadDataFlowQueueTask(jobIdentifier);
					jobData = this.dataFlowQueue.getTask(jobIdentifier);

					// Always get the parent job minus the leaf so that all members of the leaf/fork still continue with their merge functions until JOIN is achieved
					jobIdentifierNewParent = jobIdentifierNewParent.replace(new StringBuilder(SEPARATOR_JOB).append(tmpJob).toString(), "");
				}
			}
			
			// Poll until all sub tasks of the fork are complete
			while (jobData != null) {
				String jobProcessType = (String) jobData.get("JOBPROCESSTYPE");
				this.dataFlowQueue.loadDataFlowQueueSubTask(jobIdentifierParent);
				boolean complete = this.dataFlowQueue.isDataFlowTaskComplete(jobProcessType);

				if (complete) {
					// All fork processes are complete, so delete subTasks
					this.dataFlowQueue.deleteDataFlowQueues(true);
					this.dataFlowQueue.loadDataFlowQueueTask(jobIdentifier);
					Map<String, Object> parentJobData = this.dataFlowQueue.getTask(jobIdentifier);
					
					// Set the message as a complete message again on the parent thread service step and set status the correct pass/fail
					if (parentJobData != null) {
						Long dataFlowQueueId = (Long) parentJobData.get("DATAFLOWQUEUEID");
						String threadName = new StringBuilder(String.valueOf(JVMService.getInstance().getJvmId())).append("_").append(Thread.currentThread().getName()).toString();
						parentJobData.put("THREADID", threadName);
						this.dataFlowQueue.finishDataFlowQueue(dataFlowQueueId, threadName);
						
						// Setup parent message object for final processing Parent Branch Message
						parentJobData.remove("THREADID");
						String dataFlowName = (String) parentJobData.get("DATAFLOWNAME");
						
						aMsg.setMessageComplete(true);
						aMsg.setCurrentService("Fork Complete"); // Service name
						aMsg.setJobIdentifierParent(jobIdentifierNewParent);
						aMsg.setJobIdentifier(jobIdentifier);
						Integer currentStepNumber = new Integer(jobStepNumber);
						aMsg.setCurrentStepNumber(currentStepNumber);
						aMsg.setCurrentDataFlow(dataFlowName);
						
						// Get service step information from dataFlow name
						Map<String, Object> serviceData = this.dataFlowFactory.loadDataFlowService(this.databasePoolName, dataFlowName, currentStepNumber);
						if (serviceData != null) {
							aMsg.setNextStatusStepNumber(true, (Integer) serviceData.get("PASSGOTO"));
							aMsg.setNextStatusStepNumber(false, (Integer) serviceData.get("FAILGOTO"));
						}

						newMsg = this.updateMessageStatus(dataFlowQueueId.toString(), aMsg, parentJobData);
						
						parentJobData = this.dataFlowQueue.loadDataFlowQueue(dataFlowQueueId.toString());
						if (parentJobData != null) {
							String lastThread = (String) parentJobData.get("THREADID");
							
							// If still the last thread on the final Join process then finish the job
							if (lastThread != null && lastThread.equals(threadName)) {
								nextStep = newMsg.getNextStatusStepNumber();
								this.routeJob(newMsg);
							}
						}
						
						return true;
					}
				}
			}
		}
		
		if (nextStep == 0) {
			// The process ended, so clear the queue records
            this.dataFlowQueue.deleteDataFlowQueues(true);
 		}
		else {			
			if (aMsg.isMessageComplete()) {
				if (route.equals("INPROCESS")) {
					// Load new message for INPROCESS route messages and immediately process
					this.init(this.engine, this, aMsg);
					this.runService();
				}
				else if (route.equals("MESSAGE")) {
					// Send the message to the engine queue
					this.engine.sendMessage(aMsg);
				}
				else {
					// Load new message for AUTO route messages and immediately process
					this.init(this.engine, this, aMsg);
					this.runService();
				}
			}
		}
		
		return true;
	}
	
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	@Override
	public ServicesIntf cloneService() throws Exception {
		return null;
	}
}
