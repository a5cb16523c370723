/*
 * Resolves a column position by header name through the engine. The name is the rule text after
 * eleven characters, up to any ":". Like MatchColumn, it returns true whenever aFieldFlag is set,
 * whether or not the name is found.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

public class MatchColumnName extends MatchBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception {
		boolean found = false;
		
		String match = aMatch.substring(11).trim();
		String[] tmpPos = match.split(":");
		
		if (aFieldFlag) {
			String matchName = null;
			Integer colPos;
			if (tmpPos.length == 1) {
				matchName = match;
				colPos = engine.getHeaderPosition(matchName);				
				// An unknown header leaves foundPos at whatever an earlier call set.
				if (colPos != null) {
					foundPos = colPos;
				}
			}
			else {
				matchName = tmpPos[0];
				colPos = engine.getHeaderPosition(matchName);				
				if (colPos != null) {
					foundPos = colPos;
				}
				if (tmpPos.length >= 2) {
					int[] foundPosList = new int[tmpPos.length-1];
					String[] tokenSign = new String[tmpPos.length-1];
					int q = 0;
					int x = 0;
					// Extra parts are handled as in MatchColumn: each digit-led one adds one to
					// foundPosLen, and the numbers and the signs go to the engine.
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
