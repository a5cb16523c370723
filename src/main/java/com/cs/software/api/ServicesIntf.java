/*
 * Contract for a named, serializable service driven by an engine. It is configured with parameters
 * and a database pool, then initialised with the engine, a worker service and a message. It runs
 * in pre, main and post steps, where the main step returns a message. A service can be cloned,
 * reset and shut down, and helpers read a field from a message or fill a template from a list of
 * fields.
 */
package com.cs.software.api;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface ServicesIntf extends Serializable {
	public String getServiceName();
	public void setServiceName(String aName);
	public String getServiceDisplayName();
	public void setServiceDisplayName(String aName);
	public void setFunctionParams(List<Map<String, Object>> aParamList, String aDatabasePoolName) throws Exception;
	public void init(EngineIntf anEngine, ServicesIntf aWorkerService, MessageIntf aMessage) throws Exception;
	public MessageIntf getMessage();
	public void runServicePre() throws Exception;
	public MessageIntf runService();
	public void runServicePost() throws Exception;
	public ServicesIntf cloneService() throws Exception;
	public Object getFieldDataFromMsg(MessageIntf aMsg, String aFieldKey) throws Exception;
	public String convertTemplateMessage(MessageIntf aMsg, String aTemplate, List<String> aFields);
	public void resetService() throws Exception;
	public void shutdown();
}
