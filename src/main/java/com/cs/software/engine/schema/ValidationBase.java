package com.cs.software.engine.schema;

import java.util.Map;

/***
 * This is a base class that validates data before going to the data store
 * 
 * Used by TableInfoDB
 */
public class ValidationBase implements ValidationIntf {
	private static final long serialVersionUID = -4384545969048599358L;
	private static final int DEF_ERROR_CODE = -9119;
	
	// Validation error message
	protected StringBuilder errorMessage;
	
	// Output field name for the error
	protected String errorFieldName;                           	
    protected String inputColumn;
	protected String regEx;
	
	// When false the validation never reports an error
	protected boolean errorFlag;  
	
	// Result of the validation, returned by isValid when errorFlag is set
	protected boolean validationPassed;


	
	public String getOutputErrorField() {
		return errorFieldName;
	}
	
	public void init(Map<String, Object> aData) {
		errorFieldName = (String)aData.get("OUTPUT_COLUMN");
		inputColumn = (String)aData.get("INPUT_COLUMN");
		regEx = (String)aData.get("REGEX");
		errorFlag = (Boolean)aData.get("ERRORFLAG");
	}
	
	public String getErrorMessage() {
		if (errorMessage != null) {
			return errorMessage.toString();
		} else {
			return null;
		}
	}
	
	public boolean isValid() {
		if (errorFlag) {
			return validationPassed;
		} else {
			return true; // no error flag set
		}
	}	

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
	public void doValidation(TableInfoIntf aTableInfoIntf, Map<String, Object> aFieldData, Long anUserId, String aScreenName) throws Exception {
		// the base class does no validation
		validationPassed = false;
	}

	
	
	public void shutdown() {
		if (errorMessage != null) {
			errorMessage = null;
		}
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}		
}
