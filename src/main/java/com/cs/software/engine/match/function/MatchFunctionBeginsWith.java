/*
 * Accepts when the upper-cased input starts with the upper-cased match value, so "abcdef" with
 * "ABC" matches.
 */
package com.cs.software.engine.match.function;

public class MatchFunctionBeginsWith extends MatchFunctionBase {

	private static final long serialVersionUID = -1378120010675134311L;
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean runFunction(Object anInputValue, Object aMatchValue,
			String aFunction, String MatchEndValue) {
		String tradeVal = anInputValue.toString().toUpperCase();
		String CCVal = aMatchValue.toString().toUpperCase();

		// regionMatches returns false when the match value is longer than the input, so "ab"
		// against "abc" fails instead of throwing.
		if (tradeVal.regionMatches(0, CCVal, 0, CCVal.length())) {
			return true;
		}
		return false;
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
