/*
 * Base for data-flow building blocks run by the engine: subclasses supply runService and
 * cloneService and inherit storage for their setup. The caller hands in the step's parameter maps
 * and pool name through setFunctionParams, then the engine, worker service and current message
 * through init. runServicePre, runService and runServicePost are the hook points, with empty pre
 * and post steps here. convertTemplate reads a template and a ';' separated field list from the
 * message and asks the worker service to fill the template in.
 */
package com.cs.software.engine;

import com.cs.software.api.EngineIntf;
import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: DataFlowServiceBase </p>
 * <p>Description: Base class for Data Flow building blocks</p>
 */

public abstract class DataFlowServiceBase implements ServicesIntf {

	private static final long serialVersionUID = 5501072078547960859L;
	
	/**
	 * Simple boolean variables passed into message
	 */
	protected static final Boolean BOOLEAN_FALSE = new Boolean(false);
	/**
	 * Shared Boolean constants for values put into messages.
	 */
	protected static final Boolean BOOLEAN_TRUE = new Boolean(true);
	
	/**
	 * Engine link back. When set will our worker filters then get the data from the 
	 * handler for multithread support for the database.
	 */
	protected EngineIntf engine;

	/**
	 * Used to communicate with the worker service through a callback for next data flow activity
	 */
	protected ServicesIntf workerService;

	/**
	 * List of key-value pairs from data flow. Any filter task can be used and passed into the data flow
	 */
	protected List<Map<String, Object>> paramList;

	/**
	 * Message for current Data Flow Activity
	 */
	protected MessageIntf message;
	
	/**
	 * Name of Specific pool name from configuration schema
	 */
	protected String databasePoolName;

	/**
	 * Root Constructor
	 */
	public DataFlowServiceBase()
	{
		super();
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#getServiceName()
	 */
	private String serviceName;
	/**
	 * serviceName is set only through setServiceName; nothing here derives it from the message.
	 */
	@Override
	public String getServiceName() {
		return serviceName;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#setServiceName(java.lang.String)
	 */
	public void setServiceName(String aName)
	{
		serviceName = aName;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#getServiceDisplayName()
	 */
	private String serviceDisplayName;
	@Override
	public String getServiceDisplayName()
	{
		return serviceDisplayName;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#setServiceDisplayName(java.lang.String)
	 */
	@Override
	public void setServiceDisplayName(String aName)
	{
		serviceDisplayName = aName;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#setFunctionParams(java.util.List, java.lang.String)
	 */
	public void setFunctionParams(List<Map<String, Object>> aParamList, String aDatabasePoolName) throws Exception
	{
		// Reuses the existing list when there is one, so a reference a subclass holds to paramList
		// sees the new contents; it is cleared first, so params never pile up across calls.
		if (paramList != null) {
			paramList.clear();
		} else {
			paramList = new ArrayList<Map<String, Object>>();
		}
		// Copies the map references, not the maps; a null aParamList makes addAll throw
		// NullPointerException after the old entries are already cleared.
		paramList.addAll(aParamList);
		databasePoolName = aDatabasePoolName;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#init(com.cs.software.api.EngineIntf, com.cs.software.api.ServicesIntf, com.cs.software.api.MessageIntf)
	 */
	@Override
	public void init(EngineIntf anEngine, ServicesIntf aWorkerService, MessageIntf aMessage) throws Exception
	{
		// Only stores references; workerService must be set here before convertTemplate is called
		// with a non-empty field list.
		engine = anEngine;
		workerService = aWorkerService;
		message = aMessage;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#getMessage()
	 */
	@Override
	public MessageIntf getMessage()
	{
		return message;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#runServicePre()
	 */
	@Override
	public void runServicePre() throws Exception
	{
		// Do nothing - override if needed
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#runService()
	 */
	@Override
	public abstract MessageIntf runService();

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#runServicePost()
	 */
	@Override
	public void runServicePost() throws Exception {
		// Do Nothing - override if needed	
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#cloneService()
	 */
	@Override
	public abstract ServicesIntf cloneService() throws Exception;

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#getFieldDataFromMsg(com.cs.software.api.MessageIntf, java.lang.String)
	 */
	@Override
	public Object getFieldDataFromMsg(MessageIntf aMsg, String aFieldKey) throws Exception 
	{
		// Always throws; a subclass that resolves field data from a message must override this.
		throw new Exception("Not implemented for this type of service - in worker service");
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#convertTemplateMessage(com.cs.software.api.MessageIntf, java.lang.String, java.util.List)
	 */
	@Override
	public String convertTemplateMessage(MessageIntf aMsg, String aTemplate, List<String> aFields)
	{
		// The default leaves the template untouched, so a service without its own conversion
		// returns the text it was given.
		return aTemplate;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#resetService()
	 */
	@Override
	public void resetService() throws Exception 
	{
		// Do nothing
	}

	/**
	 * Converts the template held in the message through the worker service,
	 * using the ';' separated field list held in the message.
	 * @param aMsg
	 * @param aTemplateParam
	 * @param aTemplateFieldParm
	 * @return
	 */
	public String convertTemplate(MessageIntf aMsg, String aTemplateParam, String aTemplateFieldParm )
	{
		// Both params are cast to String, so a non-String value under either name throws
		// ClassCastException; a missing template gives null.
		String data = (String)aMsg.getParam(aTemplateParam);
		String logFields = (String)aMsg.getParam(aTemplateFieldParm);
		// With no field list, or an empty one, the raw template is returned without calling the
		// worker service.
		if (logFields != null && !logFields.isEmpty())
		{
			List<String> fieldList = new ArrayList<String>();
			// For example "ACCOUNT;AMOUNT" becomes the list [ACCOUNT, AMOUNT]; trailing empty
			// pieces after a final ';' are dropped by split.
			String[] fields = logFields.split(";");
			for(int i=0; i<fields.length;i++)
			{
				fieldList.add(fields[i]);
			}
			data = workerService.convertTemplateMessage(aMsg, data, fieldList);
			return data;
		}
		return data;
	}


	/* (non-Javadoc)
	 * @see com.cs.software.api.ServicesIntf#shutdown()
	 */
	@Override
	public void shutdown() {
	}
}
