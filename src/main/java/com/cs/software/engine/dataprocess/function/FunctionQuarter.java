/*
 * Replaces a field value with the first or last day of the quarter around a base date from
 * getCurrentDate. FIRSTDAY or LASTDAY after the function's first eight characters chooses which,
 * and period code "Q" is passed to the date utility, which is created on first use.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.util.DateUtil;

import java.util.Date;

public class FunctionQuarter extends FunctionBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String val = aValue;
		if (dateUtil == null) {
			dateUtil = new DateUtil();
		}

		Date today = getCurrentDate(aValue, aField);
		if (aFunction.length() > 8) {
			Date d = null;
			String type = aFunction.substring(8);
			if (type.equals("FIRSTDAY")) {
				d = dateUtil.getFirstDayofPeriod(today, "Q");
			}
			else if (type.equals("LASTDAY")) {
				d = dateUtil.getLastDayofPeriod(today, "Q");
			}
			
			// Any other suffix leaves the value as given and does not touch skipDateFormat.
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
