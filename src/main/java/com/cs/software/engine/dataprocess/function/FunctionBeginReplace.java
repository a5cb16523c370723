/*
 * Strips every leading repetition of a prefix from the value and puts a replacement in front. The
 * argument after the first 14 characters has the form in::out, and each side is passed through
 * setFunctionValue. When the value does not start with in, out is simply prepended. Without "::",
 * the argument text itself is returned.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;

public class FunctionBeginReplace extends FunctionBase {
	
	private final static int DEF_ERROR_CODE = -9119;

	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String val = aValue;

		// Symbol mapping
		String mapString = aFunction.substring(14);
		
		int pos = mapString.indexOf("::");
		if ( pos >= 0 ) {
			boolean found = false;
			String in = mapString.substring(0,pos);
			String out = mapString.substring(pos + 2);
			in = setFunctionValue ( in );
			out = setFunctionValue ( out );
			
			if ( val.startsWith(in) ) {
				
				int inLen = in.length();
	            pos = -1;
	            
	            // pos starts at -1 and grows by inLen for each repeat, so it ends on the last
	            // character removed. For val "000123" and in "0", pos reaches 2 and then 3 after
	            // the increment, giving out + "123". For "ababX" and "ab", pos reaches 3 and the
	            // result is out + "X".
	            int z = 0;
	            String tmp = in;
	            if ( inLen > 0 ) {
		            while ( z < val.length() ) {
		            	tmp = val.substring(z);
		            	if ( tmp.startsWith(in) )
		            		pos += inLen;
		            	else
		            		break;
		            	
		            	z += inLen;
		            }
	            } else {
	            	// Special case. An empty input just puts the output in front of the value
	            	found = true;
	            	pos = -1;
	            }
	            
				if ( pos >= 0 || found ) {
	    			pos++;
					val = out + val.substring(pos);
				}
				
			} else 
				val = out + val;
		} else {
			val = mapString;
		}
	
		
		return val;
	}
	
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
