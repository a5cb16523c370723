/*
 * Replaces a date value with the first or last day of its year, formatted as a date-only string.
 * The base date comes from getCurrentDate. When a day is computed, skipDateFormat is set so the
 * caller can leave the result as it is.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.util.DateUtil;

import java.util.Date;

public class FunctionAnnual extends FunctionBase {
	
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String val = aValue;
		Date d = null;
		
		// Get the first or last day of the year
		if ( dateUtil == null )
			dateUtil = new DateUtil();
		
		Date today = getCurrentDate(aValue,aField);
		
		if ( aFunction.length() > 7 ) {
			
			// The text after the seventh character picks the day. Any other suffix, or a function
			// string of seven characters or fewer, leaves d null and returns the input unchanged.
			String type = aFunction.substring(7);
			
			if (type.equals("FIRSTDAY"))
				d = dateUtil.getFirstDayofPeriod(today, "A");
			else if ( type.equals("LASTDAY") )
				d = dateUtil.getLastDayofPeriod(today, "A");
				
			
			if ( d != null ) {
				val = dateUtil.getDateOnlyString(d);
				skipDateFormat = true;
			}
				
		}
		
		return val;
	}
	
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
