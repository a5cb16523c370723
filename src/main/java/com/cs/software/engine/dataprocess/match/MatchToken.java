/*
 * Tests one field of the record, picked by a 1-based number at the start of a colon-separated
 * expression, after setTokens splits the whole record using the block's token and a tab. In field
 * mode it only records the number in foundPos and returns true. Otherwise it checks that the field
 * is non-blank, matches a regex, is blank, or equals a value ignoring case.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*****************************************************
 * Match Tokens
 * <br><br>
 */

public class MatchToken extends MatchBase
{
        @SuppressWarnings("unused")
        private static final int DEF_ERROR_CODE = -9119;

		@Override
		public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception 
		{
			boolean found = false;
			String val = aData.substring(aColumnStart);
			String fileToken = "\t";
			// This is a local list, so the tokenData field is left unchanged. aData is tokenised
			// whole, not from aColumnStart.
			List<String> tokenData = setTokens(aBlock.getToken(), fileToken, aData);
			String match = aMatch.substring(6).trim();
			String[] tmpPos = match.split(":");
			if (aFieldFlag)
			{
				// Of the parts after the number, those that start with a digit are counted in
				// foundPosLen and the others are kept in tokenSign.
				if (tmpPos.length != 1)
				{
					foundPos = new Integer(tmpPos[0]);
					int[] foundPosList = new int[tmpPos.length-1];
					String[] tokenSign = new String[tmpPos.length-1];
					int q = 0; int x = 0;
					for (int z = 1; z < tmpPos.length; z++)
					{
						char c = tmpPos[z].charAt(0);
						if (Character.isDigit(c))
						{
							foundPosList[q] = new Integer(tmpPos[z]);
							foundPosLen ++;
							q ++;
						}
						else
						{
							tokenSign[x] = tmpPos[z];
							x++;
						}
					}
				}
				else
				{
					foundPos = new Integer(match);
				}
				found = true;
			}
			else
			{
				if (tmpPos.length == 1)
				{
					foundPos = new Integer(match);
					// A field number outside 1..size, or a null token list, leaves the result
					// false.
					if (tokenData != null && foundPos > 0 && foundPos <= tokenData.size())
					{
						String tmpVal = tokenData.get(foundPos-1);
						if (tmpVal != null)
						{
							tmpVal = tmpVal.trim();
							if (!tmpVal.equals("")) found = true;
						}
					}
				}
				else
				{
					foundPos = new Integer(tmpPos[0]);
					if (tokenData != null && foundPos > 0 && foundPos <= tokenData.size())
					{
						String tmpVal = tokenData.get(foundPos-1);
						if (tmpVal != null)
						{
							tmpVal = tmpVal.trim();
							if (tmpPos[1].equalsIgnoreCase("REGEX"))
							{
                                // The expression was split on ':', so the pattern is only the text
                                // up to the next colon. find() accepts a match anywhere in the
                                // field.
                                String regexString = tmpPos[2];
								Pattern pattern = Pattern.compile(regexString);
								Matcher matcher = pattern.matcher(tmpVal);
								found = matcher.find();
							}
							else
							if (tmpPos[1].equalsIgnoreCase("BLANK"))
							{
								// For "3:BLANK", a third field of "  " trims to "" and matches.
								if (tmpVal.equals("")) found = true;
							}
							else
							{
								if (tmpVal.equalsIgnoreCase(tmpPos[1])) found = true;
							}
						}
					}
				}
			}
	        return found;
		}
	
		@Override
	    public int getDefError()
	    {
	        return DEF_ERROR_CODE;
	    }	
}
