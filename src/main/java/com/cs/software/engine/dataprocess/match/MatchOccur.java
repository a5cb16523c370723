/*
 * Finds the n-th occurrence of a text in the data from a start column, reading a "text::n"
 * expression in which n defaults to 1, and leaves the inherited foundPos just after that
 * occurrence.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

/*****************************************************
 * Match Occur
 * <br><br>
 */

public class MatchOccur extends MatchBase
{
        @SuppressWarnings("unused")
        private static final int DEF_ERROR_CODE = -9119;

		@Override
		public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception 
		{
			boolean found = false;
			String val = aData.substring(aColumnStart);
			token = null;
			String fullMatch = aMatch.substring(6);
			String col = "1";
			int pos = fullMatch.indexOf("::");
			String match = fullMatch;
			if (pos >= 0)
			{
				match = fullMatch.substring(0, pos);
				col = fullMatch.substring(pos + 2);
			}		
			int colNum = new Integer(col);
			// Starting at -1 makes the first search begin at index 0. With n of 0 or less the loop
			// never runs and false is returned.
			foundPos = -1;
			// find the colNum-th occurrence
			for (int i = 0; i < colNum; i ++)
			{
				foundPos = val.indexOf(match, foundPos + 1);
				if (foundPos < 0) break;
			}
			if (foundPos >= 0)
			{
				// For "a,b,c" with ",::2" the searches return 1 and then 3, so foundPos becomes 4.
				foundPos += match.length();
				found = true;
			}
	        return found;
		}
	
		@Override
	    public int getDefError()
	    {
	        return DEF_ERROR_CODE;
	    }	
}
