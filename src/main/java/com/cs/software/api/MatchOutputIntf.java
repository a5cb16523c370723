/*
 * Serializable match output that takes parameters and a pool name and is initialised with a match
 * map and its data. runMatchOutput then produces the output; reset and shutdown end its use.
 */
package com.cs.software.api;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface MatchOutputIntf extends Serializable {
	public void setFunctionParams(List<Map<String, Object>> aParamList, String aDatabasePoolName) throws Exception;
	public void init(Map<String, Object> aMatchMap, Map<String, Object> aMatchData) throws Exception;
	public void runMatchOutput();
	public void resetFunction() throws Exception;
	public void shutdown();
	public int getDefError();
}
