/*
 * In-memory definition of one data flow, filled by DataFlowFactory. It holds the flow's ids, name
 * and job type. Service row maps are keyed by the string form of their STEPNUMBER, and one service
 * is separately marked as the start service.
 */
package com.cs.software.engine.dataflow;

import java.util.HashMap;
import java.util.Map;

public class DataFlowProcess {
	private Map<String,Map<String,Object>> services;
	private Map<String,Object> startService;
	
	private Long dataFlowId;
	private Long companyId;
	private Long firmId;
	private Long lookupJobTypeId;
	private String jobType;
	private String dataFlowName;

	public DataFlowProcess() throws Exception {
	}

	public String getDataFlowName() {
		return dataFlowName;
	}
	
	public void setDataFlowName(String aName) {
		dataFlowName = aName;
	}
	
	public Long getDataFlowId() {
		return dataFlowId;
	}
	
	public void setDataFlowId(Long anId) {
		dataFlowId = anId;
	}
	
	public Long getFirmId() {
		return firmId;
	}
	
	public void setFirmId(Long anId) {
		firmId = anId;
	}
	
	public Long getCompanyId() {
		return companyId;
	}
	
	public void setCompanyId(Long anId) {
		companyId = anId;
	}
	
	public Long getJobTypeId() {
		return lookupJobTypeId;
	}
	
	public void setJobTypeId(Long anId) {
		lookupJobTypeId = anId;
	}
	
	public String getJobType() {
		return jobType;
	}
	
	public void setJobType(String aJobType) {
		jobType = aJobType;
	}
	
	/**
	 * The map is created on the first add. A repeated step number replaces the earlier service. A
	 * row without STEPNUMBER makes toString throw NullPointerException.
	 */
	public void addService(Map<String,Object> aService) {
		if (services == null)
			services = new HashMap<String,Map<String,Object>>();
		Object stepNumber = aService.get("STEPNUMBER");
		services.put(stepNumber.toString(), aService);
	}
	
	/**
	 * Both lookups return null before any service is added.
	 */
	public Map<String,Object> getService(String aStepNumber) {
		if (services == null)
			return null;
		else
			return services.get(aStepNumber);
	}
	
	/**
	 * Converts the Integer to its string form, so 2 and "2" find the same entry.
	 */
	public Map<String,Object> getService(Integer aStepNumber) {
		if (services == null)
			return null;
		else
			return services.get(aStepNumber.toString());
	}
	
	/**
	 * Set separately from addService; nothing here checks that it is also in the services map.
	 */
	public void addStartService(Map<String,Object> aService) {
		this.startService = aService;
	}
	
	public Map<String,Object> getStartService() {
		return startService;
	}

	private final static int DEF_ERROR_CODE = -9119; 
	public int getDefError(){return DEF_ERROR_CODE;}
}
