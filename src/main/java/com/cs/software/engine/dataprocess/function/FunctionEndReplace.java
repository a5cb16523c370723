/*
 * Strips every trailing repetition of a suffix from the value and appends a replacement. The
 * argument after the first 12 characters is in::out, and each side goes through setFunctionValue.
 * When the value does not end with in, out is appended. Without "::", the argument text is
 * returned.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;

public class FunctionEndReplace extends FunctionBase {
	
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String val = aValue;

		// Symbol mapping
		String mapString = aFunction.substring(12);
		
		int pos = mapString.indexOf("::");
		if ( pos >= 0 ) {
			String in = mapString.substring(0, pos);
			String out = mapString.substring(pos + 2);
			
			
			in = setFunctionValue ( in );
			out = setFunctionValue ( out );
			
			if ( val.endsWith(in) ) {
				
				int inLen = in.length();
	            // pos starts at the length and drops by inLen for each trailing repeat. For
	            // "123000" and "0", pos falls 6, 5, 4, 3, and the result is "123" + out. For
	            // "000", pos falls to 0 and only out remains. An empty in leaves pos at the
	            // length, so out is just appended.
	            int z = val.length();
	            pos = z;
	            
	            String tmp = val;
	            
	            if ( inLen > 0 ) {
		            while ( z >= 0 ) {
		            	tmp = tmp.substring(0, z);
		            	if ( tmp.endsWith(in) )
		            		pos -= inLen;
		            	else
		            		break;
		            	
		            	z -= inLen;
		            }
	            }
				
				if ( pos >= 0 )
					val = val.substring(0, pos) + out;
				
			} else
				val = val.substring(0) + out;
		} else {
			val = mapString;
		}
		
		return val;
	}
	
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
