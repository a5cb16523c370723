/*
 * Replaces a field value with the first or last day of the month around a base date from
 * getCurrentDate. The text after the function's first six characters must be FIRSTDAY or LASTDAY
 * to choose which. The date utility is created on first use and kept in the inherited field.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.util.DateUtil;

import java.util.Date;

public class FunctionMonth extends FunctionBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String val = aValue;
		if (dateUtil == null) {
			dateUtil = new DateUtil();
		}

		Date today = getCurrentDate(aValue, aField);
		if (aFunction.length() > 6) {
			Date d = null;
			String type = aFunction.substring(6);
			if (type.equals("FIRSTDAY")) {
				d = dateUtil.getFirstDayofMonth(today);
			}
			else if (type.equals("LASTDAY")) {
				d = dateUtil.getLastDayofMonth(today);
			}
			
			// Any other suffix leaves the value unchanged and does not touch skipDateFormat.
			if (d != null) {
				val = dateUtil.getDateOnlyString(d);
				skipDateFormat = true;
			}
		}
		
		return val;
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
