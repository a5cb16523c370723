package com.cs.software.engine.dataprocess;

/**
 * A field validation of the data process (not the schema validation)
 */
public interface ValidationIntf
{
	public void init(DataProcessConfigIntf aConfig, DataProcessEngine anEngine) throws Exception;
	public boolean doValidation(String aValue, DataProcessField aField, String aValidate) throws Exception;
	public void shutdown() throws Exception;
}
