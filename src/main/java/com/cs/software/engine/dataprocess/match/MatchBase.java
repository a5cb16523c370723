/*
 * Default matcher that the other match classes extend. It holds the engine and config given by
 * init, the position results that callers read back through the getters, and the current separator
 * token with its split data. findMatch here always reports no match; subclasses override it and
 * write foundPos, and some also write foundPosLen. getTokens splits a delimited line while keeping
 * quoted values whole, and setTokens chooses which separator to use before splitting.
 */
package com.cs.software.engine.dataprocess.match;

import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.MatchIntf;

import java.util.ArrayList;
import java.util.List;

public class MatchBase implements MatchIntf {
	private static final int DEF_ERROR_CODE = -9119;
	protected DataProcessConfigIntf dataProcessConfigIntf;
	protected DataProcessEngine engine;
	/**
	 * Split fields stored by setToken; MatchNameValuePair reads them.
	 */
	protected List<String> tokenData;
	protected String token;
	/**
	 * Position written by the last findMatch; what it points at depends on the subclass.
	 */
	protected int foundPos;
	protected int foundPosLen;
	
	public void init(DataProcessConfigIntf aConfig, DataProcessEngine anEngine) throws Exception {
		dataProcessConfigIntf = aConfig;
		engine = anEngine;
	}

	public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception {
		return false;
	}

	public int getFoundPosition() {
		return foundPos;
	}

	public void setFoundPosition(int aPosition) {
		foundPos = aPosition;
	}

	public int getFoundPositionLength() {
		return foundPosLen;
	}

	public void setFoundPositionLength(int aPosition) {
		foundPosLen = aPosition;
	}
	
	public void shutdown() throws Exception {	
	}
	
	public String getToken() {
		return token;
	}
	
	public List<String> getTokenData() {
		return tokenData;
	}
	
	public void setToken(String aToken, List<String> aTokenData) {
		token = aToken;
		tokenData = aTokenData;
	}
	
	/**
	 * The file token replaces the block token only when a block token is set, and with no block
	 * token nothing is split. The list is returned, never null, and is not stored in the tokenData
	 * field.
	 */
	protected List<String> setTokens(String aBlockToken, String aFileToken, String aData) throws Exception {
		List<String> tokenData = null;
		token = aBlockToken;
		if (token != null) {
			if (aFileToken != null) {
				token = aFileToken;
			}
			
			tokenData = getTokens(aData, token);
		}
		
		if (tokenData == null) {
			return new ArrayList<String>();
		}
		
		return tokenData;
	}

	// Splits on the separator and joins back quoted values that contain it
	protected List<String> getTokens(String anInput, String aTag) throws Exception {
		List<String> tokens = new ArrayList<String>();
		
		boolean startQ = false;
		StringBuffer buf = null;
		// split treats the separator as a regular expression and drops trailing empty fields.
		String[] fields = anInput.split(aTag);
		for (int i=0; i<fields.length; i++) {
			String data = fields[i];
			if (data == null) {
				data = "";
			}
			else {
				data = data.trim();
			}
			
			if (!startQ) {
				int len = data.length();
				if (len == 0) {
					tokens.add(data);
				}
				else if (data.charAt(0) == '\"' && data.charAt(len-1) == '\"') {
					String tmpData = data.substring(1, len-1);
					tokens.add(tmpData);
				}
				else if (data.charAt(0) == '\"') {
					startQ = true;
					buf = new StringBuffer();
					buf.append(data.substring(1));
				}
				else {
					tokens.add(data);
				}
			}
			else {
				// While buffering, an empty field adds only the separator.
				if (data.length() == 0) {
					buf.append(aTag);
					buf.append(data);
				}
				else if (data.endsWith("\"")) {
					startQ = false;
					buf.append(aTag);
					buf.append(data.substring(0, data.length() - 1));
					tokens.add(buf.toString());
					buf = null;
				}
				else {
					buf.append(aTag);
					buf.append(data);
				}
			}
		}		

		// If a quote never closes, the buffered text is not added to the result.
		return tokens;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
