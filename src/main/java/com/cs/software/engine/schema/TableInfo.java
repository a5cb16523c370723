/*
 * Holds one table's settings and uses them to prepare and store a record. The settings are the
 * table name, primary key, parent table, audit/version/non-SQL flags, the fields that identify an
 * existing row, and three rule lists: foreign-key lookups, memory-table links and validation
 * classes. saveData runs a fixed sequence: fill blank output columns by querying foreign tables,
 * fill empty columns from another TableInfo's held primary key, run validators, hash a password,
 * find the existing row on update or delete and audit changed fields, then save. loadTableInfo and
 * saveTableInfo read and write these settings in cs_setup_table and its detail rows in
 * cs_setup_tableinfo, joined by TABLEID. The DataStoreUtil is created lazily from the pool name of
 * whichever method runs first, and primaryKeyValue is state that other TableInfo objects read
 * through their memory rules.
 */
package com.cs.software.engine.schema;

import com.cs.software.api.GenPasswordIntf;
import com.cs.software.api.Variables;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.datastore.MetadataIntf;
import com.cs.software.engine.datastore.TypeBaseIntf;
import com.cs.software.engine.datastore.TypeIntf;
import com.cs.software.engine.datastore.storage.TypeDB;
import com.cs.software.engine.util.ClassCache;
import com.cs.software.engine.util.DateUtil;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * 
 Table Information

 The TableInfo class holds table information like:
 - table name: the name of the table in the data store
 - primary key: the primary key of the table for 'upsert'ing records.
 - parent table: a table with the parent records if the current table has detail records related to the parent table
 - parent auditfield: the parent field in the parent table for grouping the audits. 
 - foreign key mapping 
 - memory table mapping
 - validation

 - - -
 Example:

 TableInfo tableInfo =  new TableInfo();
 tableInfo.setTableName("TablePost");
 tableInfo.setPrimaryKey("PostId"); // the primary key field name of the table
 tableInfo.setDuplicateFields("xxx;xxx;xxx");
 tableInfo.setNonSql(false);
 tableInfo.setAudit(true);
 
 * 
 */
@JsonPropertyOrder(
{ "tableName", "primaryKey", "parentTableName", "parentFieldName",
		"memoryTableList", "foreignKeyList" })
public class TableInfo implements TableInfoIntf
{
	@JsonIgnore
	private static final long serialVersionUID = -5844773718691898618L;

	// Separator of the duplicate-field string; setDuplicateFields splits on it and
	// setDuplicateFieldList joins with it, so "EMAIL;FIRMID" and ["EMAIL","FIRMID"] describe the
	// same key.
	@JsonIgnore
	public static final String FIELD_SEP = ";";

	// ENTRYTYPE values of detail rows; loadTableInfo matches them with case-sensitive equals, and
	// a row with any other value is ignored.
	@JsonIgnore
	private static final String ENTRYTYPE_FOREIGNKEY = "Foreign Key";

	@JsonIgnore
	private static final String ENTRYTYPE_MEMORY = "Memory";

	@JsonIgnore
	private static final String ENTRYTYPE_VALIDATION = "Validation";

	// Clears all detail rows of one table so saveTableInfo can rewrite them from the current
	// lists.
	@JsonIgnore
	private static final String TABLEINFO_DELETE = "DELETE FROM cs_setup_tableinfo WHERE TABLEID = ?";

	@JsonIgnore
	private static final String TABLEINFODETAILSSql = "SELECT * FROM cs_setup_tableinfo WHERE TABLEID = ?";

	// Reference name passed to getData together with the detail query.
	@JsonIgnore
	private static final String TABLEINFODETAILS_REFNAME = "TABLEINFODETAILS";

	@JsonIgnore
	private static final String TABLEINFO_SELECT = "SELECT * FROM cs_setup_table WHERE TABLENAME = ?";

	// Reference name passed to getData together with the table query; loadTableInfo and
	// saveTableInfo both use it.
	@JsonIgnore
	private static final String TABLEINFO_REFNAME = "TABLEINFO_SELECT";

	@JsonIgnore
	private static final int DEF_ERROR_CODE = -9119;

	// Audit comparison length: a string of this many characters or more is cut to its first 999,
	// so a 1500-character value and a 1000-character value both compare as 999 characters.
	@JsonIgnore
	private static final int AUDIT_CHAR_COUNT = 1000;

	// Created on first use from the pool name given to that call; later pool names are ignored
	// while this is set.
	@JsonIgnore
	private DataStoreUtil dataStore;
	// Set by saveData from the matched row on update/delete and again from the map after every
	// save; written as PRIMARYID in audit rows.
	@JsonIgnore
	private Object primaryKeyValue;
	// Reset at the start of each auditRow call and filled from primaryKeyValue on the first
	// audited field.
	@JsonIgnore
	private Object primaryKeyParentValue;
	// Shared by every instance and filled only by the first constructor; auditRow compares field
	// names to it exactly, so case must match.
	@JsonIgnore
	public static Set<String> fieldSkipAuditList = null;
	@JsonIgnore
	private DateUtil dateUtil;
	@JsonIgnore
	private ClassCache classCache;

	// Each map is one lookup rule using the keys COLUMN, INPUT_COLUMN, FOREIGN_TABLE, FOREIGN_KEY
	// and LOOKUP_COLUMN.
	private List<Map<String, String>> foreignKeyList;
	// Each map uses MEMORY_TABLE and COLUMN.
	private List<Map<String, String>> memoryTableList;
	// Each map needs CLASSNAME to run; the whole map is handed to the validator's init.
	private List<Map<String, Object>> validationList;
	// Field names whose values must all match to find the existing row on update or delete;
	// crudFields holds the same names joined by ';'.
	protected List<String> dupFieldList;
	protected SchemaFactory schemaFactory;
	private SchemaDataConfig schemaDataConfig;
	private String crudFields;

	private String tableName;
	private String primaryKey;
	private String parentTableName;
	private String parentFieldName;
	private boolean versionFlag;
	private boolean nonSqlFlag;
	private boolean auditFlag;

	// null constructor
	public TableInfo()
	{
		super();

		// Only the first construction builds the set; later ones reuse it.
		if (fieldSkipAuditList == null)
		{
			fieldSkipAuditList = new HashSet<String>();
			fieldSkipAuditList.add("CREATEDBY");
			fieldSkipAuditList.add("CREATEDDATE");
			fieldSkipAuditList.add("CHANGEDDATE");
			fieldSkipAuditList.add("CHANGEDBY");
			fieldSkipAuditList.add("PASSWORD");
		}
		
		// Defaults: not non-SQL, audited, and versionFlag stays false.
		nonSqlFlag = false;
		auditFlag = true;
	}

	@Override
	public String getTableName()
	{
		return tableName;
	}

	@Override
	public void setTableName(String aTableName)
	{
		tableName = aTableName;
	}

	@Override
	public String getPrimaryKey()
	{
		return primaryKey;
	}

	@Override
	public void setPrimaryKey(String aFieldName)
	{
		primaryKey = aFieldName;
	}

	@Override
	public String getParentTable()
	{
		return parentTableName;
	}

	@Override
	public void setParentTable(String aTableName)
	{
		parentTableName = aTableName;
	}

	@Override
	public String getParentAuditField()
	{
		return parentFieldName;
	}

	@Override
	public void setParentAuditField(String aFieldName)
	{
		parentFieldName = aFieldName;
	}

	@Override
	public List<Map<String, String>> getForeignKey()
	{
		return foreignKeyList;
	}

	@JsonIgnore
	public void setForeignKeyMap(Map<String, String> aData)
	{
		// Appends one rule, creating the list on first use; loadTableInfo adds rules this way.
		if (foreignKeyList == null)
		{
			foreignKeyList = new CopyOnWriteArrayList<Map<String, String>>();
		}
		foreignKeyList.add(aData);
	}

	@Override
	public void setForeignKey(List<Map<String, String>> aData)
	{
		// The caller's list is copied into a new copy-on-write list, so later changes to that list
		// are not seen here, though the maps inside are the same objects; null removes all rules.
		foreignKeyList = (aData == null) ? null : new CopyOnWriteArrayList<Map<String, String>>(aData);
	}

	@JsonIgnore
	public void setMemoryTableMap(Map<String, String> aData)
	{
		if (memoryTableList == null)
		{
			memoryTableList = new CopyOnWriteArrayList<Map<String, String>>();
		}
		memoryTableList.add(aData);
	}

	@Override
	public List<Map<String, String>> getMemoryTable()
	{
		return memoryTableList;
	}

	@Override
	public void setMemoryTable(List<Map<String, String>> aData)
	{
		memoryTableList = (aData == null) ? null : new CopyOnWriteArrayList<Map<String, String>>(aData);
	}

	@JsonIgnore
	public void setValidationMap(Map<String, Object> aData)
	{
		if (validationList == null)
		{
			validationList = new CopyOnWriteArrayList<Map<String, Object>>();
		}
		validationList.add(aData);
	}

	@Override
	public List<Map<String, Object>> getValidationList()
	{
		return validationList;
	}

	@Override
	public void setValidationList(List<Map<String, Object>> aData)
	{
		validationList = (aData == null) ? null : new CopyOnWriteArrayList<Map<String, Object>>(aData);
	}

	public SchemaDataConfig getSchemaDataConfig()
	{
		// Created on first read so this getter never returns null unless a null was set.
		if (schemaDataConfig == null)
		{
			schemaDataConfig = new SchemaDataConfig();
		}
		return schemaDataConfig;
	}

	public void setSchemaDataConfig(SchemaDataConfig aSchemaDataConfig)
	{
		schemaDataConfig = aSchemaDataConfig;
	}

	@JsonIgnore
	public Object getPrimaryKeyValue()
	{
		return primaryKeyValue;
	}

	@JsonIgnore
	public void setPrimaryKeyValue(Object aValue)
	{
		primaryKeyValue = aValue;
	}

	@JsonIgnore
	public void setDataStore(DataStoreUtil aDataStore)
	{
		dataStore = aDataStore;
	}

	public DataView getFields(String aPoolName, String aTableName) throws Exception
	{
		// The pool name only matters when no data store exists yet.
		if (dataStore == null)
		{
			dataStore = new DataStoreUtil();
			dataStore.setDataStorePoolName(aPoolName);
		}

		// Data Retrieval
		String tmpSql = "SELECT * FROM " + aTableName + " WHERE 1 = 2";

		// The condition 1 = 2 matches no rows, so the view carries column metadata only.
		return dataStore.getData(aTableName, tmpSql, null);
	}

	public List<String> getDuplicateFieldList()
	{
		return dupFieldList;
	}

	public String getCrudFields()
	{
		return crudFields;
	}
	
	public void setDuplicateFieldList(List<String> aFieldList)
	{
		// The list is kept as given; crudFields is rebuilt only when it is non-null and non-empty,
		// e.g. ["EMAIL","FIRMID"] gives "EMAIL;FIRMID".
		dupFieldList = aFieldList;
		if (dupFieldList != null)
		{
			for (int i = 0; i < dupFieldList.size(); i++)
			{
				String field = dupFieldList.get(i);
				if (i == 0)
				{
					crudFields = field;
				}
				else
				{
					crudFields += FIELD_SEP + field;
				}
			}
		}
	}
	
	/*
	 * Additional field definitions must be ';' delimited.
	 */
	public void setDuplicateFields(String aDupFields)
	{
		// Null or empty input leaves both the list and crudFields unchanged.
		if ((aDupFields == null) || (aDupFields.isEmpty()))
		{
			return;
		}
		
		crudFields = aDupFields;
		
		// Split names are appended to any list already held, while crudFields takes only this
		// string; "A;B" adds A and B.
		if (dupFieldList == null)
		{
			dupFieldList = new ArrayList<String>();
		}
		String[] fields = aDupFields.split(FIELD_SEP);
		for (int i = 0; i < fields.length; i++)
		{
			dupFieldList.add(fields[i]);
		}
	}

	public boolean isNonSql()
	{
		return nonSqlFlag;
	}
	
	public void setNonSql(boolean aFlag)
	{
		nonSqlFlag = aFlag;
	}

	@Override
	public boolean isAudit()
	{
		return auditFlag;
	}

	@Override
	public void setAudit(boolean aFlag)
	{
		auditFlag = aFlag;
	}

	public boolean isVersioned()
	{
		return versionFlag;
	}

	public void setVersioned(boolean aFlag)
	{
		versionFlag = aFlag;
	}

// When adding or updating data, a Map object of field name to its value must be formatted before calling this
// function.
	@JsonIgnore
	public void saveData(String aPoolName, Map<String, Object> aFieldData, Long anUserId,
      SchemaDataConfigIntf aSchemaData, String aScreenName) throws Exception
	{
		// Pool name is used only if no data store exists yet; schemaFactory is needed by the
		// memory-table step.
		if (dataStore == null)
		{
			dataStore = new DataStoreUtil();
			dataStore.setDataStorePoolName(aPoolName);
		}
		if (schemaFactory == null)
		{
			schemaFactory = SchemaFactory.getInstance();
		}

		// Output lookup mapping - the lookup value comes from the CURRENT input.
		// Use that information to do a lookup for the 'lookup_column' on the second table and then
		// the 'key_column' value and the output result is the 'column' to add to the data.

		/*
		* Example JSON format for the TableInfo class.
		* "foreignKey": [
		*	{
		*		"ENTRYTYPE": "Foreign Key",
		*		"INPUT_COLUMN": "HEADLINE",
		*		"OUTPUT_COLUMN": "TITLE",
		*		"COLUMN": "TITLE",
		*		"FOREIGN_TABLE": "TABLEPOST",
		*		"FOREIGN_KEY": "POSTID",
		*		"LOOKUP_COLUMN": "HEADLINE"
		*	}
		* ]
		* */

		// List of Maps
		List<Object> params = new ArrayList<>();
		// Stays 0 when there are no rules, so the loop is skipped.
		int listSize = 0;
		if (foreignKeyList != null)
		{
			listSize = foreignKeyList.size();
		}
		for (int f = 0; f < listSize; f++)
		{
			// One list is reused for every rule and cleared so each query binds exactly one value.
			params.clear();
			Map<String, String> fData = foreignKeyList.get(f);

			// field result of a foreign key relationship to a lookup/join.
			String tmpValue = fData.get("COLUMN");
			// A rule without COLUMN has nowhere to put its result and is skipped.
			if (tmpValue == null)
			{
				continue;
			}

			// skip lookup if the output column exists for the record, continue to the next record.
			Object outCol = aFieldData.get(tmpValue);
			// A non-empty output value is kept; a value whose string form is empty counts as
			// missing and is looked up.
			if (outCol != null)
			{
				if (!outCol.toString().isEmpty())
				{
					continue;
				}
			}

			// input column is always the lookup key
			Object inputCol = aFieldData.get(fData.get("INPUT_COLUMN"));
			// only need to find output value for a lookup if input has a value
			if (inputCol == null)
			{
				continue;
			}
			// A blank input has nothing to look up, so the output column is left as it is.
			if (inputCol.toString().isEmpty())
			{
				continue;
			}
			// With the example rule this builds SELECT POSTID FROM TABLEPOST WHERE HEADLINE = ?,
			// binding the record's HEADLINE value.
			String keyField = fData.get("FOREIGN_KEY");
			// Do lookup for the foreign key id on the foreign table based on the lookup column and the value in the
			// input field to get the value for the output field name.

			String tmpSql = "SELECT " + keyField + " FROM " + fData.get("FOREIGN_TABLE") + " WHERE " + fData.get("LOOKUP_COLUMN") + " = ?";
			params.add(inputCol);

			// Reference name is the table name plus the rule index, e.g. TablePost0.
			DataView dbView = dataStore.getData(tableName + f, tmpSql, params);
			// value returned
			if (dbView.getRowCount() > 0)
			{
				// The first row's key is used even when several rows match.
				aFieldData.put(tmpValue, dbView.getField(0, keyField));
				dbView.clearTableData();
			}
			else
			{
				// No match still writes the key with a null value, so the output column is present
				// but empty.
				aFieldData.put(tmpValue, null);
			}
		}

		// list of Maps
		// Memory table name - column to fill with that table's current primary key value
		params.clear();
		if (memoryTableList == null)
		{
			listSize = 0;
		}
		else
		{
			listSize = memoryTableList.size();
		}
		for (int f = 0; f < listSize; f++)
		{
			Map<String, String> fData = memoryTableList.get(f);

			String tmpTableName = fData.get("MEMORY_TABLE");
			// The linked table's TableInfo comes from SchemaFactory; an unknown name skips the
			// rule.
			TableInfoIntf tableInfoMemory = schemaFactory.getTableInfo(tmpTableName);
			if (tableInfoMemory == null)
			{
				continue;
			}
			// Only a null or absent column is filled, with the primary key value held by that
			// TableInfo, which its own saveData sets; unlike foreign keys, an empty string counts
			// as present.
			Object keyCol = aFieldData.get(fData.get("COLUMN"));
			if (keyCol == null)
			{
				// take the value from the memory table's primary key value.
				aFieldData.put(fData.get("COLUMN"), tableInfoMemory.getPrimaryKeyValue());
			}
		}

		// list of Maps
		// Field value - validation class name
		if (validationList == null)
		{
			listSize = 0;
		}
		else
		{
			listSize = validationList.size();
		}
		for (int f = 0; f < listSize; f++)
		{
			Map<String, Object> fData = validationList.get(f);
			// Rules without a class name are skipped.
			String className = (String)fData.get("CLASSNAME");
			if ((className != null) && (!className.isEmpty()))
			{
				if (classCache == null)
				{
					classCache = new ClassCache();
				}
				// A null object from the class cache skips the rule without error.
				ValidationIntf valObj = (ValidationIntf)classCache.generateObject(className);
				if (valObj != null)
				{
					// init gets the whole rule map, then doValidation sees this TableInfo and the
					// record as filled so far by the lookups above.
					valObj.init(fData);
					valObj.doValidation(this, aFieldData, anUserId, aScreenName);
					// The first failing validator shuts down and stops the save with its message;
					// nothing has been written yet.
					if (!valObj.isValid())
					{
						String errMsg = valObj.getErrorMessage();
						valObj.shutdown();
						throw new Exception(errMsg);
					}
					valObj.shutdown();
				}
			}
		}

		// Any exception while hashing is printed and not rethrown, so the save goes on.
		try
		{
			// hash screen data password
			String tmpPass = (String)aFieldData.get("PASSWORD");
			// Only a non-empty PASSWORD is replaced by the hashed form; an absent or empty one is
			// left alone.
			if ((tmpPass != null) && (!tmpPass.isEmpty()))
			{
				GenPasswordIntf genPass = Variables.getPasswordClass();
				aFieldData.put("PASSWORD", genPass.encyptPassword(tmpPass));
			}
		}
		catch(Exception ep)
		{
			ep.printStackTrace();
		}

		// For an update or delete, find the existing row based on the crud fields
		String crud = aSchemaData.getCrud();
		// Only "U" or "D", in either case, look up the existing row; null or any other value saves
		// the map as given.
		if ((crud != null) && (crud.equalsIgnoreCase("U") || crud.equalsIgnoreCase("D")))
		{
			boolean runLookup = true;
			String[] fields = null;
			List<Object> keyDataList = new ArrayList<Object>();
			// A crud field set on the screen's schema data overrides the table's own duplicate
			// fields.
			String crudField = aSchemaData.getCrudField();
			if (crudField == null)
			{
				crudField = crudFields;
			}
			if (crudField != null)
			{
				StringBuilder whereKeyBuf = new StringBuilder();
				// needs all fields to match
				fields = crudField.split(";");
				// Upper-cased column names from the table's metadata, read once per lookup.
				Set<String> columnNames = getColumnNames(aPoolName);
				for (int z = 0; z < fields.length; z++)
				{
					if (z > 0)
					{
						whereKeyBuf.append(" AND ");
					}
					whereKeyBuf.append(fields[z]);
					whereKeyBuf.append(" = ?");
					// get data for lookup
					Object crudValue = aFieldData.get(fields[z]);
					if (crudValue != null)
					{
						// Field names are concatenated into the SQL, so a name with a value must
						// be a real column, compared case-insensitively, or the save stops.
						if (!columnNames.contains(fields[z].toUpperCase()))
						{
							throw new Exception("Unknown field name: " + fields[z]);
						}
						keyDataList.add(crudValue);
					}
					else
					{
						// missing the key field data, cannot perform lookup
						runLookup = false;
						break;
					}
				}
				if (runLookup)
				{
					if (tableName.equals("syn_setup_users"))
					{
						System.out.println(tableName);
					}
					String tmpSql = "SELECT * FROM " + tableName + " WHERE " + whereKeyBuf;
					// Only exactly one matching row is used; zero or several rows leave the map
					// unchanged and write no audit.
					DataView dbView = dataStore.getData(tableName + "_LookupKey", tmpSql, keyDataList);
					// A record was found that must be updated. However, if the primary field key was incorrectly provided or
					// is missing, it will be assumed this is a new input of the record.
					// key found
					if (dbView.getRowCount() == 1)
					{
						// The existing row's key goes into the map so the save carries it, and
						// into primaryKeyValue for the audit rows.
						primaryKeyValue = dbView.getField(0, primaryKey);
						aFieldData.put(primaryKey, primaryKeyValue);
						// The stored row is the old side of the audit comparison.
						Map<String, Object> oldData = dbView.getDataMap(0);
						if (crud.equalsIgnoreCase("D"))
						{
							// The delete marker travels in the map passed to SaveData.
							aFieldData.put("_DeleteRecord", "true");
							Map<String, Object> tmpData = new HashMap<String, Object>();
							tmpData.put(primaryKey, primaryKeyValue);
							if (auditFlag)
							{
								auditRow(anUserId, "Delete", aScreenName, aFieldData, oldData);
							}
						}
						else
						{
							if (auditFlag)
							{
								auditRow(anUserId, "Update", aScreenName, aFieldData, oldData);
							}
						}
						dbView.clearTableData();
					}
				}
			}
		}

		// SAVE record
		dataStore.SaveData(tableName, aFieldData, anUserId);
		// The key is read back from the map after SaveData returns and kept for memory-table rules
		// of other tables.
		setPrimaryKeyValue(aFieldData.get(primaryKey));
		// For a versioned table whose map has no <primaryKey>SET value, a second save writes it
		// equal to the key, e.g. POSTID 42 gives POSTIDSET 42.
		if(isVersioned())
		{
			Object idSet = aFieldData.get(primaryKey + "SET");

			if( idSet == null )
			{
				Map<String, Object> idSetUpdate = new HashMap<String, Object>();

				idSetUpdate.put(primaryKey, getPrimaryKeyValue());
				idSetUpdate.put(primaryKey + "SET", getPrimaryKeyValue());

				dataStore.SaveData(tableName, idSetUpdate, anUserId);
			}
		}
	}

	// Returns each column name upper-cased, read from the metadata-only view of getFields.
	private Set<String> getColumnNames(String aPoolName) throws Exception
	{
		Set<String> names = new HashSet<String>();
		DataView view = getFields(aPoolName, tableName);
		Enumeration<TypeBaseIntf> enumType = view.getMetadata().getDataFields();
		while (enumType.hasMoreElements())
		{
			names.add(enumType.nextElement().getTypeIntf().getFieldName().toUpperCase());
		}
		view.clearTableData();
		return names;
	}

	@JsonIgnore
	public void auditRow(Long anUserId, String anAction, String aScreenName, Map<String, Object> aData,
			Map<String, Object> anOldData)
	{
		try
		{
			// A null record writes nothing.
			if (aData != null)
			{
				primaryKeyParentValue = null;
				Map<String, Object> tableFieldMap = aData;
				Map<String, Object> auditData = new HashMap<String, Object>();
				// Only keys of the new record are compared; a column present only in the old row
				// is never audited.
				Iterator<String> it = tableFieldMap.keySet().iterator();
				while (it.hasNext())
				{
					boolean auditField = false;
					String fieldName = it.next();
					Object newValue = aData.get(fieldName);
					// A key missing from the old row takes the new value as its old value, so it
					// compares equal; a key present with null keeps null.
					Object oldValue = anOldData.get(fieldName);
					// field does not exist, skip it
					if ((oldValue == null) && (!anOldData.containsKey(fieldName)))
					{
						oldValue = newValue;
					}
					if (!fieldSkipAuditList.contains(fieldName))
					{
						// A non-empty new value over a null old value is audited with "[NULL]" as
						// the old value.
						if ((newValue != null) && (!newValue.toString().isEmpty()))
						{
							if (oldValue == null)
							{
								auditField = true;
								oldValue = "[NULL]";
							}
							else
							{
								if (dateUtil == null)
								{
									dateUtil = new DateUtil();
								}
								String tmpOldValue = null;
								// Dates go through DateUtil's date-only string, byte arrays are
								// decoded as UTF-8, and anything else uses toString, so both sides
								// compare as strings.
								if (oldValue instanceof Date)
								{
									tmpOldValue = dateUtil.getDateOnlyString((Date)oldValue);
								}
								else if (oldValue instanceof byte[])
								{
									tmpOldValue = new String((byte[])oldValue, "UTF-8");
								}
								else
								{
									tmpOldValue = oldValue.toString();
								}
								String tmpNewValue = null;
								if (newValue instanceof Date)
								{
									tmpNewValue = dateUtil.getDateOnlyString((Date)newValue);
								}
								else if (newValue instanceof byte[])
								{
									tmpNewValue = new String((byte[])newValue, "UTF-8");
								}
								else
								{
									tmpNewValue = newValue.toString();
								}
								if (tmpOldValue.length() >= AUDIT_CHAR_COUNT)
								{
									tmpOldValue = tmpOldValue.substring(0, AUDIT_CHAR_COUNT - 1);
								}
								if (tmpNewValue.length() >= AUDIT_CHAR_COUNT)
								{
									tmpNewValue = tmpNewValue.substring(0, AUDIT_CHAR_COUNT - 1);
								}
								// finally, compare the string values.
								if (!tmpOldValue.equals(tmpNewValue))
								{
									auditField = true;
								}
								else
								{
									auditField = false;
								}
							}
						}
						else
						{
							// A null or empty new value is audited as "[NULL]" only when an old
							// value existed.
							if (oldValue != null)
							{
								auditField = true;
								newValue = "[NULL]";
							}
							else
							{
								auditField = false;
							}
						}
					}
					if (auditField)
					{
						if (primaryKeyParentValue == null)
						{
							primaryKeyParentValue = primaryKeyValue;
						}
						// With no parent table set, the field itself is set to this table's name
						// and keeps it afterwards, so later getParentTable calls and saveTableInfo
						// see that name.
						if (parentTableName == null)
						{
							parentTableName = tableName;
						}
						// Firm and company come from the old row, not from the new data.
						auditData.put("FIRMID", anOldData.get("FIRMID"));
						auditData.put("COMPANYID", anOldData.get("COMPANYID"));
						auditData.put("PRIMARYID", primaryKeyValue);
						auditData.put("PRIMARYID_PARENT", primaryKeyParentValue);
						auditData.put("TABLENAME", tableName);
						auditData.put("TABLENAME_PARENT", parentTableName);
						auditData.put("SCREENNAME", aScreenName);
						auditData.put("FIELDNAME", fieldName);
						auditData.put("VALUE_OLD", oldValue.toString());
						auditData.put("VALUE_NEW", newValue.toString());
						auditData.put("ACTION", anAction);

						dataStore.SaveAuditData(auditData, anUserId);

						// The map is reused for the next changed field, one audit row per field.
						auditData.clear();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@JsonIgnore
	public DataView getDataView(String aPoolName, String aRefName, String aQuery, List<Object> aParams) throws Exception
	{
		// Runs any query on this table's data store, creating it from the pool name on first use.
		if (dataStore == null)
		{
			dataStore = new DataStoreUtil();
			dataStore.setDataStorePoolName(aPoolName);
		}
		return dataStore.getData(aRefName, aQuery, aParams);
	}

	@JsonIgnore
	public boolean loadTableInfo(String aPoolName, String aTableName) throws Exception
	{
		if (dataStore == null)
		{
			dataStore = new DataStoreUtil();
			dataStore.setDataStorePoolName(aPoolName);
		}
		boolean found = false;
		// The name is set before the query so it stays set even when no row is found.
		tableName = aTableName;
		Object tableId = null;
		List<Object> params = new ArrayList<Object>();
		params.add(tableName);
		DataView view = dataStore.getData(TABLEINFO_REFNAME, TABLEINFO_SELECT, params);
		if (view.getRowCount() > 0)
		{
			found = true;
			tableId = view.getField(0, "TABLEID");
			// When found, the stored spelling of the name replaces the argument.
			tableName = view.getFieldStr(0, "TABLENAME");
			primaryKey = view.getFieldStr(0, "PRIMARYKEY");
			parentTableName = view.getFieldStr(0, "TABLENAME_PARENT");
			// An empty stored parent value becomes null, which auditRow treats as no parent.
			if (parentTableName.isEmpty())
			{
				parentTableName = null;
			}
			parentFieldName = view.getFieldStr(0, "AUDITFIELD_PARENT");
			if (parentFieldName.isEmpty())
			{
				parentFieldName = null;
			}
			// These columns are cast straight to boolean.
			versionFlag = (boolean)view.getField(0, "VERSIONFLAG");
			nonSqlFlag = (boolean)view.getField(0, "NONSQLFLAG");
			auditFlag = (boolean)view.getField(0, "AUDITFLAG");
			String tmpDup = view.getFieldStr(0, "DUPLICATEFIELDLIST");
			// Appends to any duplicate fields already held rather than replacing them.
			setDuplicateFields(tmpDup);
			params.clear();
			params.add(tableId);
			DataView view2 = dataStore.getData(TABLEINFODETAILS_REFNAME, TABLEINFODETAILSSql, params);
			for (int i = 0; i < view2.getRowCount(); i++)
			{
				Map<String, String> data = view2.getDataMapStr(i);
				String entry = data.get("ENTRYTYPE");
				// Detail rows store the target column as OUTPUT_COLUMN; it is copied to COLUMN,
				// the key saveData reads.
				data.put("COLUMN", data.get("OUTPUT_COLUMN"));
				if (entry.equals(ENTRYTYPE_FOREIGNKEY))
				{
					setForeignKeyMap(data);
				}
				else if (entry.equals(ENTRYTYPE_MEMORY))
				{
					setMemoryTableMap(data);
				}
				else if (entry.equals(ENTRYTYPE_VALIDATION))
				{
					// Validation rules use the typed row map, so values such as ERRORFLAG keep
					// their types for the validator.
					Map<String, Object> dataV = view2.getDataMap(i);
					setValidationMap(dataV);
				}
			}
			view2.clearTableData();
		}
		view.clearTableData();
		return found;
	}

	@JsonIgnore
	public void saveTableInfo(String aPoolName, Long anUserId) throws Exception
	{
		if (dataStore == null)
		{
			dataStore = new DataStoreUtil();
			dataStore.setDataStorePoolName(aPoolName);
		}
		// The cs_setup_table settings give the primary key name used to read the new id after
		// saving.
		SchemaFactory sf = SchemaFactory.getInstance();
		TableInfoIntf tableInfoTable = sf.getTableInfo("cs_setup_table");
		Object tableId = null;
		List<Object> params = new ArrayList<Object>();
		params.add(tableName);
		DataView view = dataStore.getData(TABLEINFO_REFNAME, TABLEINFO_SELECT, params);
		// An existing row for this table name supplies the TABLEID to update.
		if (view.getRowCount() > 0)
		{
			tableId = view.getField(0, "TABLEID");
		}
		view.clearTableData();
		Map<String, Object> dbData = new HashMap<String, Object>();
		dbData.put("TABLENAME", tableName);
		dbData.put("TABLENAME_DISPLAY", tableName);
		dbData.put("PRIMARYKEY", primaryKey);
		dbData.put("TABLENAME_PARENT", parentTableName);
		dbData.put("AUDITFIELD_PARENT", parentFieldName);
		// The table is always saved as active.
		dbData.put("ACTIVEFLAG", new Boolean(true));
		dbData.put("VERSIONFLAG", new Boolean(versionFlag));
		dbData.put("NONSQLFLAG", new Boolean(nonSqlFlag));
		dbData.put("AUDITFLAG", new Boolean(auditFlag));

		// An existing id makes the save target that row, and all its detail rows are deleted so
		// the lists below replace them.
		if (tableId != null)
		{
			dbData.put("TABLEID", tableId);
			// remove all detail related records
			params.clear();
			params.add(tableId);
			dataStore.doSql(TABLEINFO_DELETE, params);
		}
		// The list is joined with ';', the inverse of setDuplicateFields; no list stores null.
		if (dupFieldList != null)
		{
			StringBuilder dups = new StringBuilder();
			for (int i = 0; i < dupFieldList.size(); i++)
			{
				if (i > 0)
				{
					dups.append(";");
				}
				dups.append(dupFieldList.get(i));
			}
			dbData.put("DUPLICATEFIELDLIST", dups.toString());
		}
		else
		{
			dbData.put("DUPLICATEFIELDLIST", null);
		}
		// The id is then read from the map after SaveData returns, to link the detail rows.
		dataStore.SaveData("cs_setup_table", dbData, anUserId);
		// need the ID to connect to the details
		Object id = dbData.get(tableInfoTable.getPrimaryKey());

		// Each rule map is copied into the row, COLUMN is copied back to OUTPUT_COLUMN and
		// ERRORFLAG is false for foreign-key and memory rules.
		if (foreignKeyList != null)
		{
			for (int i = 0; i < foreignKeyList.size(); i++)
			{
				dbData.clear();
				Map<String, String> data = foreignKeyList.get(i);
				dbData.putAll(data);
				dbData.put("OUTPUT_COLUMN", dbData.get("COLUMN"));
				dbData.put("ENTRYTYPE", ENTRYTYPE_FOREIGNKEY);
				dbData.put("TABLEID", id);
				dbData.put("ERRORFLAG", new Boolean(false));
				dataStore.SaveData("cs_setup_tableinfo", dbData, anUserId);
			}
		}
		if (memoryTableList != null)
		{
			for (int i = 0; i < memoryTableList.size(); i++)
			{
				dbData.clear();
				Map<String, String> data = memoryTableList.get(i);
				dbData.putAll(data);
				dbData.put("OUTPUT_COLUMN", dbData.get("COLUMN"));
				dbData.put("ENTRYTYPE", ENTRYTYPE_MEMORY);
				dbData.put("TABLEID", id);
				dbData.put("ERRORFLAG", new Boolean(false));
				dataStore.SaveData("cs_setup_tableinfo", dbData, anUserId);
			}
		}
		if (validationList != null)
		{
			for (int i = 0; i < validationList.size(); i++)
			{
				dbData.clear();
				Map<String, Object> data = validationList.get(i);
				dbData.putAll(data);
				dbData.put("OUTPUT_COLUMN", dbData.get("COLUMN"));
				dbData.put("ENTRYTYPE", ENTRYTYPE_VALIDATION);
				dbData.put("TABLEID", id);
				// Validation rules keep their own ERRORFLAG, which must be a Boolean, and default
				// to true when it is absent.
				Boolean b = (Boolean)dbData.get("ERRORFLAG");
				if (b == null)
				{
					dbData.put("ERRORFLAG", new Boolean(true));
				}
				dataStore.SaveData("cs_setup_tableinfo", dbData, anUserId);
			}
		}
	}

	@Override
	@JsonIgnore
	public TableInfoIntf getTableInfo()
	{
		// The copy takes names, flags, rules and duplicate fields, but not the data store,
		// primaryKeyValue or schema data config.
		TableInfo ti = new TableInfo();

		ti.setTableName(tableName);
		ti.setPrimaryKey(primaryKey);
		ti.setParentTable(parentTableName);
		ti.setParentAuditField(parentFieldName);

		// COPY SUPPORT - the lists are copied so the copy does not share list instances with this object.
		if (foreignKeyList != null)
		{
			ti.setForeignKey(new ArrayList<Map<String, String>>(foreignKeyList));
		}
		if (memoryTableList != null)
		{
			ti.setMemoryTable(new ArrayList<Map<String, String>>(memoryTableList));
		}
		if (validationList != null)
		{
			ti.setValidationList(new ArrayList<Map<String, Object>>(validationList));
		}
		ti.setVersioned(versionFlag);
		if (dupFieldList != null)
		{
			ti.setDuplicateFieldList(new ArrayList<String>(dupFieldList));
		}
		ti.setNonSql(nonSqlFlag);
		ti.setAudit(auditFlag);

		return ti;
	}
	
	@Override
	@JsonIgnore
	public List<String> getRequiredFields()
		throws Exception
	{
		List<String> reqFieldList = new ArrayList<String>();
		
		// Uses the MySQL pool constant when no data store exists yet.
		DataView view = getFields(Variables.DS_MYSQL, tableName);
		MetadataIntf meta = view.getMetadata();
		Enumeration<TypeBaseIntf> enumType = meta.getDataFields();
		while (enumType.hasMoreElements() == true) 
		{
			TypeBaseIntf typeBase = enumType.nextElement();
			// Each metadata field is cast to TypeDB to read its nullability.
			TypeDB typeDB = (TypeDB)typeBase;
		    TypeIntf type = typeBase.getTypeIntf();
		    String fieldName = type.getFieldName();
		    // The primary key is left out by exact name match; every other non-nullable column is
		    // required.
		    if (!fieldName.equals(getPrimaryKey()))
		    {
		    		if (!typeDB.isNullAllowed())
		    		{
		    			reqFieldList.add(fieldName);
		    		}
		    }
		}
		view.clearTableData();
		
		return reqFieldList;
	}
	
	@JsonIgnore
	public int getDefError()
	{
		// Always the fixed default error code -9119.
		return DEF_ERROR_CODE;
	}
}
