/*
 * Saves message data to a table, choosing the path by the payload workerService extracts from the
 * message's Object field. A TableInfo payload is saved through TableInfoDB using its schema
 * config's data map. A Map payload names its own table under TABLENAME; otherwise the message
 * params go to the table named by DS_TABLENAME. Both map paths stamp user, time and processed-flag
 * columns before saving. One TableInfoDB is built lazily and shared by runService and
 * saveTableInfo, which bind it to the current table before each save.
 */
package com.cs.software.engine.dataflow.services;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.api.Variables;
import com.cs.software.engine.DataFlowServiceBase;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.schema.SchemaDataConfig;
import com.cs.software.engine.schema.SchemaFactory;
import com.cs.software.engine.schema.TableInfo;
import com.cs.software.engine.schema.TableInfoDB;
import com.cs.software.engine.schema.TableInfoIntf;

import java.util.Date;
import java.util.Map;

/**
 * This service writes data to a table. Must match column names in the data to the this service with column names in the table
 *
 */
public class DataStoreWriter extends DataFlowServiceBase {
	private static final long serialVersionUID = 1L;
	/**
	 * Returned by getDefError; runService itself reports failures with code 1.
	 */
	private static final int DEF_ERROR_CODE = -9119;
	public static final String PARAM_TABLENAME = "DS_TABLENAME";
	
	/**
	 * Protected so subclasses such as AssignGroupUser write through the same pool set in the
	 * constructor.
	 */
	protected DataStoreUtil dataStore = new DataStoreUtil();

	private TableInfoDB tableInfoDB;

	public DataStoreWriter() {
		dataStore.setDataStorePoolName(Variables.DS_MYSQL);
	}
	
	public MessageIntf runService() {
		MessageIntf msg = getMessage();
		try {
			Map<String, Object> data = msg.getParams();
			Long userId = msg.getUserId();
			Object payLoadObject = workerService.getFieldDataFromMsg(msg, "Object");
			if (payLoadObject instanceof TableInfo) {
				TableInfo tableInfo = (TableInfo) payLoadObject;
				SchemaDataConfig schemaDataConfig = tableInfo.getSchemaDataConfig();
				data = schemaDataConfig.getDataMap();
				if (tableInfoDB == null) {
					tableInfoDB = new TableInfoDB();
					tableInfoDB.setDataStore(dataStore);
				}
				tableInfoDB.setTableInfo(tableInfo);
				tableInfoDB.saveData(Variables.DS_MYSQL, data, userId, schemaDataConfig, "Data Flow");
			}else if(payLoadObject instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String,Object> dataMap = (Map<String, Object>) payLoadObject;
				String tableName = (String) dataMap.get("TABLENAME");
				// One Date feeds both time columns, so DF_LOCALDATETIME and DF_DATETIME hold the
				// same instant.
				Date d = new Date();
				// The stamps are written into the payload map itself, so that map gains the DF_
				// columns as well as the table row.
				dataMap.put("DF_USERID", userId);
				dataMap.put("DF_LOCALDATETIME", d);
				dataMap.put("DF_DATETIME", d);
				dataMap.put("DF_PROCESSEDFLAG", "true");
				dataStore.SaveData(tableName, dataMap, userId);
			}else {
				String tableName = (String) msg.getParam(PARAM_TABLENAME);
				Date d = new Date();
				// Stamps go into the map msg.getParams() returned, the same map then handed to
				// SaveData.
				data.put("DF_USERID", userId);
				data.put("DF_LOCALDATETIME", d);
				data.put("DF_DATETIME", d);
				data.put("DF_PROCESSEDFLAG", "true");
				dataStore.SaveData(tableName, data, userId);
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
	 * Looks up the table's schema through SchemaFactory, marks its config for update with CRUD
	 * code U, then saves aData with the shared TableInfoDB; a failure propagates to the caller
	 * instead of setting an error code.
	 */
	protected void saveTableInfo(String aTableName, Map<String, Object> aData, Long anUserId) throws Exception {
		SchemaFactory schemaFactory = SchemaFactory.getInstance();
		TableInfoIntf tableInfo = schemaFactory.getTableInfo(aTableName);
		SchemaDataConfig schemaDataConfig = tableInfo.getSchemaDataConfig();
		schemaDataConfig.setCrud("U");
		if (tableInfoDB == null) {
			tableInfoDB = new TableInfoDB();
			tableInfoDB.setDataStore(dataStore);
		}
		tableInfoDB.setTableInfo(tableInfo);
		tableInfoDB.saveData(Variables.DS_MYSQL, aData, anUserId, schemaDataConfig, "Data Flow");
	}
	/**
	 * This method is used to create a new instance of the service.
	 */
	public ServicesIntf cloneService() throws Exception {
		return null;
	}
	/**
	 * Default error code to return when an error has been sent by the service
	 * 
	 * @return	integer	Error code
	 */
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
