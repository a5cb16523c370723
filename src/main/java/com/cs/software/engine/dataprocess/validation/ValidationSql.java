/*
 * Validates by checking whether an SQL query returns any rows. runFieldSql must be called first to
 * set the tag, the SQL and the names of engine fields whose current values become the query
 * parameters. doValidation resolves those values through the engine and builds a cache key from
 * the tag and the values. It then returns the cached answer, or runs the query through the
 * engine's data store and caches whether any row came back. The aValue argument is not used, so
 * the result depends only on the parameter fields.
 */
package com.cs.software.engine.dataprocess.validation;

import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidationSql extends ValidationBase
{
  private static final int DEF_ERROR_CODE = -2838;
  
  /**
   * Cache from key to query result. It is created on the first doValidation and kept for the life
   * of the instance, so repeated parameter values do not hit the data store again.
   */
  protected Map<String, Boolean> validateSqlMap;
  
  /**
   * Names of engine fields, in the order their values fill the query's parameters.
   */
  protected List<String> inputParams;
  protected String tag;
  protected String sqlStr;
  
  public void runFieldSql(String aTag, String aSqlStr, List<String> aParams) throws Exception
  {
    tag = aTag;
    sqlStr = aSqlStr;
    inputParams = aParams;
  }
  
  public boolean doValidation(String aValue, DataProcessField aField, String aValidate) throws Exception
  {
    boolean found = false;
    String keyStr = tag;
    List<Object> params = null;
    
    if (inputParams != null && inputParams.size() > 0)
    {
      params = new ArrayList<Object>();
      
      for (int i=0; i<inputParams.size(); i++)
      {
        String key = inputParams.get(i);
        String keyValue = dataProcessEngine.getFieldValue(key);
        
        // A missing field value is sent to the query as an empty string.
        if (keyValue == null)
        {
          params.add("");
        }
        else
        {
          params.add(keyValue);
        }
        // The raw value is used here, so a null shows as "null" in the key while the parameter is
        // "". For example, tag "T" with values "5" and null gives the key "T_1:5_null".
        keyStr = keyStr + "_" + (keyValue == null ? "null" : keyValue.length() + ":" + keyValue);
      }
    }
    
    if (validateSqlMap == null) validateSqlMap = new HashMap<String, Boolean>();
    
    Boolean b = validateSqlMap.get(keyStr);
    
    // A cached false is returned too, so a negative answer is never re-queried.
    if (b != null) return b.booleanValue();
      
    DataView os = null;
    
    DataStoreUtil dataStore = dataProcessEngine.getDataStore();
   
    // When no parameter fields are configured, null is passed instead of an empty list.
    if (params == null || params.size() == 0)
    {
      os = dataStore.getData(tag, sqlStr, null);
    }
    else
    {
      os = dataStore.getData(tag, sqlStr, params);
    }
    
    if (os.getRowCount() > 0)
    {
      found = true;
      
      // The row count is all that is needed, so the fetched rows are discarded.
      os.clearTableData();
    }
        
    validateSqlMap.put(keyStr, new Boolean(found));
    
    return found;
  }
  
  public int getDefError()
  {
    return DEF_ERROR_CODE;
  }
}
