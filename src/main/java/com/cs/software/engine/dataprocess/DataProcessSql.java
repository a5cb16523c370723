/*
 * Holds one named SQL statement with its parameter names in the order they were added, a group-by
 * value that starts as an empty string, a parameter number and a map flag. getEngineSqlStr gives
 * the statement ready to run.
 */
package com.cs.software.engine.dataprocess;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

public class DataProcessSql
{
	private static final int DEF_ERROR_CODE = -9119;
	private List<String> params = new ArrayList<String>();
	private String name;
	private String sqlStr;
	private String groupBy = ""; // default
	private int paramNumber;
	private boolean mapSqlFlag;

	public String getName() { return name; }

	public void setName(String aName) { name = aName; }

	public String getSqlStr() { return sqlStr; }
	
	// SQL with each named parameter replaced by a "?" placeholder
	public String getEngineSqlStr()
	{
		String tmpSql = sqlStr;
		if (params != null)
		{
			for (int i = 0; i < params.size(); i++)
			{
				String key = params.get(i);
				// String.replace swaps every literal occurrence, in the order the params were
				// added: "a = :a and b = :b" with [":a", ":b"] becomes "a = ? and b = ?".
				tmpSql = tmpSql.replace(key, "?");
			}
			return tmpSql;
		}
		else return tmpSql;
	}

	public void setSqlStr(String aSqlStr) { sqlStr = aSqlStr; }

	public int getParamNumber() { return paramNumber; }

	public void setParamNumber(int aParamNumber) { paramNumber = aParamNumber; }

	public void addParam(String aParamName)	{ params.add(aParamName); }
	
	public List<String> getParams()	{ return params; }
	
	public String getGroupBy() { return groupBy; }
	public void setGroupBy(String aName) {	groupBy = aName; }

	public boolean isMapSql() { return mapSqlFlag; }
	public void setMapSql(boolean aFlag) { mapSqlFlag = aFlag; }
	
	@JsonIgnore
	public int getDefError() { return DEF_ERROR_CODE;  }
}
