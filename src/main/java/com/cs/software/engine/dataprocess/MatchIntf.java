package com.cs.software.engine.dataprocess;

import java.util.List;

/**
 * A match rule keyword (LINE:, COLUMN:, TOKEN: ...) registered in the match map of the config
 */
public interface MatchIntf
{
	public void init(DataProcessConfigIntf aConfig, DataProcessEngine anEngine) throws Exception;
	public boolean findMatch(String aData, int aColumnStart, String aMatch, boolean aFieldFlag, DataProcessBlock aBlock) throws Exception;
	public int getFoundPosition();
	public void setFoundPosition(int aPosition);
	public int getFoundPositionLength();
	public void setFoundPositionLength(int aPosition);
	public String getToken();
	public List<String> getTokenData();
	public void setToken(String aToken, List<String> aTokenData);
	public void shutdown() throws Exception;
}
