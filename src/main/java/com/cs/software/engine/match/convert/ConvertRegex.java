package com.cs.software.engine.match.convert;

// Removes the parts of the value that match the regex
public class ConvertRegex extends ConvertBase {

	private static final int DEF_ERROR_CODE = -9119;



	@Override
	public String doFunction(String aValue, String aFunctionValue)
			throws Exception {
		String val = aValue;
		try {
			// regex is the field name for what you want to exclude
			val = val.replaceAll(aFunctionValue, "");
		} catch (Exception e) {
			throw e;
		}
		return val;
	}


	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
