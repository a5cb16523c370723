/*
 * Removes from the value what matches a regular expression, with the pattern taken from the
 * function text after its first six characters.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;

public class FunctionRegex extends FunctionBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String val = aValue;
		try {
			String regexString = aFunction.substring(6);
			// Each match is removed.
			val = val.replaceAll(regexString, "");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
