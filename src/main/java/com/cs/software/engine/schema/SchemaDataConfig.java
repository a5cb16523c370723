/*
 * Represents one table's data as a node in a tree: the table name, a CRUD tag and field, a single
 * data map, a list of row maps and child nodes. Rows and children are appended to lazily created
 * lists. clearSchemaData walks the children depth-first, emptying each descendant's row list and
 * dropping its data map, then emptying each child list. The node it is called on keeps its own map
 * and rows.
 */
package com.cs.software.engine.schema;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonPropertyOrder({"tableName","dataMap",})
public class SchemaDataConfig implements SchemaDataConfigIntf {

	private static final long serialVersionUID = 3187075287968120486L;
	@JsonIgnore
	private static final int DEF_ERROR_CODE = -9119;
	protected Map<String,Object> dataMap;
	protected List<Map<String,Object>> dataMapList;
	protected List<SchemaDataConfigIntf> schemaDataList;
	private String tableName;
	private String crudField;
	private String crudTag;

	@Override
	public String getTableName() {
		return tableName;
	}
	
	@Override
	public void setTableName(String aTableName) {
		tableName = aTableName;
	}
	
	@Override
	public String getCrud() {
		return crudTag;
	}
	
	@Override
	public void setCrud(String aTag) {
		crudTag = aTag;
	}
	
	@Override
	public String getCrudField() {
		return crudField;
	}
	
	@Override
	public void setCrudField(String aField) {
		crudField = aField;
	}

	@Override
	public Map<String,Object> getDataMap() {
		return dataMap;
	}
	
	@Override
	public void setDataMap(Map<String,Object> aData) {
		dataMap = aData;
	}
	
	@Override
	public void clearDataMapList(){
		// Empties the list but keeps it, so getDataList then returns an empty list rather than
		// null.
		if(dataMapList != null) dataMapList.clear();
	}
	
	@Override
	public void addDataMapList(Map<String,Object> aData) {
		if(dataMapList == null) dataMapList = new ArrayList<Map<String,Object>>();
		dataMapList.add(aData);
	}
	
	@Override
	public List<Map<String,Object>> getDataList(){
		return dataMapList;
	}
	
	@Override
	public void setDataList(List<Map<String,Object>> aData) {
		// Keeps the caller's list instance, so later addDataMapList calls add to that same list.
		dataMapList = aData;
	}
	
	@Override
	@JsonIgnore
	public List<SchemaDataConfigIntf> getSchemaDataList( )
	{
		return( schemaDataList );
	}
	
	@Override
	@JsonIgnore
	public void setSchemaData( SchemaDataConfigIntf aSchemaData )
	{
		// Appends one child despite the setter name, so repeated calls build up the children.
		if( schemaDataList == null )
			schemaDataList = new ArrayList<SchemaDataConfigIntf>( );
		schemaDataList.add( aSchemaData );
	}
	
	public void clearSchemaData( )
	{
		clearSchemaData( schemaDataList );
	}
	
	public void clearSchemaData( List<SchemaDataConfigIntf> aSchemaDataList )
	{
		if( aSchemaDataList != null )
		{
			SchemaDataConfigIntf tmpSchemaData;
			// For a root with child A holding child B, A's rows and map are cleared first, then
			// B's. A's child list is emptied next, then the root's. The children must form a tree,
			// since a node reachable from itself recurses without end.
			for( int i=0; i < aSchemaDataList.size( ); i++ )
			{
				tmpSchemaData = aSchemaDataList.get( i );
				clearSubSchemaData( tmpSchemaData );
			}
			aSchemaDataList.clear( );
		}
	}
	
	@JsonIgnore
	private void clearSubSchemaData( SchemaDataConfigIntf aSchemaData )
	{
		aSchemaData.clearDataMapList( );
		aSchemaData.setDataMap( null );
		clearSchemaData( aSchemaData.getSchemaDataList( ) );
	}
	
	@JsonIgnore
	public int getDefError()
	{
		return( DEF_ERROR_CODE );
	}
}
