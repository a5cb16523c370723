package com.cs.software.engine.datastore;

import com.cs.software.api.DataStoreParamIntf;

import java.text.Format;
import java.util.List;
import java.util.Map;

/**
 * This interface definition is used when connecting viewbean classes 
 * directly to the datastore.
 *
 */
public interface DataStoreTableIntf { 

	/**
	 * Used to identify the type of statement which TableAccess 
	 * will create and execute as a preparedStatment.
	 */
    public final static int TABLE_INSERT = 1;
	public final static int TABLE_UPDATE = 2;
	public final static int TABLE_DELETE = 3;
	public final static int TABLE_VIEW_BY_KEY = 4;
	
	
	/**
	 * The <code>createFieldMap</code> function is used map
	 * variable field names to database field names.  You 
	 * must map fieldnames if they vary from database field names.
	 * 
	 * @param aFieldMap Map the viewbean fieldnames (Map Key name) 
	 * to database field names (Map Value) to use when building SQL statements.
	 */
	void createFieldMap(Map<String, String> aFieldMap);
	
	/**
	 * Get the value of the db O/S table identity value.
	 * @return the identityValue
	 */
	Object getIdentityValue();
	
	/**
	 * Get the value of the db O/S table identity value.
	 * @return the identityValue
	 */
	Long getIdentityLongValue();

	/**
	 * Set the value of the db O/S table identity value.
	 * @param aIdentityValue the identityValue to set
	 */
	void setIdentityValue(Object aIdentityValue);

	/**
	 * Clears record identity value, for use when record value has been duplicated to create a new record.
	 */
	void resetIdentityValue();
	
	public String getPrimaryKeyFieldName();

	/**
	 * Sets the name of the identity viewbean field name 
	 * and the name name of the same identity field in the database.
	 * 
	 * @param aFieldName Name of identity viewbean field name
	 * @param aColumnName Name of the identity field in the database
	 */
    void setIdentityField(String aFieldName, String aColumnName);
    
	/**
	 * Turns on/off the use of all data fields.  This is 
	 * used to initialize the data fields before building 
	 * SQL statements. 
	 *  
	 * @param aFlag
	 */
    void setFieldsUse(boolean aFlag);
    
	/**
	 * Gets the poolName used with the db connection pool
	 * 
	 * @return the the poolName used with the db connection pool
	 */
	String getPoolName();
	
	/**
	 * Gets the tableName used in SQL statements
	 * 
	 * @return the tableName used in SQL statements
	 */
	String getTableName();   
	
	/**
	 * This returns the db2 view name.  If a view 
	 * name exist, its sql is autogererated using the 
	 * tables native sql query keys.
	 * 
	 * @return db2 view name
	 */
	String getViewName();
	
	/**
	 * Use this to get the map use for putting the table
	 * variables into the db backend.
	 * 
	 * @return Map of Parameters (of <code>com.cs.software.api.DataStoreParamIntf</code>)
	 */
	Map<String, DataStoreParamIntf> getParameterMap();
	
	/**
	 * Use this to get a list of the table variables to be
	 * used in building SQL statements or creating Datasets.
	 * 
	 * @return List of Parameters (of <code>com.cs.software.api.DataStoreParamIntf</code>)
	 */
	List<DataStoreParamIntf> getParameterList();
	
	/**
	 * <p>Turns off and on the Database field so that it will not be included in the fields 
	 * used for the PreparedStatment used for SQL or Table Data Processing.</p>
	 * 
	 * @param aField Name of the field to turn on/off
	 * @param aUse Turn on of off, true is on, false is off
	 */
	void setUse(String aField, boolean aUse);
	
	/**
	 * Retrieve the named Database parameter field.
	 * 
	 * @param aField Name of the database field
	 * @return <code>DataStoreParamIntf</code> for the field
	 */
	DataStoreParamIntf getDBParam(String aField);
	
	/**
	 * Used to updated the table data currently held in memory
	 * 
	 * @param aField Name of the database field
	 * @param aValue Updated data value
	 */
	void setObject(String aField, Object aValue);
	
	/**
	 * Used to updated the table data currently held in memory
	 * 
	 * @param aField Name of the database field
	 * @param aValue Updated data value as a string that will be converted to the database field type
	 */
	void setObject(String aField, String aValue);
	
	/**
	 * Use to set the object value, during the creation and reniewal
	 * of a <code>DataSetDefinitionList</code> during table/view read operations
	 * 
	 * @param aField Name of the database field
	 * @param aValue Updated data value cast as an Object
	 */
	void setObjectList(String aField, Object aValue);
	
	/**
	 * Use to set the object value, during the creation and renewal
	 * of a <code>DataSetDefinitionList</code> during table/view read operations
	 * 
	 * @param aField Name of the database field
	 * @param aValue Updated data value as a string that will be converted to the database field type
	 */
	void setObjectList(String aField, String aValue);
	
	/**
	 * Return the Background view SQL statement. The table/view key columns 
	 * must be applied separately.
	 * 
	 * @return String representation of the Backend viewSQL
	 */
	String getViewSql();
	
	/**
	 * <p>Return the SQL Preprared Statement to insert a record into the backend data store.</p>
	 * 
	 * @param isTableAccess set to true if the insert sql will be used in a tableAccess operation, 
	 * ie if fields are not set to in on a field by field basis. 
	 * @return String representation of the Backend SQL insert.
	 */
	String getInsertSql(boolean isTableAccess);
	
	/**
	 * <p>Return the SQL Prepared Statement to update a record in the backend data store.</p>
	 * 
	 * @param isRecordUpdate set to true if the fields are set to in on a record by record basis.
	 * @param isTableAccess set to true if the update sql will be used in a tableAccess operation, 
	 * @return String representation of the Backend SQL update.
	 */
	String getUpdateSql(boolean isRecordUpdate, boolean isTableAccess);
	
	
	/**
	 * Return the Delete SQL. This uses all flagged table key columns.
	 * 
	 * @return String representation of the Backend delete sql
	 */
	String getDeleteSql();
	
	/**
	 * Runs the SQL read qry for the <code>DataView</code> or <code>ResultSet</code>.
	 * 
	 * @param aRefName Reference name for DataView
	 * @param aReadSql Query SQL
	 * @param aDatabaseQuery DatabaseQuery class used to run the context of the database operations
	 * @throws Exception could be database or datatype errors
	 */
	void doQuery(String aRefName, String aReadSql, DatabaseQuery aDatabaseQuery) throws Exception;
		
	/**
	 * Runs the SQL insert qry to save the table/view record.
	 * 
	 * @param aDatabaseQuery DatabaseQuery class used to run the context of the database operations
	 * @return synchValue return from insert sql
	 * @throws Exception could be database or datatype errors
	 */
	int doInsertSql(DatabaseQuery aDatabaseQuery) throws Exception;
	
	/**
	 * Runs the SQL insert qry to save the table/view record.
	 * 
	 * @param aDatabaseQuery DatabaseQuery class used to run the context of the database operations
	 * @param aTransactionFlag Change the autoCommit value.
	 * @return synchValue return from insert sql
	 * @throws Exception could be database or datatype errors
	 */
	int doInsertSql(DatabaseQuery aDatabaseQuery, boolean aTransactionFlag) throws Exception;
	
	/**
	 * Runs the SQL insert qry to save the table/view record.
	 * 
	 * @param aDatabaseQuery DatabaseQuery class used to run the context of the database operations
	 * @param isUsingTable If set to true, put data directly to backend table using metadata
	 * @param aTransactionFlag Change the autoCommit value.
	 * @return synchValue return from insert sql
	 * @throws Exception could be database or datatype errors
	 */
	int doInsertSql(DatabaseQuery aDatabaseQuery, boolean isUsingTable, boolean aTransactionFlag) throws Exception;
	
	/**
	 * Runs the SQL update qry to save the table/view record.
	 * 
	 * @param aDatabaseQuery DatabaseQuery class used to run the context of the database operations
	 * @return synchValue return from update sql
	 * @throws Exception could be database or datatype errors
	 */
	int doUpdateSql(DatabaseQuery aDatabaseQuery) throws Exception;
	
	/**
	 * Runs the SQL update qry to save the table/view record.
	 * 
	 * @param aDatabaseQuery DatabaseQuery class used to run the context of the database operations
	 * @param isUsingTable If set to true, put data directly to backend table using metadata
	 * @return synchValue return from update sql
	 * @throws Exception could be database or datatype errors
	 */
	int doUpdateSql(DatabaseQuery aDatabaseQuery, boolean isUsingTable) throws Exception;
	
	/**
	 * Runs the SQL update qry to save the table/view record.
	 * 
	 * @param aDatabaseQuery DatabaseQuery class used to run the context of the database operations
	 * @param isUsingTable If set to true, put data directly to backend table using metadata
	 * @param aTransactionFlag Change the autoCommit value.
	 * @return synchValue return from update sql
	 * @throws Exception could be database or datatype errors
	 */
	int doUpdateSql(DatabaseQuery aDatabaseQuery, boolean isUsingTable, boolean aTransactionFlag) throws Exception;
	
	int doSql(DatabaseQuery aDatabaseQuery, String aSql) throws Exception;
	
	/**
	 * Table Access level method to directly access the table to save/delete/edit records
	 *
	 * @param aDatabaseQuery DatabaseQuery class used to run the context of the database operations
	 * @param aAction Action using one of following options, TABLE_INSERT, TABLE_UPDATE, TABLE_DELETE, and TABLE_VIEW_BY_KEY
	 * @param aFieldData Data to be used for read, update, insert, or delete operations. Key value should only be used for reads and deletes.
	 * @throws Exception could be database or datatype errors
	 */
	void applyTableData(DatabaseQuery aDatabaseQuery,int aAction, Map<String, Object> aFieldData) throws Exception;
	
	/**
	 * <p>Table Access level method to directly access the table to save/delete/edit records. If using <code>aTransactionFlag</code>
	 * for multi-transaction operations, you must execute a doCommit and doRollback at the <code>DatabaseQuery</code> level.</p>
	 * 
	 * <p>Normal Table access protocol on preparedstatements is for the flagged fields to be setup one time during the initialization of 
	 * the state stream queue in TableAccess. Once a preparedstatement expires, the existing data exist following the statements
	 * execution. For updates, any fields not specifically targeted will retain their original values and/or be overwritten by the
	 * data in the the next statement execution.</p>
	 * 
	 * @param aDatabaseQuery DatabaseQuery class used to run the context of the database operations
	 * @param aAction Action using one of following options, TABLE_INSERT, TABLE_UPDATE, TABLE_DELETE, and TABLE_VIEW_BY_KEY
	 * @param aFieldData Data to be used for read, update, insert, or delete operations. Key value should only be used for reads and deletes.
	 * @param aNoKeyFlag For insert and update operations, this flag determines whether to use the data in the <code>aFieldData</code> key 
	 * fields to set the <code>@@WHERE_CLAUSE</code>. This enables the infamous aka "NoKeyAccess" used when data if first voided or zeroed 
	 * out and then the table is updated directly.
	 * @param aTransactionFlag Change the autoCommit value.
	 * @throws Exception could be database or datatype errors
	 */
	void applyTableData
		(DatabaseQuery aDatabaseQuery, int aAction, Map<String, Object> aFieldData, boolean aNoKeyFlag, boolean aTransactionFlag) throws Exception;
	
	/**
	 * Sets the format for a field on the 
	 * table.  ie Formatting of Date and Numbers.
	 * 
	 * @param aDatabaseQuery used to run the context of the database operations
	 * @param aName Column name to set format.
	 * @param aFormat Format to use.
	 */
	public void setFieldFormat(DatabaseQuery aDatabaseQuery, String aName, Format aFormat);
	
	/**
	 * Sets the format for a field on the 
	 * table.  ie Formatting of Date and Numbers.
	 * 
	 * @param aDatabaseQuery used to run the context of the database operations
	 * @param aFieldNumber Column number to set format.
	 * @param aFormat Format to use.
	 */
	public void setFieldFormat(DatabaseQuery aDatabaseQuery, int aFieldNumber, Format aFormat);
	
	/**
	 * Return the data in String format after the data
	 * has been executed against the backend pool.  Make sure
	 * the data contains rows.
	 * 
	 * @param aDatabaseQuery used to run the context of the database operations
	 * @param aColumnName Column name to get data.
	 * 
	 * @return String representation of the data.
	 */
	public String getFieldStr(DatabaseQuery aDatabaseQuery, String aColumnName);
	
	/**
	 * Return the XML data after the data
	 * has been executed against the backend pool.  Make sure
	 * the data contains rows.
	 * 
	 * @param aDatabaseQuery used to run the context of the database operations
	 * @param aColumnName Column name to get data.
	 * 
	 * @return XML Stream representation of the data.
	 */
	public String getXmlData(DatabaseQuery aDatabaseQuery, String aColumnName);
	
	/**
	 * This is used to iterator through the table data
	 * and put it into the database.
	 * 
	 * @param aTableActionType Action using one of following options, TABLE_INSERT, TABLE_UPDATE, and TABLE_DELETE
	 * @param aRecordDataList Data list used for insert/update and delete.
	 * @param aDatabaseQuery DatabaseQuery class used to run the context of the database operations.
	 */
	public int[] doBatch(DatabaseQuery aDatabaseQuery, int aTableActionType, List<Map<String, Object>> aRecordDataList) throws Exception;	
	
	/**
	 * Used to remove the references to the table class
	 * used for a page.
	 * 
	 */
	void cleanUp();
}
