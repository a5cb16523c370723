/*
 * Locates a named value in tokenData, which setToken must fill beforehand with alternating names
 * and values. The name is the rule text after fourteen characters, up to any ":".
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

public class MatchNameValuePair extends MatchBase {
	private static final int DEF_ERROR_CODE = -9119;

	@Override
	public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception {
		boolean found = false;
		
		String match = aMatch.substring(14).trim();
		String[] tmpPos = match.split(":");
		
		if (aFieldFlag) {
			String matchName = null;
			
			if (tmpPos.length == 1) {
				matchName = match;
			}
			else {
				matchName = tmpPos[0];
			}			
			
			if (tokenData != null) {
				int size = tokenData.size();
				// names sit at even positions, each followed by its value
				for (int x=0; x<size; x+=2) {
					// The last matching name wins, and foundPos is its value's index, so tokens
					// id,7,name,x with "name" give 3. A missing name or null tokenData leaves
					// foundPos unchanged, yet true is still returned when aFieldFlag is set.
					if (matchName.equals(tokenData.get(x))) {
						foundPos = new Integer(x+1);
					}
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
