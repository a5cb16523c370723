/*
 * Carries connection-pool figures for one service: the constructor tags the message with server,
 * category, service name and JVM id through setParam, then holds minimum, maximum and running
 * total connection counts that callers set or step up and down, and renders them as an XML
 * attribute fragment.
 */
package com.cs.software.engine.datastore.database;

import com.cs.software.engine.Message;

/**
 * Class DBPoolData for pool data.    <p>
 *
 */
public class DBPoolData extends Message
{
    private static final long serialVersionUID = 7781944486077400929L;

	private int   minCon;
    private int   maxCon;
    private int   totalCon;

    public DBPoolData(String aServerName, String aCategory, String aName, String aJvmId)
    {
        setParam("CS_SERVERNAME",         aServerName);
        setParam("CS_SERVICECATEGORY",    aCategory);
        setParam("CS_SERVICENAME",        aName);
        setParam("CS_JVMID",              aJvmId);
    
        minCon = 0;
        maxCon = 0;
        totalCon = 0;
    }

    
    public int getMinCon()
    {
        return minCon;
    }
    

    public void setMinCon(int aCon)
    {
        minCon = aCon;
    }
    

    public int getMaxCon()
    {
        return maxCon;
    }
    

    public void setMaxCon(int aCon)
    {
        maxCon = aCon;
    }
    

    public void setTotalCon(int aTotal)
    {
        totalCon = aTotal;
    }

    
    public void addTotalCon()
    {
    	totalCon++;
    }
    
    
    /**
     * Steps the count down by one with no check against zero or minCon, so keeping it in range is
     * up to callers.
     */
    public void subtractTotalCon()
    {
    	totalCon--;
    }
    
    
    public int getTotalCon()
    {
        return totalCon;
    }
    

    /**
     * With minCon=2, maxCon=10 and totalCon=3 this gives ` minCon="2" maxCon="10" totalCon="3"`;
     * the leading space lets it follow an element name directly, and the int values need no
     * escaping.
     */
    public String getXmlAttributes()
    {
        StringBuilder buf = new StringBuilder();

        buf.append(" minCon=\"");
        buf.append(minCon);
        buf.append("\" maxCon=\"");
        buf.append(maxCon);
        buf.append("\" totalCon=\"");
        buf.append(totalCon);
        buf.append("\"");

        return buf.toString();
    }

}
