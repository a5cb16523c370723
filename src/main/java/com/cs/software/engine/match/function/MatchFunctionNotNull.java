/*
 * Accepts any input that is non-null and not equal to the empty string. A blank " " counts as
 * present, and the match value is ignored.
 */
package com.cs.software.engine.match.function;

public class MatchFunctionNotNull extends MatchFunctionBase {

	private static final long serialVersionUID = -1378120010675134311L;
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean runFunction(Object anInputValue, Object aMatchValue,
			String aFunction, String MatchEndValue) {
		if (anInputValue == null || anInputValue.equals("")){
			return false;
		} else {
			return true;
		}
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
