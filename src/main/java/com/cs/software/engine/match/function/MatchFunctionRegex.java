/*
 * Accepts only when the whole input text matches the regex in the match value. "abc" fails against
 * "b" but passes against ".*b.*", and an invalid pattern throws.
 */
package com.cs.software.engine.match.function;

public class MatchFunctionRegex extends MatchFunctionBase {

	private static final long serialVersionUID = -1378120010675134311L;
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean runFunction(Object anInputValue, Object aMatchValue,
			String aFunction, String MatchEndValue) {
		String tmpIn = anInputValue.toString();
		return tmpIn.matches(aMatchValue.toString());
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
