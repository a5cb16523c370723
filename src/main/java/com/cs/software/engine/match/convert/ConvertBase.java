package com.cs.software.engine.match.convert;

import com.cs.software.api.MatchETLIntf;

// Base function to modify the value based on the function
public class ConvertBase implements MatchETLIntf {

	private static final int DEF_ERROR_CODE = -9119;

	public void init() throws Exception {

	}

	
	/* (non-Javadoc)
	 * @see com.cs.software.api.MatchETLIntf#doFunction(java.lang.String, java.lang.String)
	 */
	public String doFunction(String aValue, String aFunctionValue)
			throws Exception {
		return aValue;
	}

	public void shutdown() throws Exception {

	}

	
	/* (non-Javadoc)
	 * @see com.cs.software.api.MatchETLIntf#getDefError()
	 */
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
