/*
 * Saves one row of field data into the table described by a TableInfoIntf, changing the caller's
 * map in place before the write. saveData fills foreign key columns by looking up ids from an
 * input value, copies primary keys kept from earlier saves into memory-table columns, runs each
 * configured validation class and encrypts PASSWORD. For an update or delete crud setting it then
 * finds the existing row by the crud fields, marks __CRUD and audits the changed fields through
 * auditRow. tableInfoMap, primaryKeyValue and the data store persist across calls on one instance,
 * so the order of saveData calls decides which earlier primary keys a later table can use;
 * setTableInfo must be called before saveData or auditRow.
 */
package com.cs.software.engine.schema;

import com.cs.software.api.GenPasswordIntf;
import com.cs.software.api.Variables;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.util.ClassCache;
import com.cs.software.engine.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * Saves data for a table to the data store: resolves foreign key ids, fills in primary keys
 * of tables saved earlier (memory tables), runs the table validations, encrypts passwords,
 * looks up existing rows by the crud fields and audits the changed fields.
 * </pre>
 */
public class TableInfoDB {
	private static final int DEF_ERROR_CODE = -9119;

    /**
     * Used only when comparing audit values: a string of this length or longer is cut to its first
     * 999 characters, so two texts that differ only after that point compare equal and are not
     * audited, while the stored VALUE_OLD and VALUE_NEW keep the full values.
     */
    private static final int AUDIT_CHAR_COUNT = 1000;
	
	/**
	 * Filled after each save with the table name and the primary key the map then holds, and read
	 * by the memory-table step of later saveData calls on the same instance; saving the same table
	 * again replaces its entry.
	 */
	private Map<String, Object> tableInfoMap = new HashMap<String, Object>();  //<table_name, primary key value>
	private ClassCache classCache;
	private DataStoreUtil dataStore;
	private TableInfoIntf tableInfo;
	/**
	 * Set when the crud lookup finds exactly one existing row and again after each save; auditRow
	 * writes it as PRIMARYID.
	 */
	private Object primaryKeyValue;
	/**
	 * Reset at the start of each auditRow and set from primaryKeyValue on the first audited field,
	 * so PRIMARYID_PARENT equals PRIMARYID in every audit record written here.
	 */
	private Object primaryKeyParentValue;
	private DateUtil dateUtil;
	
	public Object getPrimaryKeyValue() {
		return primaryKeyValue;
	}

	public void setPrimaryKeyValue(Object aValue) {
		primaryKeyValue = aValue;
	}

	public void setDataStore(DataStoreUtil aDataStore) {
		this.dataStore = aDataStore;
	}	
	
	public void setTableInfo(TableInfoIntf aTable) {
		this.tableInfo = aTable;
	}
	
	/**
	 * Save data into the same table associated with the table info.
     * Based on the schema data configuration crud value:
     *         1. Create data by default
     *         2. Update or delete when a row is found with the crud fields. If the table uses audit then the changes are audited
	 * 
	 * @param aPoolName
	 * @param aFieldData
	 * @throws Exception
	 */	
	public void saveData(String aPoolName, 
						 Map<String, Object> aFieldData, 
						 Long anUserId, 
						 SchemaDataConfigIntf aSchemaData,
						 String aScreenName) throws Exception
	{		
		// A store is created for aPoolName only when none was set, so a store given through
		// setDataStore or made by an earlier call is reused and the pool name is then ignored.
		if (dataStore == null) {
			dataStore = new DataStoreUtil();
			dataStore.setDataStorePoolName(aPoolName);
		}
		
		List<Object> params = new ArrayList<Object>();		
		int listSize = 0;
		List<Map<String, String>> foreignKeyList = tableInfo.getForeignKey();
		List<Map<String, String>> memoryTableList = tableInfo.getMemoryTable();
		List<Map<String, Object>> validationList = tableInfo.getValidationList();
		String tableName = tableInfo.getTableName();
		String primaryKey = tableInfo.getPrimaryKey();
		boolean auditFlag =  tableInfo.isAudit();
    		   
	    ///////////////////////
		// Fix foreign key ids
		// Input Column value is required to have a row lookup using the FOREIGN_KEY and LOOKUP_COLUMN
		if (foreignKeyList != null) {
			listSize = foreignKeyList.size();
		}
		
		// For each foreign key entry, COLUMN names the id field to fill; only when that field is
		// missing or blank and INPUT_COLUMN holds a value is the id fetched from FOREIGN_TABLE by
		// matching LOOKUP_COLUMN to that value, and params is cleared each pass because it is
		// shared.
		for(int f = 0; f < listSize; f++) {
			params.clear();
			
			Map<String, String> fData = foreignKeyList.get(f);
			String tmpValue = fData.get("COLUMN");			
			
			if (tmpValue == null) {
				continue;
			}
    		
			Object outCol = aFieldData.get(tmpValue);
			if (outCol == null || outCol.toString().isEmpty()) {
				Object inputCol = aFieldData.get(fData.get("INPUT_COLUMN"));
				if (inputCol != null && !inputCol.toString().isEmpty()) {
					String foreignTableName = fData.get("FOREIGN_TABLE");
					String keyField = fData.get("FOREIGN_KEY");

               String tmpSql = new StringBuilder("SELECT F.")
                                   .append(keyField).append(" FROM ").append(foreignTableName).append(" F").toString();

               // For cs_setup_lookup the group name must be added to params before the input
               // value, matching the order of the two ? placeholders: the one in the join comes
               // before the one in the WHERE clause.
               if (foreignTableName.equals("cs_setup_lookup")) {
                  String lookupGroup = fData.get("LOOKUPGROUPNAME");
                        
                  params.add(lookupGroup);

                  // need to inner join on the lookupgroup and name if the table is lookup
                  tmpSql = new StringBuilder(tmpSql)
                              .append(" INNER JOIN (SELECT LOOKUPGROUPID FROM cs_setup_lookupgroup WHERE GROUPNAME = ?) G ON F.LOOKUPGROUPID = G.LOOKUPGROUPID").toString();
               }

               tmpSql = new StringBuilder(tmpSql).append(" WHERE F.").append(fData.get("LOOKUP_COLUMN"))
                               .append(" = ?").toString();      
	               
               params.add(inputCol);

               // The reference name is the table name plus the loop index, e.g. entry 2 of table
               // orders uses orders2.
               DataView dbView = dataStore.getData(new StringBuilder(String.valueOf(tableName)).append(f).toString(), 
                                                      tmpSql, params);

               // When several rows match, the first row's key is used; with no match the column is
               // set to null rather than left blank.
               if (dbView.getRowCount() > 0) {
						aFieldData.put(tmpValue, dbView.getField(0, keyField));
						
						dbView.clearTableData();
					} else {
						aFieldData.put(tmpValue, null);
					}
				} // end if inputCol
			} // end if outCol
		} // end for
		params.clear();
		
		////////////////////////////////
    	// Get memory table primary keys
		if (memoryTableList == null) {
			listSize = 0;
		} else {
			listSize = memoryTableList.size();
		}
		
		// Copies the primary key saved earlier for MEMORY_TABLE into COLUMN only when that column
		// is absent or null; an empty string is kept, unlike the foreign key step, and a table not
		// yet saved on this instance leaves the column untouched.
		for(int f = 0; f < listSize; f++) {
			Map<String, String> fData = memoryTableList.get(f);
			String tmpTableName = fData.get("MEMORY_TABLE");
			Object tableInfoMemory = tableInfoMap.get(tmpTableName);
			if (tableInfoMemory != null) {
				Object keyCol = aFieldData.get(fData.get("COLUMN"));
				if (keyCol == null) {
					aFieldData.put(fData.get("COLUMN"), tableInfoMemory);
				}								
			}
		} // end for
		
      //////////////////////////////
       // Perform table data validation
		if (validationList == null) {
			listSize = 0;
		} else {
			listSize = validationList.size();
		}
		
		// Validations run in list order on the map already filled by the two steps above, and
		// entries without CLASSNAME are skipped; the error message is read before shutdown because
		// shutdown may clear it, as ValidationBase does, and the first failure stops the save by
		// throwing that message.
		for(int f = 0; f < listSize; f++) {
			Map<String, Object> fData = validationList.get(f);
			String className = (String)fData.get("CLASSNAME");
			if (className == null || className.isEmpty()) {
				continue;
			} else {
				if (classCache == null) {
					classCache = new ClassCache();
				}
				
				ValidationIntf valObj = (ValidationIntf)classCache.generateObject(className);				
			
				if (valObj != null) {
					valObj.init(fData);					
					valObj.doValidation(tableInfo, aFieldData, anUserId, aScreenName);

					if (!valObj.isValid()) {
						String errMsg = valObj.getErrorMessage();
						valObj.shutdown();
															
						throw new Exception(errMsg);
					}
					
					valObj.shutdown();
				} // end if valObj
			} // end else						
		} // end for		
		
		// Custom password encyption
		try {			
			// The plain PASSWORD value, which the validations above still saw, is replaced by the
			// configured password class's result before the write.
			String tmpPass = (String)aFieldData.get("PASSWORD");

			if (tmpPass != null && !tmpPass.isEmpty()) {
				GenPasswordIntf genPass = Variables.getPasswordClass();
				aFieldData.put("PASSWORD", genPass.encyptPassword(tmpPass));
			}
		} catch (Exception ep) {
			ep.printStackTrace();
			throw ep;
		}			


		// default to create
		aFieldData.put("__CRUD", "C");
		
		// Only a crud of U or D, in any letter case, runs the lookup; the schema data's crud field
		// list is used first and the table's only when it is null, otherwise __CRUD stays C.
		String crud = aSchemaData.getCrud();
		if (crud != null && (crud.equalsIgnoreCase("U") || crud.equalsIgnoreCase("D"))) {
			// look up the existing row using the crud fields, only when every crud field has a value
			boolean runLookup = true;
			String[] fields = null;
			List<Object> keyDataList = new ArrayList<Object>();
			String crudField = aSchemaData.getCrudField();
			
			if (crudField == null) {
				crudField = tableInfo.getCrudFields();
			}
			
			if (crudField != null) {
				StringBuilder whereKeyBuf = new StringBuilder(); 

				// Example: crud fields FIRMID;CODE build FIRMID = ? AND CODE = ? with the two
				// values in that order; if any field is null in the data the lookup is skipped and
				// the row stays a create.
				fields = crudField.split(";");				
	            	               	            
	            int z = 0;
	            while(z < fields.length) {
	            	if (z > 0) {
	            		whereKeyBuf.append(" AND ");
	            	}

	            	whereKeyBuf.append(fields[z]);
	            	whereKeyBuf.append(" = ?");

	            	Object crudValue = aFieldData.get(fields[z]);
	            	if (crudValue != null) {
	            		keyDataList.add(crudValue);
	            	} else {
	            		runLookup = false;
	            	}
	            	            	
	            	z++;
	            } // end while	            	            
	            
	            // check to see if the record is already in the DB
	            if (runLookup) {
	            	String tmpSql = new StringBuilder("SELECT * FROM ")
	            						.append(tableName)
	            						.append(" WHERE ")
	            						.append(whereKeyBuf).toString();

	                DataView dbView = dataStore.getData(new StringBuilder(String.valueOf(tableName)).append("_LookupKey").toString(), 
	                								tmpSql, keyDataList);
                
	                // Only a single match counts; zero or several rows leave __CRUD as C and
	                // primaryKeyValue unchanged, otherwise the found key is put into the map under
	                // the primary key column.
	                if (dbView.getRowCount() == 1) {
	                	this.primaryKeyValue = dbView.getField(0, primaryKey);							    	        						                    					    	
	                	aFieldData.put(primaryKey, this.primaryKeyValue);

	                	// get the old data for the field changes
	                	Map<String, Object> oldData = dbView.getDataMap(0);
	                		                	
	                	// For D the map is marked with __CRUD D and _DeleteRecord true, otherwise
	                	// it becomes U; either way the audit compares against the row as read
	                	// before the save.
	                	if (crud.equalsIgnoreCase("D")) {
	                		aFieldData.put("__CRUD", "D");
	                		aFieldData.put("_DeleteRecord", "true");
                                
                                Map<String, Object> tmpData = new HashMap<String, Object>();
                        tmpData.put(primaryKey, this.primaryKeyValue);                        	                        	
	                        	                    
	                        	                    if (auditFlag) {
	                        	                    	auditRow(anUserId, "Delete", aScreenName, aFieldData, oldData);	                        	                    	
	                        	                    }
	                	} else {
	                		aFieldData.put("__CRUD", "U");

	                		if (auditFlag) {
	                			auditRow(anUserId, "Update", aScreenName, aFieldData, oldData);                   	                    		                    	
	                		}
	                	}
	                	
	                	dbView.clearTableData();
	                }
	            } // end if runLookup
			} // end if crudFields			
		} // end if crud		                             	                    
        		
		// save data
		dataStore.SaveData(tableName, aFieldData, anUserId);
    	////////////////////////////////
    	// Keep the saved primary key for memory tables
		this.setPrimaryKeyValue(aFieldData.get(primaryKey));
	    // Read from the map after SaveData, so later memory-table steps get whatever key the map
	    // holds at that point.
	    tableInfoMap.put(tableName, aFieldData.get(primaryKey));
        aFieldData.put("__TABLE", tableName);
        
        // versioned tables store their own id in the SET column when it is missing
        if (tableInfo.isVersioned()) {
        	// The SET column name is the primary key name plus SET, e.g. ORDERID gives ORDERIDSET;
        	// when the data lacks it, a second save writes the row's own key into that column.
        	Object idSet = aFieldData.get(new StringBuilder(String.valueOf(primaryKey)).append("SET").toString());        	
            
        	if (idSet == null) {
	            Map<String, Object> idSetUpdate = new HashMap<String, Object>();
	            
	            idSetUpdate.put(primaryKey, getPrimaryKeyValue());
	            idSetUpdate.put(new StringBuilder(String.valueOf(primaryKey)).append("SET").toString(), getPrimaryKeyValue());
	            
	            dataStore.SaveData(tableName, idSetUpdate, anUserId);
        	}            
        }	
	}

	/**
	 * Writes one audit record for each changed field of aData, skipping names in
	 * TableInfo.fieldSkipAuditList; any exception, including a null anOldData, is printed and
	 * swallowed so the caller's save continues.
	 */
	public void auditRow(Long anUserId, String anAction, String aScreenName,
			Map<String, Object> aData, Map<String, Object> anOldData) {
		try {
			if (aData != null) {				
				this.primaryKeyParentValue = null;
				String tableName = tableInfo.getTableName();
				String parentTableName = tableInfo.getParentTable();		  	
				Map<String, Object> tableFieldMap = aData;
				Map<String, Object> auditData = new HashMap<String, Object>();
                        
				Iterator<String> it = tableFieldMap.keySet().iterator();
				while(it.hasNext()) {
					boolean auditField = false;
                    String fieldName = it.next();
                                        
                    Object newValue = aData.get(fieldName);
                    Object oldValue = anOldData.get(fieldName);
                    
                    // Only a key absent from the old map makes the old value equal the new one, so
                    // fields added during saveData, such as __CRUD, compare equal and are not
                    // audited, while a key present with null counts as [NULL].
                    if (oldValue == null) {
                    	if (!anOldData.containsKey(fieldName)) {
                    		oldValue = newValue;
                    	}                    	
                    }
                                                            
                    if (!TableInfo.fieldSkipAuditList.contains(fieldName)) {
					    // skip blank values or if the value already exist in string equals 
					    // field value is different
                    	if (newValue != null && !newValue.toString().isEmpty()) {
                    		if (oldValue == null) {
                        		auditField = true;
                        		oldValue = "[NULL]";
                    		} else {
                    			if (dateUtil == null) {
                    				dateUtil = new DateUtil();
                    			}
                    			
                            	String tmpOldValue = null;
                            	
                            	// The old and new values are compared as strings: dates use
                            	// getDateOnlyString, byte arrays are decoded as UTF-8 and other
                            	// types use toString.
                            	if (oldValue instanceof Date) 
                            		tmpOldValue = dateUtil.getDateOnlyString((Date)oldValue);
                            	else if (oldValue instanceof byte[]){
                                    tmpOldValue = new String((byte[])oldValue, "UTF-8");
                            	}
                            	else // other data type
                            		tmpOldValue = oldValue.toString();
                    			
                    			
                            	String tmpNewValue = null;                                    				
                            	if (newValue instanceof Date)
                            		tmpNewValue = dateUtil.getDateOnlyString((Date)newValue);
                                 else if (newValue instanceof byte[]) {
                                    tmpNewValue = new String((byte[])newValue, "UTF-8");
                                 }
                                 else {
                                    tmpNewValue = newValue.toString();
                                 }

                                 if (tmpOldValue.length() >= AUDIT_CHAR_COUNT) {
                                    tmpOldValue = tmpOldValue.substring(0, AUDIT_CHAR_COUNT-1);
                                 }
                                 if (tmpNewValue.length() >= AUDIT_CHAR_COUNT) {
                                   tmpNewValue = tmpNewValue.substring(0, AUDIT_CHAR_COUNT-1);
                                 }
                    			
                        		if (!tmpOldValue.equals(tmpNewValue)) {
                        			auditField = true;
                        		}
                    		}
                    	// new value is null
                    	} else {
                    		// A null or blank new value is audited only when the old value is
                    		// non-null, and is recorded as [NULL].
                    		if (oldValue != null) {
		                		auditField = true;
		                		newValue = "[NULL]";
		                	}                    		
                    	}
                    } // end if fieldSkipAuditList
                                                               
					if (auditField) {
						// With no parent table set, TABLENAME_PARENT falls back to the table
						// itself.
						if (this.primaryKeyParentValue == null) {
							this.primaryKeyParentValue = this.primaryKeyValue;
						}

						if (parentTableName == null) {
							parentTableName = tableName;
						}
						
                        // FIRMID and COMPANYID come from the old row; auditData is cleared after
                        // each record so no field's values carry over to the next.
                        auditData.put("FIRMID", anOldData.get("FIRMID"));
                        auditData.put("COMPANYID", anOldData.get("COMPANYID"));
                        auditData.put("PRIMARYID", this.primaryKeyValue);
                        auditData.put("PRIMARYID_PARENT", this.primaryKeyParentValue);
                        auditData.put("TABLENAME", tableName);
                        auditData.put("TABLENAME_PARENT", parentTableName);
                        auditData.put("SCREENNAME", aScreenName);
                        auditData.put("FIELDNAME", fieldName);                            
                        auditData.put("VALUE_OLD", oldValue.toString());
                        auditData.put("VALUE_NEW", newValue.toString());
                        auditData.put("ACTION", anAction);
                            
    	                // Save data to the audit table
                        dataStore.SaveAuditData(auditData, anUserId);
						auditData.clear();                        
                    } // end if auditField									
		    	} // end while		    				   		                                                                                              
			} // end if aData != null
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the query on the data store, creating the data store for the pool when not set
	 */
   public DataView getDataView(String aPoolName, String aRefName, String aQuery, List<Object> aParams) throws Exception {    
      // aPoolName is used only when no store exists yet; later calls reuse that store whatever
      // pool they pass.
      if (dataStore == null) {
         dataStore = new DataStoreUtil();
         dataStore.setDataStorePoolName(aPoolName);
      }
        
      return dataStore.getData(aRefName, aQuery, aParams);
   }	
	
   public int getDefError() {
       return DEF_ERROR_CODE;
   }	
}
