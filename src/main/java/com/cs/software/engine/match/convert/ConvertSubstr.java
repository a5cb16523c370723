package com.cs.software.engine.match.convert;

// Converts the value to a substring of itself
public class ConvertSubstr extends ConvertBase {

	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public String doFunction(String aValue, String aFunctionValue)
			throws Exception {
		String val = aValue;
		if (val != null){
			// function value is "<start>" or "<start>::<end>"
			String[] mapString = aFunctionValue.split("::");
			int start = new Integer(mapString[0]);
			int end = -1;
			if (mapString.length > 1){
				end = new Integer(mapString[1]);
			}
			if (end > 0){
				val = val.substring(start, end);
			}else val =val.substring(start);
		}
		return val;
	}


	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
