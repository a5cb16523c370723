/*
 * Runs a configured SQL query and prints the resulting rows. runService walks paramList: the entry
 * named SQL supplies the statement, and every other entry is appended in list order as a query
 * argument, with values starting "$P{" replaced by the matching message field. The result goes to
 * formatData, which subclasses may override, and its table data is then cleared. A null paramList
 * skips the query and still reports error code 0.
 */
package com.cs.software.engine.dataflow.services;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.api.Variables;
import com.cs.software.engine.DataFlowServiceBase;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataStoreReader extends DataFlowServiceBase {
	private static final long serialVersionUID = 1L;
	/**
	 * Parameter name holding the SQL statement
	 */
	public static final String PARAM_SQL = "SQL";

	/**
	 * Protected so subclasses query through the same pool, which the constructor sets to the one
	 * named by Variables.DS_MYSQL.
	 */
	protected DataStoreUtil dataStore = new DataStoreUtil();

	public DataStoreReader() {
		dataStore.setDataStorePoolName(Variables.DS_MYSQL);
	}
	
	public MessageIntf runService() {
		MessageIntf msg = getMessage();
		try {
			String sql = null;
			List<Object> params = null;
			
			if (paramList != null) {
				for (int i=0; i<paramList.size(); i++) {
					Map<String, Object> param = paramList.get(i);
					String key = (String)param.get("PARAMNAME");
					// A non-String PARAMVALUE throws ClassCastException here, which the catch
					// below turns into error code 1.
					Object value = (String)param.get("PARAMVALUE");
					if (key.equals(DataStoreReader.PARAM_SQL)) {
						sql = value.toString();
					}else{
						// Created on the first non-SQL entry, so a list holding only the SQL entry
						// passes a null argument list to getData.
						if (params == null) params = new ArrayList<Object>();
						if (value.toString().startsWith("$P{")) {
							String paramField = value.toString();
							// Strip the surrounding $P{ } markers to get the message field name
							paramField = paramField.substring(4, paramField.length()-2);
							value = msg.getParam(paramField);
						}
						params.add(value);
					}
				}

				DataView dataView = dataStore.getData(sql, sql, params);
				formatData(dataView);
				dataView.clearTableData();
			}
			msg.setErrorCode(0);
		} catch (Exception e) {
			e.printStackTrace();
			msg.setErrorMessage(e.getMessage());
			msg.setErrorCode(1);
		}
		return msg;
	}

	/**
	 * This method prints each row of the data view
	 * @param aDataView
	 */
	protected void formatData(DataView aDataView) {
		Map<String, Object> data;
		for (int i=0; i<aDataView.getRowCount(); i++) {
			data = aDataView.getDataMap(i);
			System.out.println(data);
		}
	}
	/**
	 * This method is used to create a new instance of the service.
	 */
	public ServicesIntf cloneService() throws Exception {
		return null;
	}
}
