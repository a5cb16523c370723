/*
 * Describes one table's schema settings (name, primary key, parent used for auditing, foreign key
 * and memory table mappings, validation entries, crud fields, audit and versioning flags) together
 * with the data operations that use them. saveData, auditRow and getDataView share their
 * signatures with TableInfoDB's methods, which read these settings while saving.
 */
package com.cs.software.engine.schema;

import com.cs.software.engine.datastore.DataView;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface TableInfoIntf extends Serializable {
	public TableInfoIntf getTableInfo();	
	
	/**
	 * @return the table name
	 */
	public String getTableName();
	
	public void setTableName(String aName);
	
	public String getPrimaryKey();
	
	public void setPrimaryKey(String aPrimaryKeyName);
	
	/**
	 * When null, audit records name the table itself as parent.
	 */
	public String getParentTable();
	
	public void setParentTable(String aParentTableName);	
	
	public String getParentAuditField();
	
	public void setParentAuditField(String aParentTableField);	
	
	/**
	 * TableInfoDB reads each map's COLUMN, INPUT_COLUMN, FOREIGN_TABLE, FOREIGN_KEY, LOOKUP_COLUMN
	 * and, for cs_setup_lookup, LOOKUPGROUPNAME; a null list means no foreign key step.
	 */
	public List<Map<String, String>> getForeignKey();
	
	public void setForeignKeyMap(Map<String, String> aForeignKey);
	
	public void setForeignKey(List<Map<String, String>> aForeignKey);

	// Memory tables fill columns with the primary keys of tables saved earlier
	public void setMemoryTableMap(Map<String, String> aMemoryTable);
	
	/**
	 * Each map is read for MEMORY_TABLE, the earlier table, and COLUMN, the field to fill.
	 */
	public List<Map<String, String>> getMemoryTable();

	public void setMemoryTable(List<Map<String, String>> aMemoryTableList);
	
	/**
	 * Each entry's CLASSNAME selects a ValidationIntf class, and the whole map is passed to its
	 * init.
	 */
	public List<Map<String, Object>> getValidationList();
	
	public void setValidationList(List<Map<String, Object>> aValidationList);	
	
	public SchemaDataConfig getSchemaDataConfig();
	
	public void setSchemaDataConfig(SchemaDataConfig aSchemaConfig);
	
	public Object getPrimaryKeyValue();
	
	public void setPrimaryKeyValue(Object aValue);	
	
	/**
	 * Semicolon-separated field names that find an existing row when the schema data gives no crud
	 * field of its own.
	 */
	public String getCrudFields();
	
	/**
	 * Fields that should be unique for the table
	 */
	public List<String> getDuplicateFieldList();
	
	public DataView getFields(String aPoolName, String aQuery) throws Exception;
	
	/**
	 * Save data into the same table associated with the table info
	 * 
	 * @param aPoolName
	 * @param aFieldData
	 * @param aSchemaData
	 * @throws Exception
	 */
	public void saveData(String aPoolName, 
			   Map<String, Object> aFieldData, 
			   Long anUserId, 
			   SchemaDataConfigIntf aSchemaData,
			   String aScreenName) throws Exception;	
	
	public void auditRow(Long anUserId, String anAction, String aScreenName,
			Map<String, Object> aData, Map<String, Object> anOldData);
	
	public DataView getDataView(String aPoolName, String aRefName, String aQuery, List<Object> aParams) throws Exception;

	public List<String> getRequiredFields() throws Exception;
	
	public boolean isAudit();
	
	public void setAudit(boolean aFlag);
	
	public boolean isVersioned();
}
