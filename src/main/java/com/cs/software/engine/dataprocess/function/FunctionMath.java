/*
 * Applies one arithmetic operator to a field value. The operator and a constant come from the
 * function text after its first five characters, written as "op::amount". The constant is the left
 * operand, so "-::10" on a value of 4 gives 10 - 4 = 6, and "/::10" gives 10 / 4.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;

import java.math.BigDecimal;

public class FunctionMath extends FunctionBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String val = aValue;
		// A null value is returned as null, and the function text is never parsed.
		if (val != null) {
			String mapString = aFunction.substring(5);
			
			int pos = mapString.indexOf("::");
			if (pos >= 0) {
				String mathFunction = mapString.substring(0, pos);
				BigDecimal amt = new BigDecimal(0);
				pos = pos + 2;	
				if (pos < mapString.length()) {
					amt = new BigDecimal(mapString.substring(pos));
				}
				
				BigDecimal bd = new BigDecimal(val);
				if (mathFunction.equals("+")) {
					bd = amt.add(bd);
				}
				else if (mathFunction.equals("-")) {
					bd = amt.subtract(bd);
				}
				else if (mathFunction.equals("*")) {
					bd = amt.multiply(bd);
				}
				else if (mathFunction.equals("/")) {
					// A zero value gives 0 instead of a division.
					if (bd.doubleValue() != 0.0) {
						bd = BigDecimal.valueOf(amt.doubleValue() / bd.doubleValue());
					}
					else {
						bd = new BigDecimal(0);
					}
				}
				
				// With an unknown operator bd is still the parsed value, so the result is that
				// value written out without exponent notation.
				val = bd.toPlainString();
			}
		}
		return val;
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
