/*
 * Finds the first occurrence of the text after the rule's first six characters in the data from
 * aColumnStart on. The text is not trimmed, so spaces count.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

public class MatchFirst extends MatchBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception {		
		boolean found = false;
		String val = aData.substring(aColumnStart);
			
		token = null;
		String match = aMatch.substring(6);
		foundPos = val.indexOf(match);
		if (foundPos >= 0) {
			// foundPos points just past the occurrence, so "=" in "a=b=c" gives 2; when the text
			// is absent foundPos stays -1.
			foundPos = foundPos + match.length();
			found = true;
		}
		
		return found;
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
