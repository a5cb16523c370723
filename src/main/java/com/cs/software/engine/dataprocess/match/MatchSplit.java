/*
 * Splits the data from a start column on a delimiter read from a "delimiter::col" expression. It
 * keeps the trimmed, non-blank pieces in tokenData and the delimiter in token, sets foundPos from
 * col, and always reports a match.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;

import java.util.ArrayList;

/*****************************************************
 * Match Split
 * <br><br>
 */

public class MatchSplit extends MatchBase
{
        @SuppressWarnings("unused")
        private static final int DEF_ERROR_CODE = -9119;

		@Override
		public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception 
		{
			boolean found = false;
			String val = aData.substring(aColumnStart);
			String fullMatch = aMatch.substring(6);
			String col = "0";
			int pos = fullMatch.indexOf("::");
			token = fullMatch;
			if (pos >= 0)
			{
				token = fullMatch.substring(0, pos);
				col = fullMatch.substring(pos + 2);
			}		
			tokenData = new ArrayList<String>();
			// String.split treats the delimiter as a regular expression.
			String fields[] = val.split(token);
			for (int i = 0; i < fields.length; i ++)
			{
				String data = fields[i];
				if (data == null) data = ""; else data = data.trim();
				if (data.equals("") || data.equals("\n") || data.equals("\r")) continue;
				tokenData.add(data);
			}
			foundPos = 0;
			// A leading '-' counts from the end: with five pieces, "-1" gives 5 - 1 + 1 = 5.
			// Otherwise the number is used as given, and it is 0 when no "::" part is present.
			if (col.charAt(0) == '-')
			{
				foundPos = tokenData.size() - new Integer(col.substring(1)) + 1;
			}
			else
			{
				foundPos = new Integer(col);
			}
			found = true;

	        return found;
		}
	
		@Override
	    public int getDefError()
	    {
	        return DEF_ERROR_CODE;
	    }	
}
