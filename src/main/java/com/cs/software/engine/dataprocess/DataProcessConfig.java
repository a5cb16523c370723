/*
 * Carries the run settings for a data process: a client key, the template path and the file name
 * cut from it, a flag to skip the database, and string-to-string maps for readers, writers,
 * functions, matchers, validators, inputs, outputs and security. The maps are stored and returned
 * as the same objects that were handed in, so a change made through either side is shared. Only
 * setTemplatePath does any work; each other accessor reads or writes one field. The security map
 * can be reached only through this class, because DataProcessConfigIntf declares no accessor for
 * it.
 */
package com.cs.software.engine.dataprocess;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

/**
 * All of the Writers, Readers , Matchers and Validators must be registered in this configuration
 * We must be able to identify them in order to load them dynamically
 */
public class DataProcessConfig implements DataProcessConfigIntf
{
	private static final long serialVersionUID = 4091469972639912530L;
	@JsonIgnore
	private static final int DEF_ERROR_CODE = -9119;
	protected Map<String, String> securityMap;
	protected Map<String, String> readerMap;
	protected Map<String, String> writerMap;
	protected Map<String, String> functionMap;
	protected Map<String, String> matchMap;
	protected Map<String, String> validationMap;
	protected Map<String, String> inputMap;
	protected Map<String, String> outputMap;
		
	private String clientKey;
	private String templateName;
	private String templatePath; // Raw template path passed in
	private boolean skipDB;

	public String getClientKey() { return clientKey; }
	public void setClientKey(String aKey) { clientKey = aKey; }
	
	public String getTemplatePath() { return templatePath; }
	public void setTemplatePath(String aPath) 
	{ 
		templatePath = aPath; 
		// templateName starts as the full path, even when that path is null, and is trimmed only
		// by the step below.
		templateName = templatePath;
		if (templatePath != null)
		{
			// Takes whichever separator comes last, backslash or slash, so mixed paths work:
			// "cfg\\sub/orders.json" gives "orders.json". With no separator, or with one at the
			// very end such as "cfg/", templateName keeps the whole path.
			int ind1 = templatePath.lastIndexOf("\\");
			int ind2 = templatePath.lastIndexOf("/");
			int ind = ind1 > ind2 ? ind1 : ind2;
			if (ind >= 0 && ind + 1 < templatePath.length()) templateName = templatePath.substring(ind + 1);
		}
	}

	// with Extension
	public String getTemplateName()	{ return templateName; }
	public boolean isSkipDB() { return skipDB; }
	public void setSkipDb(boolean aFlag) { skipDB = aFlag; }

	public Map<String, String> getSecurityMap() { return securityMap; }
	public void setSecurityMap(Map<String, String> aData) { securityMap = aData; }
	
	public Map<String, String> getReaderMap() {	return readerMap; }
	public void setReaderMap(Map<String, String> aData) { readerMap = aData; }

	public Map<String, String> getWriterMap() { return writerMap; }
	public void setWriterMap(Map<String, String> aData) { writerMap = aData; }

	public Map<String, String> getFunctionMap() { return functionMap; }
	public void setFunctionMap(Map<String, String> aData) 
	{
		functionMap = aData;
	}

	public Map<String, String> getMatchMap() {	return matchMap; }
	public void setMatchMap(Map<String, String> aData) 
	{ 
		matchMap = aData; 
	}

	public Map<String, String> getValidationMap() { return validationMap; }
	public void setValidationMap(Map<String, String> aData) { validationMap = aData; }

	public Map<String, String> getInputMap() { return inputMap; }
	public void setInputMap(Map<String, String> aData) 
	{
		inputMap = aData;
	}

	public Map<String, String> getOutputMap() { return outputMap; }
	public void setOutputMap(Map<String, String> aData) 
	{
		outputMap = aData;
	}
	
    @JsonIgnore
	public int getDefError() { return DEF_ERROR_CODE;  }
}
