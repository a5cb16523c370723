/*
 * Inverse of the In rule. The input and match value are parsed the same way, so anything In throws
 * also comes out of this rule.
 */
package com.cs.software.engine.match.function;

public class MatchFunctionNotIn extends MatchFunctionIn {

	private static final long serialVersionUID = -1378120010675134311L;
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean runFunction(Object anInputValue, Object aMatchValue,
			String aFunction, String MatchEndValue) {
		// The result is flipped, so "x" against "'a','b'" returns true.
		boolean goodRow = super.runFunction(anInputValue, aMatchValue, aFunction, MatchEndValue);
		if (goodRow){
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
