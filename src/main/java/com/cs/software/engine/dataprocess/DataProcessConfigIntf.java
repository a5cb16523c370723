package com.cs.software.engine.dataprocess;

import java.io.Serializable;
import java.util.Map;

/**
 * All of the Writers, Readers , Matchers, Functions and Validators must be registered in this configuration
 * Otherwise they will not be accessible when loaded dynamically.
 */
public interface DataProcessConfigIntf extends Serializable
{
	public String getClientKey();
	public void setClientKey(String aKey);

	public String getTemplatePath();
	public void setTemplatePath(String aPath);

	// with Extension
	public String getTemplateName();

	public boolean isSkipDB();
	public void setSkipDb(boolean aFlag);

	public Map<String, String> getReaderMap();
	public void setReaderMap(Map<String, String> aData);

	public Map<String, String> getWriterMap();
	public void setWriterMap(Map<String, String> aData);

	public Map<String, String> getFunctionMap();
	public void setFunctionMap(Map<String, String> aData);

	public Map<String, String> getMatchMap();
	public void setMatchMap(Map<String, String> aData);

	public Map<String, String> getValidationMap();
	public void setValidationMap(Map<String, String> aData);

	public Map<String, String> getInputMap();
	public void setInputMap(Map<String, String> aData);

	public Map<String, String> getOutputMap();
	public void setOutputMap(Map<String, String> aData);
}
