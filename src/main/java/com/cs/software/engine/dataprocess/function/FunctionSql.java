/*
 * Looks up a field value with one SQL query and caches the answers. runFieldSql must be called
 * first to store the tag, the query text and the names of fields whose current values become the
 * query parameters. doFunction then reads those values from the engine, builds a cache key and
 * queries the data store only on a cache miss. The result is the first column of the first row.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.util.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionSql extends FunctionBase {
	private static final int DEF_ERROR_CODE = -9119;
	protected List<String> inputParams;
	protected String tag;
	protected String sqlStr;
	/**
	 * Per-instance cache from tag plus parameter values to query result; it is created on the
	 * first doFunction call.
	 */
	protected Map<String, String> fieldSqlMap;
	
	
	/**
	 * Only stores its arguments; no query runs until doFunction.
	 */
	public void runFieldSql(String aTag, String aSqlStr, List<String> aParams) throws Exception {
		tag = aTag;
		sqlStr = aSqlStr;
		inputParams = aParams;
	}


	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		String val = null;
		String keyStr = tag;
		List<Object> params = null;
		
		if (inputParams != null && inputParams.size() > 0) {
			params = new ArrayList<Object>();
			for (int i=0; i<inputParams.size(); i++) {
				String key = inputParams.get(i);
				String keyValue = dataProcessEngine.getFieldValue(key);
				// A missing field value is sent as an empty string but appears as "null" in the
				// cache key.
				if (keyValue == null) {
					params.add("");
				}
				else {
					params.add(XMLUtil.convertCharToHex(keyValue));
				}
				// Key example: tag "T" with values "a" and "b" gives "T_1:a_1:b".
				keyStr += "_" + (keyValue == null ? "null" : keyValue.length() + ":" + keyValue);
			}
		}
		
		if (fieldSqlMap == null) {
			fieldSqlMap = new HashMap<String, String>();
		}

		// results are cached per tag and parameter values
		String fieldVal = fieldSqlMap.get(keyStr);
		if (fieldVal != null) {
			return fieldVal;
		}
		
		String tmpSql = XMLUtil.convertCharToHex(sqlStr);		
		DataView dataView = null;
		DataStoreUtil dataStore = dataProcessEngine.getDataStore();
		if (params == null || params.size() == 0) {
			dataView = dataStore.getData(tag, tmpSql, null);
		}
		else {
			dataView = dataStore.getData(tag, tmpSql, params);
		}
		
		// Only a found row is cached. With no rows, null is returned and the query runs again on
		// the next call.
		if (dataView.getRowCount() > 0) {
			val = dataView.getFieldStr(0, 0);
			dataView.clearTableData();
			
			fieldSqlMap.put(keyStr, val);
		}
			
		return val;
	}
	
	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
