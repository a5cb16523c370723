package com.cs.software.engine.datastore;

import com.cs.software.api.StringEncryptionIntf;
import com.cs.software.api.Variables;
import com.cs.software.engine.datastore.database.DataSource;
import com.cs.software.engine.datastore.database.DataSourceMgr;
import com.cs.software.engine.datastore.database.DatabaseFactory;
import com.cs.software.engine.datastore.database.TableAccess;
import com.cs.software.engine.util.ClassCache;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataStoreUtil {
	
	private final static int DEF_ERROR_CODE = -9119;

	private DatabaseQuery databaseQuery;
	private Map<String, TableAccess> tableMap = new HashMap<String, TableAccess>();
	private String dataStorePoolName;

	
	public String getDataStorePoolName()
	{
		return dataStorePoolName;
	}

	/**
	 * Use to set the connection poolname string
	 * 
	 * @param aPoolName the poolName to set
	 */
	public void setDataStorePoolName(String aPoolName) 
	{
		dataStorePoolName = aPoolName;
	}

	
	public DatabaseQuery getDatabaseQuery() throws Exception
	{
		if (databaseQuery == null)
		{
			databaseQuery = new DatabaseQuery(dataStorePoolName);
		}
		
		return databaseQuery;
	}

	public void turnOfflogging(boolean aFlag) throws Exception
	{
		if (databaseQuery == null)
		{
			databaseQuery = new DatabaseQuery(dataStorePoolName);
		}
		databaseQuery.turnOfflogging(aFlag);
	}

	/*
	 *Retrieves the primary key field name of the table
	 */
	public String getPrimaryKeyFieldName(String aTableName)
	{
		TableAccess tableAccess;
		
		tableAccess = tableMap.get(aTableName);
		if (tableAccess == null)
		{
			tableAccess = new TableAccess(dataStorePoolName, aTableName);
			tableMap.put(aTableName, tableAccess);
		}
		
		return tableAccess.getPrimaryKeyFieldName();
	}

	/*
	 *Sends a doSql Transaction 
	 */
	public int doSql(String aSql, List<Object> aParams) throws Exception
	{
		if (databaseQuery == null)
		{
			databaseQuery = new DatabaseQuery(dataStorePoolName);
		}
		if (aParams == null)
		{
			return databaseQuery.doSQL(aSql);
		}
		if (aParams.size() == 0)
		{
			return databaseQuery.doSQL(aSql);
		}
		return databaseQuery.doSQL(aSql, aParams, false);
	}
	
	/*
	 *Sends a SQL to drivers
	 */
	public DataView getData(String aRefName, String aSql, List<Object> aParams) throws Exception
	{
		if (databaseQuery == null)
		{
			databaseQuery = new DatabaseQuery(dataStorePoolName);
		}
		if (aParams == null)
		{
			databaseQuery.doQuery(aRefName, aSql);
		}
		else
		{
			if (aParams.size() == 0)
			{
				databaseQuery.doQuery(aRefName, aSql);
			}
			else
			{
				databaseQuery.doQuery(aRefName, aSql, aParams, false);
			}
		}

		return databaseQuery.getDataView(aRefName);
	}
	
	/*
	 *Saves the data to the specified table
	 */
	public void SaveData(String aTableName, Map<String, Object> aFieldData, Long anUserId) throws Exception
	{
		if (databaseQuery == null)
		{
			databaseQuery = new DatabaseQuery(dataStorePoolName);
		}	

		TableAccess tableAccess;
		tableAccess = tableMap.get(aTableName);
		if (tableAccess == null)
		{
			tableAccess = new TableAccess(dataStorePoolName, aTableName);
			tableMap.put(aTableName, tableAccess);
		}
		
		Object activeFlag = aFieldData.get("ACTIVEFLAG");
		if (activeFlag == null)
		{
			aFieldData.put("ACTIVEFLAG", new Boolean(true));
		}
		
		String primaryKey = tableAccess.getPrimaryKeyFieldName();
		Object primaryKeyValue = aFieldData.get(primaryKey);
		
		Date d = new Date();

		if(primaryKeyValue != null) 
		{
			String delRec = (String)aFieldData.get("_DeleteRecord");
			if ((delRec != null) && delRec.equals("true"))
			{
				tableAccess.applyTableData(databaseQuery, DataStoreTableIntf.TABLE_DELETE, aFieldData);
			}
			else
			{
				aFieldData.put("CHANGEDDATE", d);		
				aFieldData.put("CHANGEDBY", anUserId);
				tableAccess.applyTableData(databaseQuery, DataStoreTableIntf.TABLE_UPDATE, aFieldData);
			}
		}
		else
		{
			aFieldData.put("CREATEDDATE", d);		
			aFieldData.put("CREATEDBY", anUserId);
			aFieldData.put("CHANGEDDATE", d);		
			aFieldData.put("CHANGEDBY", anUserId);
			tableAccess.applyTableData(databaseQuery, DataStoreTableIntf.TABLE_INSERT, aFieldData);
			primaryKeyValue = tableAccess.getIdentityValue();
			aFieldData.put(primaryKey, primaryKeyValue);
		}
	}
	
	/*
	 *Saves the data list to the specified table
	 */
	public void SaveDataList(String aTableName, List<Map<String, Object>> aFieldDataList, Long anUserId) throws Exception
	{
		if (databaseQuery == null)
		{
			databaseQuery = new DatabaseQuery(dataStorePoolName);
		}	

		TableAccess tableAccess;
		tableAccess = tableMap.get(aTableName);
		if (tableAccess == null)
		{
			tableAccess = new TableAccess(dataStorePoolName, aTableName);
			tableMap.put(aTableName, tableAccess);
		}
		
		String primaryKey = tableAccess.getPrimaryKeyFieldName();
		Map<String, Object> dataRow;
		
		Date d = new Date();
		int t;
		Object primaryKeyValue;
		String delRec;

		boolean update = false;
		databaseQuery.doTransaction();
		try
		{
			for (t = 0; t < aFieldDataList.size(); t++)
			{
				dataRow = aFieldDataList.get(t);

				primaryKeyValue = dataRow.get(primaryKey);
				if(primaryKeyValue != null) 
				{
					delRec = (String)dataRow.get("_DeleteRecord");
					if ((delRec != null) && delRec.equals("true"))
					{
						tableAccess.applyTableData(databaseQuery, DataStoreTableIntf.TABLE_DELETE, dataRow);
					}
					else
					{
						dataRow.put("CHANGEDDATE", d);		
						dataRow.put("CHANGEDBY", anUserId);
						tableAccess.applyTableData(databaseQuery, DataStoreTableIntf.TABLE_UPDATE, dataRow);
					}
				}
				else
				{
					dataRow.put("CREATEDDATE", d);		
					dataRow.put("CREATEDBY", anUserId);
					dataRow.put("CHANGEDDATE", d);		
					dataRow.put("CHANGEDBY", anUserId);
					tableAccess.applyTableData(databaseQuery, DataStoreTableIntf.TABLE_INSERT, dataRow);
					primaryKeyValue = tableAccess.getIdentityValue();
					dataRow.put(primaryKey, primaryKeyValue);
				}
			}
			update = true;
		}
		finally
		{
			databaseQuery.doCommit(update);
		}
	}
	
	/*
	 *Saves the audit data record
	 */
	public void SaveAuditData(Map<String, Object> aFieldData, Long anUserId) throws Exception
	{
		if (databaseQuery == null)
		{
			databaseQuery = new DatabaseQuery(dataStorePoolName);
		}	

		TableAccess tableAccess;
		tableAccess = tableMap.get("cs_security_dataaudit");
		if (tableAccess == null)
		{
			tableAccess = new TableAccess(dataStorePoolName, "cs_security_dataaudit");
			tableMap.put("cs_security_dataaudit", tableAccess);
		}
		
		aFieldData.put("CREATEDDATE", new Date());		
		aFieldData.put("CREATEDBY", anUserId);
		tableAccess.applyTableData(databaseQuery, DataStoreTableIntf.TABLE_INSERT, aFieldData);
	}
	
	/*
	 *Retrieves DB vendor name from drivers
	 */
	public String getVendorName() 
	{
		try
		{
			if (databaseQuery == null)
			{
				databaseQuery = new DatabaseQuery(dataStorePoolName);
			}
			
			return databaseQuery.getDBAccess().getVendorName();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return "Unknown";
	}

	
	public void shutdown()
	{
		
	}

	/**
	 * Used to connect to DB using the DataStorePoolName
	 * 
	 * @param aDatabaseParam Map of the data store parameters
	 * @throws Exception
	 */
	public void connectToDB(Map<String, String> aDatabaseParam) throws Exception
	{
		DataSourceMgr dataSourceMgr = DataSourceMgr.getInstance();
		DataSource ds = null;
		String className;
		String databaseName;
		String ipAddr;
		String portNumber;
		String user;
		String password;
		int error;

		//See if we have already created a pool, if we
		//have just return
		try
		{
			dataStorePoolName = aDatabaseParam.get(DBAccessIntf.SETUP_PARAM_POOLNAME);
			ds = dataSourceMgr.getDataSource(dataStorePoolName);
		}
		catch (Exception e)
		{
		}
		
		if (ds == null)
		{
			className = aDatabaseParam.get(DBAccessIntf.SETUP_PARAM_DATABASECLASSNAME);
			databaseName = aDatabaseParam.get(DBAccessIntf.SETUP_PARAM_DATABASENAME);
			ipAddr = aDatabaseParam.get(DBAccessIntf.SETUP_PARAM_IPADDR);
			portNumber = aDatabaseParam.get(DBAccessIntf.SETUP_PARAM_PORTNUMBER);
			user = aDatabaseParam.get(DBAccessIntf.SETUP_PARAM_USER);
			password = aDatabaseParam.get(DBAccessIntf.SETUP_PARAM_PASSWORD);
			//If the password is encrypted, use the instance of the specified interface to normalize it.
			String passEncrypted = aDatabaseParam.get(DBAccessIntf.SETUP_PARAM_ENCRYPTED);
			if (passEncrypted != null && passEncrypted.equals("true")){
				String encryptionClassName = aDatabaseParam.get(DBAccessIntf.SETUP_PARAM_ENCRYPTCLASSNAME);
				if (encryptionClassName == null || encryptionClassName.isEmpty()){
					throw new Exception("Error retrieving EncryptionClassName from setup.");
				}
				ClassCache classCache = new ClassCache();
				StringEncryptionIntf encryptionClass = (StringEncryptionIntf) classCache.generateObject(encryptionClassName);
				password = encryptionClass.decryptString(password);
			}
	
	
	
			ds = DatabaseFactory.createDataSource(dataStorePoolName,
										className,
										databaseName,
										ipAddr, 
										portNumber);
			error = ds.createConnectionPool(dataStorePoolName,
										user,
										password,
										1,
										5,
										false);
			if (error > 0)
			{
				throw new Exception("Failed to create connection pool " + "error: "+error);
			}
			
			dataSourceMgr.setDataSource(dataStorePoolName, ds);
			Variables.DS_MYSQL = dataStorePoolName;
			}
	}


	
	public void removeMetadata(String aRefName)
	{
		databaseQuery.removeMetadata(aRefName);
	}
	


	public int getDefError()
	{
		return DEF_ERROR_CODE;
	}
}
