/*
 * Holds a client's schema configuration for Jackson serialization. It carries a client key, a
 * skip-database flag, string settings for database, security, cloud file and Kafka, a list of
 * per-engine setting maps, table definitions and seed data. Table definitions arrive as a list,
 * and buildTableMap indexes them by table name into a map Jackson ignores. getTableInfoIntf reads
 * only that map, so buildTableMap must run after the list is set.
 */
package com.cs.software.engine.schema;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixes the output order of these four properties; Jackson writes the remaining ones after them.
 */
@JsonPropertyOrder({"clientKey","skipDB","databaseMap","tableInfoList"})
public class SchemaConfig implements SchemaConfigIntf {

	private static final long serialVersionUID = 4091469972639912530L;
	@JsonIgnore
	private static final int DEF_ERROR_CODE = -9119;
	// Derived index over tableInfoList, left out of JSON and null until buildTableMap runs.
	@JsonIgnore
	private Map<String,TableInfoIntf> tableMap;
	protected List<TableInfo> tableInfoList;
	protected List<SchemaDataConfig> schemaData;
	protected Map<String,String> securityMap;
	protected Map<String,String> databaseMap;
	protected Map<String,String> cloudFileMap;
	protected Map<String,String> kafkaMap;
	protected List<Map<String,String>> engineList;
	private String clientKey;
	private boolean skipDB;
	
	@Override
	public String getClientKey() {
		return clientKey;
	}
	
	@Override
	public void setClientKey(String aKey) {
		clientKey = aKey;
	}
	
	@Override
	public boolean isSkipDB() {
		return skipDB;
	}
	
	@Override
	public void setSkipDb(boolean aFlag) {
		skipDB = aFlag;
	}
	
	@Override
	public Map<String,String> getDatabaseMap() {
		return databaseMap;
	}
	
	@Override
	public void setDatabaseMap(Map<String,String> aData) {
		databaseMap = aData;
	}
	
	@Override
	public Map<String,String> getSecurityMap() {
		return securityMap;
	}
	
	@Override
	public void setSecurityMap(Map<String,String> aData) {
		securityMap = aData;
	}
	
	@Override
	public Map<String,String> getCloudFileMap() {
		return cloudFileMap;
	}
	
	@Override
	public void setCloudFileMap(Map<String,String> aData) {
		cloudFileMap = aData;
	}
	
	@Override
	public Map<String,String> getKafkaMap() {
		return kafkaMap;
	}
	
	@Override
	public void setKafkaMap(Map<String,String> aData) {
		kafkaMap = aData;
	}
	
	@Override
	@JsonIgnore
	public Map<String,String> getEngineMap(String anEngineName) {
		// Returns the first entry whose ENGINENAME matches case-insensitively, so "Batch" finds an
		// entry holding "BATCH". Entries without that key are skipped, and a null list, a null
		// name or no match each give null.
		Map<String,String> dataMap = null;
		if(engineList != null) {
			for(int i=0; i < engineList.size(); i++) {
				dataMap = engineList.get(i);
				String engineName = dataMap.get("ENGINENAME");
				if(engineName != null && engineName.equalsIgnoreCase(anEngineName)) {
					return dataMap;
				}
			}
		}else {
			return dataMap;
		}
		return null;
	}
	
	@Override
	public List<Map<String,String>> getEngineList() {
		return engineList;
	}
	
	@Override
	public void setEngineList(List<Map<String,String>> aData) {
		engineList = aData;
	}
	
	@Override
	@JsonIgnore
	public TableInfoIntf getTableInfoIntf( String aTableName )
	{
		if( tableMap == null )return null;
		return( tableMap.get( aTableName ) );
	}
	
	@Override
	public List<TableInfo> getTableInfo( )
	{
		return( tableInfoList );
	}
	
	@Override
	public void setTableInfo( List<TableInfo> aTableInfo )
	{
		// Appends rather than replaces, so two calls accumulate both lists, and tableMap stays
		// stale until buildTableMap. A null argument makes addAll throw NullPointerException.
		if( tableInfoList == null )
			tableInfoList = new ArrayList<TableInfo>( );
		tableInfoList.addAll( aTableInfo );
	}
	
	@Override
	public List<SchemaDataConfig> getSchemaDataConfig( )
	{
		return( schemaData );
	}
	
	@Override
	public  void setSchemaDataConfig( List<SchemaDataConfig> aSchemaData )
	{
		// Unlike setTableInfo, a null list is ignored here; otherwise the entries are appended.
		if( aSchemaData == null )return;
		if( schemaData == null )
			schemaData = new ArrayList<SchemaDataConfig>( );
		schemaData.addAll( aSchemaData );
	}
	
	/**
	 * Build Table map based on the table info list.
	 */
	@Override
	@JsonIgnore
	public void buildTableMap( )
	{
		// With no list, any earlier map is kept as it was.
		if( tableInfoList == null )return;
		// Reuses and clears the existing map, so tables dropped from the list disappear. A later
		// entry with the same table name replaces an earlier one.
		if( tableMap == null )
			tableMap = new HashMap<String,TableInfoIntf>( );
		else
			tableMap.clear( );
		int size = tableInfoList.size( );
		TableInfoIntf ti;
		for( int i=0; i < size; i++ )
		{
			ti = tableInfoList.get( i );
			tableMap.put( ti.getTableName( ), ti );
		}
	}
	
	@JsonIgnore
	public int getDefError()
	{
		return( DEF_ERROR_CODE );
	}
}
