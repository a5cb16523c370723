package com.cs.software.engine.dataprocess;

/**
 * A field function (FUNC:key:...) registered in the function map of the config
 */
public interface FunctionIntf
{
	public void init(DataProcessConfigIntf aConfig, DataProcessEngine anEngine) throws Exception;
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception;
	public String doColumnMath(DataProcessField aField, String aPriorValue, String aSign, String aValue) throws Exception;
	public boolean isSkipDateFormat();
	public void shutdown() throws Exception;
}
