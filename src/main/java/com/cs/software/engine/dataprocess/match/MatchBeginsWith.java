/*
 * Tests whether the data from aColumnStart on begins with the trimmed text after the rule's first
 * eleven characters.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

public class MatchBeginsWith extends MatchBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception {		
		boolean found = false;
		String val = aData.substring(aColumnStart);
			
		token = null;
		String match = aMatch.substring(11).trim();
		found = val.startsWith(match);
		if (found) {
			// foundPos becomes the match length, an offset relative to aColumnStart; for example
			// "ABC" gives 3.
			foundPos = match.length();
		}
		
		return found;
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
