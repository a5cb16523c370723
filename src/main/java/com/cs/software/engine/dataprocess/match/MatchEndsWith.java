/*
 * Tests whether the data from aColumnStart on ends with the trimmed text after the rule's first
 * nine characters.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

public class MatchEndsWith extends MatchBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception {		
		boolean found = false;
		String val = aData.substring(aColumnStart);
			
		token = null;
		String match = aMatch.substring(9).trim();
		found = val.endsWith(match);
		if (found) {
			// foundPos is where the match starts within the shortened data, so "abcXYZ" ending in
			// "XYZ" gives 3.
			foundPos = val.length() - match.length();
		}
		
		return found;
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
