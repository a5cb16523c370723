/*
 * String function with a lifecycle: init, then doFunction for each value, then shutdown.
 */
package com.cs.software.api;

public interface MatchETLIntf {
	public void init() throws Exception;
	public String doFunction(String aValue, String aFunctionValue) throws Exception;
	public void shutdown() throws Exception;
	public int getDefError();
}
