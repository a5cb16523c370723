/*
 * Produces a date-only string for a base date from getCurrentDate. The date can be shifted by a
 * signed day count written after the function's first six characters ("TODAY:").
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.util.DateUtil;

import java.util.Date;

public class FunctionToday extends FunctionBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String val = aValue;
		if (dateUtil == null) {
			dateUtil = new DateUtil();
		}

		Date today = getCurrentDate(aValue, aField);
		if (aFunction.length() > 6) {
			// Without a leading sign the count is taken as days forward.
			int d;
			String days = aFunction.substring(6);
			if (days.charAt(0) == '+') {
				days = days.substring(1);
				d = new Integer(days);
			}
			else if (days.charAt(0) == '-') {
				days = days.substring(1);
				d = new Integer(days);
				// For example "-3" moves the date three days back and "+2" two days forward.
				d = d * (-1);
			}
			else {
				d = new Integer(days);
			}
			
			today = dateUtil.addDays(today, d);
		}
		
		// The input value is never returned; the result is always the formatted date.
		val = dateUtil.getDateOnlyString(today);
		return val;
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
