/*
 * Cuts a substring from the value using "start::end" positions taken from the function text after
 * its first seven characters.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;

public class FunctionSubstr extends FunctionBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String val = aValue;
		if (val != null) {
			String mapString = aFunction.substring(7);
			
			int pos = mapString.indexOf("::");
			// Without "::" the value comes back unchanged, and a null value is never parsed.
			if (pos >= 0) {
				int s = new Integer(mapString.substring(0, pos));
				int e = -1;
				pos = pos + 2;	
				if (pos < mapString.length()) {
					e = new Integer(mapString.substring(pos));
				}
				
				// An end of zero or less takes everything from start on, so "2::0" on "abcdef"
				// gives "cdef", while "2::4" gives "cd".
				if (e > 0) {
					val = val.substring(s, e);
				}
				else {
					val = val.substring(s);
				}
			}
		}
		return val;
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
