/*
 * Serializable match function that is configured with a parameter list and a database pool name.
 * runFunction then tests an input value against a match value; the function can also be reset and
 * shut down.
 */
package com.cs.software.api;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface MatchFunctionIntf extends Serializable {
	public boolean runFunction(Object anInputValue, Object aMatchValue, String aFunction, String aMatchEndValue);
	public void setFunctionParams(List<Map<String, Object>> aParamList, String aDatabasePoolName) throws Exception;
	public void resetFunction() throws Exception;
	public void shutdown();
	public int getDefError();
}
