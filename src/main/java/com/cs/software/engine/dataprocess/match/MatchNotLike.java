/*
 * Tests that the data from a start column does not fit a '%' pattern: a '%' at both ends means
 * contains, a leading one ends-with, a trailing one starts-with, and a pattern with none is tested
 * with contains. The outcome is inverted before it is returned, and the inherited foundPos is set
 * along the way.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

/*****************************************************
 * Match Not Like
 * <br><br>
 */

public class MatchNotLike extends MatchBase
{
        @SuppressWarnings("unused")
        private static final int DEF_ERROR_CODE = -9119;

		@Override
		public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception 
		{
			boolean found = false;
			String val = aData.substring(aColumnStart);
			token = null;
			// The first eight characters of the match expression are dropped and the rest trimmed.
			// An empty remainder makes charAt(0) throw.
			String match = aMatch.substring(8).trim();
			if (match.charAt(0) == '%')
			{
				if(match.charAt(match.length()-1) == '%')
				{
					foundPos = val.indexOf(match.substring(1, match.length()-1));
					if (foundPos >= 0)
					{
						// Moves foundPos past the found text. For "%abc%" on "xxabcyy", indexOf
						// gives 2, and 2 + 5 - 2 = 5.
						foundPos = foundPos + match.length() - 2;
					}
					found = val.contains(match.substring(1, match.length()-1));
				}
				else
				{
					found = val.endsWith(match.substring(1));
					if (found)
					{
						foundPos = val.length() - match.length() - 1;
					}
				}
			}
			else
			{
				if (match.charAt(match.length()-1) == '%')
				{
					found = val.startsWith(match.substring(0, match.length()-1));
					if (found)
					{
						foundPos = match.length() - 1;
					}
				}
                else
                {
                	foundPos = val.indexOf(match);
                	if (foundPos >= 0)
                	{
                		foundPos += match.length();
                	}
                	found = val.contains(match.substring(0, match.length()));
                }
			}
			// Inverts the outcome, so a pattern that is found returns false even though foundPos
			// was updated.
			if (found) found = false; else found = true;
	        return found;
		}
	
		@Override
	    public int getDefError()
	    {
	        return DEF_ERROR_CODE;
	    }	
}
