/*
 * Default match rule that the other rules here extend. Its runFunction rejects every value, its
 * setup, reset and shutdown hooks do nothing, and getDefError gives -9119.
 */
package com.cs.software.engine.match.function;

import com.cs.software.api.MatchFunctionIntf;
import com.cs.software.engine.util.DateUtil;

import java.util.List;
import java.util.Map;

public class MatchFunctionBase implements MatchFunctionIntf {

	private static final long serialVersionUID = -1378120010675134311L;
	private static final int DEF_ERROR_CODE = -9119;

	protected DateUtil dateUtil;
	
	/**
	 * The rules that compare dates call this before using dateUtil. It builds one DateUtil per
	 * instance on first use and reuses it after that.
	 */
	public void createDateUtil() {
		if (dateUtil == null) {
			dateUtil = new DateUtil();
		}
	}

	
	public boolean runFunction(Object anInputValue, Object aMatchValue,
			String aFunction, String MatchEndValue) {
		return false;
	}

	
	public void setFunctionParams(List<Map<String, Object>> aParamList,
			String aDatabasePoolName) throws Exception {
		
	}

	
	public void resetFunction() throws Exception {
		
	}

	
	public void shutdown() {
		
	}

	
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
