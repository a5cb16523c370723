/*
 * Compares the data from aColumnStart on with the trimmed text after the rule's first six
 * characters, ignoring case.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

public class MatchEqual extends MatchBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception {		
		boolean found = false;
		String val = aData.substring(aColumnStart);
			
		token = null;
		String match = aMatch.substring(6).trim();
		found = val.equalsIgnoreCase(match);
		if (found) {
			// On a match foundPos is the full length of the compared text, which is the end of the
			// data.
			foundPos = val.length();
		}
		
		return found;
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
