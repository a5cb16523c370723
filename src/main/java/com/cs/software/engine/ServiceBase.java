/*
 * Base class for pluggable services. It stores a service name and display name, a copy of the
 * parameter rows and the database pool name passed to setFunctionParams, and the message handed to
 * init. The hooks runServicePre, runServicePost, resetService and shutdown do nothing by default.
 * Subclasses must supply runService and cloneService.
 */
package com.cs.software.engine;

import com.cs.software.api.EngineIntf;
import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract public class ServiceBase implements ServicesIntf {
	private static final long serialVersionUID = -6433956937118801357L;
	
	/**
	 * Shared constants for subclasses: a Boolean false instance and the platform's file path
	 * separator.
	 */
	protected final static Boolean BOOLEAN_FALSE = new Boolean(false);
	protected final static String sepChar = File.separator;

	private MessageIntf message;
	
	protected List<Map<String,Object>>   paramList;
	protected String  databasePoolName;

    private String serviceName;
    private String serviceDisplayName;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName (String aName) {
        serviceName = aName;
    }

    public String getServiceDisplayName() {
        return serviceDisplayName;
    }

    public void setServiceDisplayName (String aName) {
        serviceDisplayName = aName;
    }

    /**
     * Reuses one list across calls: an existing list is cleared, so rows from an earlier call
     * never build up. The map references from aParamList are added, not copied. A null aParamList
     * makes addAll throw NullPointerException.
     */
    public void setFunctionParams(List<Map<String,Object>> aParamList, String aDatabasePoolName) throws Exception {
		if (paramList != null)
			paramList.clear();
		else
			paramList = new ArrayList<Map<String,Object>>();

		paramList.addAll(aParamList);
		databasePoolName = aDatabasePoolName;
	}
	
	/**
	 * Only the message is kept; anEngine is not stored by this base.
	 */
	public void init(EngineIntf anEngine, MessageIntf aMessage) throws Exception {
		message = aMessage;
	}
	
	public MessageIntf getMessage() {
		return message;
	}
	
	/**
	 * DataFlowEngine calls the hooks in this order: runServicePre, runService, runServicePost,
	 * then resetService.
	 */
	@Override
	public void runServicePre() throws Exception{
		//do nothing
	}
	
	@Override
	abstract public MessageIntf runService();

	@Override
	public void runServicePost() throws Exception {
		//do nothing
	}
	
	@Override
	abstract public ServicesIntf cloneService() throws Exception;
	
	@Override
	public void resetService() throws Exception {
		//do nothing
	}

	@Override
	public void shutdown() {
		// Nothing to shutdown by default

	}
	
	// //////////////////////////////////////////////////////////
	// Error Handling
	// //////////////////////////////////////////////////////////
	private static final int DEF_ERROR_CODE = -9119; 
	public int getDefError(){return DEF_ERROR_CODE;}
}
