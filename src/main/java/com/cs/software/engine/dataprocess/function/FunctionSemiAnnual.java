package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.util.DateUtil;

import java.util.Date;

public class FunctionSemiAnnual extends FunctionBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String val = aValue;
		if (dateUtil == null) {
			dateUtil = new DateUtil();
		}

		Date today = getCurrentDate(aValue, aField);
		if (aFunction.length() > 11) {
			Date d = null;
			String type = aFunction.substring(11);
			if (type.equals("FIRSTDAY")) {
				d = dateUtil.getFirstDayofPeriod(today, "S");
			}
			else if (type.equals("LASTDAY")) {
				d = dateUtil.getLastDayofPeriod(today, "S");
			}
			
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
