/*
 * Accepts when the upper-cased input equals one entry of the comma-separated match value. Entries
 * are trimmed and have their quotes stripped, so input "cd" matches "'ab', 'CD'".
 */
package com.cs.software.engine.match.function;

public class MatchFunctionIn extends MatchFunctionBase {

	private static final long serialVersionUID = -1378120010675134311L;
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean runFunction(Object anInputValue, Object aMatchValue,
			String aFunction, String MatchEndValue) {
		String tradeVal = anInputValue.toString().toUpperCase();
		String CCVal = aMatchValue.toString().toUpperCase();

		String[] fields = CCVal.split(",");
		for (int i = 0; i < fields.length; i++) {
			String data = fields[i].trim();
			// Empty entries, such as those from ",," or a trailing comma, are skipped.
			if (data.isEmpty()) {
				continue;
			}
			// strip surrounding quotes
			if (data.charAt(0) == '\'') {
				// When an entry starts with a quote, both its first and its last character are
				// removed.
				data = data.substring(1, data.length() - 1);
			}
			if (tradeVal.equals(data)) {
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
