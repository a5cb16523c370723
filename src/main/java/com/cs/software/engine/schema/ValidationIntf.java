package com.cs.software.engine.schema;

import java.io.Serializable;
import java.util.Map;

public interface ValidationIntf extends Serializable
{
	public String getOutputErrorField();
	
	/**
	 * Set the validation parameters
	 */
	public void init(Map<String, Object> aData);
	
	public String getErrorMessage();
	
	public boolean isValid();
	
	/**
	 * This is the class doValidation that needs be overwritten
	 * 
	 * Within the call these fields can be set:
	 *     errorFlag                 - True for generating a error message
	 *     errorFieldName         - The error field name to render the message, with invalid data
	 *     errorMessage             - The error message that is displayed to the user in a dialog
	 * 
	 *     inputColumn             - The data from the call needed to perform the validation
	 */
	public void doValidation(TableInfoIntf tableInfoIntf, Map<String, Object> aFieldData, Long anUserId, String aScreenName) throws Exception;
	/**
	 * Cleanup all data
	 */
	public void shutdown();
}
