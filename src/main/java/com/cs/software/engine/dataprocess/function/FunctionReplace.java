/*
 * Rewrites a value from function text of the form "in::out" after its first eight characters,
 * passing both parts through setFunctionValue before use.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;

public class FunctionReplace extends FunctionBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String val = aValue;
		
		String mapString = aFunction.substring(8);
		int pos = mapString.indexOf("::");
		if (pos >= 0) {
			String in = mapString.substring(0, pos);
			String out = mapString.substring(pos + 2);
			in = setFunctionValue(in);
			out = setFunctionValue(out);
			
			// replaceAll treats in as a regular expression and out as replacement text.
			val = val.replaceAll(in, out);
		}
		else {
			// Without "::" the remaining text itself becomes the new value, whatever the input
			// was.
			val = mapString;
		}
		
		return val;
	}
	
	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
