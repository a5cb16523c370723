/*
 * Finds the last occurrence of the text after the rule's first five characters in the data from
 * aColumnStart on. The text is untrimmed, so spaces count.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

public class MatchLast extends MatchBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception {		
		boolean found = false;
		String val = aData.substring(aColumnStart);
			
		token = null;
		String match = aMatch.substring(5);
		foundPos = val.lastIndexOf(match);
		if (foundPos >= 0) {
			// foundPos points just past that occurrence, so "=" in "a=b=c" gives 4; when the text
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
