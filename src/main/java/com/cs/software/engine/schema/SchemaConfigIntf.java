/*
 * Contract for a serializable schema configuration: client identity, database and service
 * settings, engine settings looked up by name, table definitions and seed data.
 */
package com.cs.software.engine.schema;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface SchemaConfigIntf  extends Serializable{
	public String getClientKey();
	public void setClientKey(String aKey);
	public boolean isSkipDB();
	public void setSkipDb(boolean aFlag);
	public Map<String,String> getDatabaseMap();
	public void setDatabaseMap(Map<String,String> aData);
	public Map<String,String> getSecurityMap();
	public void setSecurityMap(Map<String,String> aData);
	public Map<String,String> getCloudFileMap();
	public void setCloudFileMap(Map<String,String> aData);
	public Map<String,String> getKafkaMap();
	public void setKafkaMap(Map<String,String> aData);
	public Map<String,String> getEngineMap(String anEngineName);
	public List<Map<String,String>> getEngineList();
	public void setEngineList(List<Map<String,String>> aData);
	public TableInfoIntf getTableInfoIntf( String aTableName );
	public List<TableInfo> getTableInfo( );
	public void setTableInfo( List<TableInfo> aTableInfo );
	/**
	 * Builds the name index that getTableInfoIntf reads, so it belongs after setTableInfo.
	 */
	public void buildTableMap( );
	public List<SchemaDataConfig> getSchemaDataConfig( );
	public  void setSchemaDataConfig( List<SchemaDataConfig> aSchemaData );
}
