/*
 * Default match-output handler. init stores the match row and the data row, runMatchOutput prints
 * both to standard output, and resetFunction drops both references. Subclasses override
 * runMatchOutput and read the two protected maps, so init must run before runMatchOutput.
 */
package com.cs.software.engine.match.output;

import com.cs.software.api.MatchOutputIntf;

import java.util.List;
import java.util.Map;

public class MatchOutputBase implements MatchOutputIntf {
	private static final long serialVersionUID = -1378120010675134311L;
	private static final int DEF_ERROR_CODE = -9119;

	protected Map<String,Object> matchMap;
	protected Map<String,Object> matchData;

	public void setFunctionParams(List<Map<String,Object>> aParamList, String aDatabasePoolName) throws Exception {
	}

	public void init(Map<String,Object> aMatchMap, Map<String,Object> aMatchData) throws Exception {
		matchMap = aMatchMap;
		matchData = aMatchData;

	}

	public void runMatchOutput() {
		System.out.println("No Match Output Class Defined!");
		System.out.println("Match Row: " + matchMap);
		System.out.println("Data Row: " + matchData);
	}

	/**
	 * Only the stored references are cleared, and the maps themselves are left as they were.
	 */
	public void resetFunction() throws Exception {
		matchMap = null;
		matchData = null;

	}

	public void shutdown() {
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
