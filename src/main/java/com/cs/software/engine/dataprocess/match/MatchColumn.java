/*
 * Reads a column position from the rule text after its first seven characters, as "5" or "5:2:x".
 * The data is never examined, and a match is reported exactly when aFieldFlag is set.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

public class MatchColumn extends MatchBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception {
		boolean found = false;
		
		String match = aMatch.substring(7).trim();
		String[] tmpPos = match.split(":");
		
		if (aFieldFlag) {
			if (tmpPos.length == 1) {
				foundPos = new Integer(match);
			}
			else {
				foundPos = new Integer(tmpPos[0]);
				int[] foundPosList = new int[tmpPos.length-1];
				String[] tokenSign = new String[tmpPos.length-1];
				int q = 0;
				int x = 0;
				// Each extra part starting with a digit adds one to foundPosLen, which is never
				// reset here, so the count grows across calls on one instance. For example "5:2:x"
				// sets foundPos to 5 and adds 1. The numbers and the signs go to the engine.
				for (int z=1; z<tmpPos.length; z++) {
					char c = tmpPos[z].charAt(0);
					if (Character.isDigit(c)) {
						foundPosList[q] = new Integer(tmpPos[z]);
						foundPosLen++;
						q++;
					}
					else {
						tokenSign[x] = tmpPos[z];
						x++;
					}
				}
				engine.setFoundPosList(foundPosList, tokenSign);
			}
			found = true;
		}
		return found;
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
