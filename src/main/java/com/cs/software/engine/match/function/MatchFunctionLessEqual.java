package com.cs.software.engine.match.function;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Accepts when the input is less than or equal to the match value. Dates must have a day
 * difference of zero or more with the match date passed first, and BigDecimal, Integer, Long and
 * Double inputs compare as doubles. Any other type returns false.
 */
public class MatchFunctionLessEqual extends MatchFunctionBase {

	private static final long serialVersionUID = -1378120010675134311L;
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean runFunction(Object anInputValue, Object aMatchValue,
			String aFunction, String MatchEndValue) {
		if (anInputValue instanceof Date) {
			createDateUtil();
			Date compareDate = dateUtil.getDate(aMatchValue.toString(),
					"MM/dd/yyyy");
			// The match date comes first here, so zero means the same day and a positive count
			// means the input is earlier.
			int diffDays = dateUtil.getDateDiffInDays(compareDate,
					(Date) anInputValue);
			if (diffDays >= 0) {
				return true;
			}
		} else if (anInputValue instanceof java.math.BigDecimal
				|| anInputValue instanceof Integer
				|| anInputValue instanceof Long
				|| anInputValue instanceof Double) {
			// Integer 7 against "7" gives 7.0 <= 7.0, which is true.
			double d1 = (new BigDecimal(anInputValue.toString())).doubleValue();
			double d2 = (new BigDecimal(aMatchValue.toString())).doubleValue();

			if (d1 <= d2) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
