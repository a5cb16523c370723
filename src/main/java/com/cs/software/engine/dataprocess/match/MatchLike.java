/*
 * Matches the data from aColumnStart on against a pattern after the rule's first five characters.
 * Only a leading or trailing "%" acts as a wildcard.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

public class MatchLike extends MatchBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception {		
		boolean found = false;
		String val = aData.substring(aColumnStart);
			
		token = null;
		String match = aMatch.substring(5).trim();
		// "%x%" is a contains test, "%x" an ends-with test, "x%" a begins-with test, and plain "x"
		// is also a contains test.
		if (match.charAt(0) == '%') {
			if (match.charAt(match.length()-1) == '%') {
				foundPos = val.indexOf(match.substring(1, match.length()-1));
				if (foundPos >= 0) {
					// foundPos is the end of the inner text, so "%bc%" in "abcd" gives 1 + 4 - 2 =
					// 3.
					foundPos = foundPos + match.length() - 2;
				}
				found = val.contains(match.substring(1, match.length()-1));
			}
			else {
				found = val.endsWith(match.substring(1));
				if (found) {
					foundPos = val.length() - match.length() + 1;
				}
			}
		}
		else {
			if (match.charAt(match.length()-1) == '%') {
				found = val.startsWith(match.substring(0, match.length()-1));
				if (found) {
					// For "ab%", foundPos is 2, the length of the prefix.
					foundPos = match.length() - 1;
				}
			}
			else {
				foundPos = val.indexOf(match);
				if (foundPos >= 0) {
					// Plain text also sets foundPos just past the match, so "bc" in "abcd" gives
					// 3.
					foundPos = foundPos + match.length();
				}
				found = val.contains(match.substring(0, match.length()));
			}
		}
		
		return found;
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
