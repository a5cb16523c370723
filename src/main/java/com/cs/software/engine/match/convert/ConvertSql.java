/*
 * Looks up a replacement value with a SQL query, run through DataStoreUtil on the pool named by
 * Variables.DS_MYSQL, and returns the first column of the first row. runFieldSql stores the tag,
 * the SQL and the parameter names. If no SQL has been set yet, doFunction calls runFieldSql itself
 * with the function value as the SQL. Found values are cached per instance in fieldSqlMap under a
 * key built from the tag, so later calls with the same key skip the query.
 */
package com.cs.software.engine.match.convert;

import com.cs.software.api.Variables;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.util.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Converts the value by looking it up with a sql query, caching the results
public class ConvertSql extends ConvertBase {

	private static final int DEF_ERROR_CODE = -9119;

	protected List<String> inputParams;
	protected String tag;
	protected String sqlStr;
	/**
	 * Maps the cache key to the value already looked up. It is created lazily on the first
	 * doFunction call and is never cleared.
	 */
	protected Map<String, String> fieldSqlMap = null;
	
	public void runFieldSql(String aTag, String aSqlStr, List<String> aParams) throws Exception{
		this.tag = aTag;
		this.sqlStr = aSqlStr;
		this.inputParams = aParams;
	}
	
	@Override
	public String doFunction(String aValue, String aFunctionValue)
			throws Exception {

		// the sql comes in as the function value
		if (this.sqlStr == null){
			// Only the first call sets the SQL, with the tag "ConvertSql" and no parameters, so
			// aFunctionValue is ignored on every later call.
			runFieldSql("ConvertSql", aFunctionValue, null);
		}
		String val = null;
		String keyStr = this.tag;
		List<Object> params = null;
		if (this.inputParams != null && this.inputParams.size() > 0){
			params = new ArrayList<Object>();
			for (int i = 0; i < this.inputParams.size(); i++){
				String key = this.inputParams.get(i);
				String keyValue = "";
				if (keyValue == null){
					params.add("");
				}else params.add(XMLUtil.convertCharToHex(keyValue));
				keyStr = keyStr + "_" + keyValue;
			}
		}
		if (fieldSqlMap == null){
			fieldSqlMap = new HashMap<String, String>();
		}
		// Only values from queries that returned rows are stored, so a query that finds nothing
		// runs again on each call and returns null.
		String fieldVal = fieldSqlMap.get(keyStr);
		if (fieldVal != null){
			return fieldVal;
		}
		
		String tmpSql = XMLUtil.convertCharToHex(this.sqlStr);
		DataView view = null;
		DataStoreUtil dataStore = new DataStoreUtil();
		dataStore.setDataStorePoolName(Variables.DS_MYSQL);

		if (params == null || params.size() == 0){
			view = dataStore.getData(this.tag, tmpSql, null);
		}else{
			view = dataStore.getData(this.tag, tmpSql, params);
		}

		// Only row 0, column 0 is used, and any other rows or columns are ignored.
		if (view.getRowCount() > 0){
			val = view.getFieldStr(0, 0);
			view.clearTableData();
			fieldSqlMap.put(keyStr, val);
		}
		
		return val;
	}


	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
