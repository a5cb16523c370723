/*
 * Resolves table metadata by name through a process-wide instance. It tries in turn a shared
 * cache, the schema configuration held by JSONUtil, loadTableInfo against the DS_MYSQL source, and
 * a getTable_ method found by reflection on a generated schema class. Results from the load and
 * the reflective path are cached; those from the configuration are returned uncached.
 * saveTableInfo builds on this lookup to write data as an update.
 */
package com.cs.software.engine.schema;

import com.cs.software.api.Variables;
import com.cs.software.engine.util.ClassCache;
import com.cs.software.engine.util.JSONUtil;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SchemaFactory {
	
    private static String SCHEMA_DATA_CLASS = "com.cs.software.engine.schema.SchemaData";

	/** This is the default error code value. */
	private static final int DEF_ERROR_CODE = -9119;
	private Object schemaObject;
	private static SchemaFactory schemaFactory;
	private SchemaConfigIntf schemaConfig;
	private static Map<String,TableInfoIntf> tableInfoMap;
	private ClassCache classCache;
	
	
	
	public SchemaFactory() {
		
		// The cache is static but assigned here, so each new instance replaces it with an empty
		// map.
		tableInfoMap = new ConcurrentHashMap<String,TableInfoIntf>();
	}
	
	public static SchemaFactory getInstance() {
		 // Locks on every call, so concurrent first calls still create only one instance.
		 synchronized(SchemaFactory.class)
	        {
	            if(schemaFactory == null)
	                schemaFactory = new SchemaFactory();
	        }
	        return schemaFactory;
	}
	
	public TableInfoIntf getTableInfo(String aTableName)throws Exception{
		TableInfoIntf tableInfo = null;
		tableInfo = tableInfoMap.get(aTableName);
		if(tableInfo != null) {
			return tableInfo;
		}
		if(schemaConfig == null) {
			// Taken from JSONUtil on the first miss; if that is still null, the next line throws
			// NullPointerException.
			schemaConfig = JSONUtil.schemaConfigIntf;
		}
		tableInfo = schemaConfig.getTableInfoIntf(aTableName);
		if(tableInfo != null) {
			return tableInfo;
		}
		TableInfo tiTemp = new TableInfo();
	    // Only a successful load is cached; a failed one falls through to the reflective lookup.
	    if(tiTemp.loadTableInfo( Variables.DS_MYSQL, aTableName)) {
	    	tableInfoMap.put(aTableName, tiTemp);
	    	return tiTemp;
	    }
		// Creates the class cache and the schema object once, calling the object's no-argument
		// init on creation.
		synchronized(this) {
		if(classCache == null) {
	        classCache = new ClassCache( );
		}
	    if(schemaObject == null) {
	    	schemaObject = classCache.generateObject(SCHEMA_DATA_CLASS);
   	   	 	Method m = this.getMethod(schemaObject.getClass().getName(), "init",0);
			if(m != null) {
				tableInfo  =  (TableInfo) m.invoke(schemaObject);
			}
	    }
		}
	    // For table orders the method sought is getTable_orders with one parameter, invoked with
	    // true. When it is absent, the result is init's return on the creating call and null on
	    // later calls.
	    Method m = this.getMethod(schemaObject.getClass().getName(),"getTable_"+aTableName,1);
		if(m != null) {
			Object[] objArs = new Object[1];
			objArs[0] = true;
			tableInfo  =  (TableInfo) m.invoke(schemaObject,objArs);
			tableInfoMap.put(aTableName, tableInfo);
		}
		return tableInfo;
	}

/**
 * Saves the data for the given table as an update.
 */
public void saveTableInfo(String aTableName, Map<String, Object> aData, Long anUserId ) throws Exception{
	// Goes through the shared instance rather than this. The table must resolve, since a null
	// result fails on the next line.
	SchemaFactory schemaFactory = SchemaFactory.getInstance();
	TableInfoIntf tableInfo = schemaFactory.getTableInfo(aTableName);
	SchemaDataConfig sd = tableInfo.getSchemaDataConfig();
	// Marks the table's data config as an update before saving.
	sd.setCrud("U");
	tableInfo.saveData( Variables.DS_MYSQL, aData, anUserId, sd, "Schema Factory" );
}

private Method getMethod(String aClassName,String aMethodName,int aCount) {
	// Returns the first method with the given name and parameter count, or null; overloads with
	// other counts are ignored.
	Method[] ms = classCache.getMethods(aClassName);
	String name;
	int count;
	for (int x = 0; x < ms.length; x++) {
		name = ms[x].getName();
		count = ms[x].getParameterCount();
		if (aMethodName.equals(name) && count == aCount) {
			return  ms[x] ;
		}
	}
	return null;
}

	public int getDefError( )
	{
		return( DEF_ERROR_CODE );
	}
}
