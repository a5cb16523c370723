/*
 * Contract for one serializable table-data node: table name, CRUD tag and field, a single data
 * map, a list of row maps, and child nodes that clearSchemaData clears recursively.
 */
package com.cs.software.engine.schema;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface SchemaDataConfigIntf  extends Serializable {
	public String getTableName();
	public void setTableName(String aTableName);
	public String getCrud();
	public void setCrud(String aTag);
	public String getCrudField();
	public void setCrudField(String aField);
	public Map<String,Object> getDataMap();
	public void setDataMap(Map<String,Object> aData);
	public void clearDataMapList();
	public void addDataMapList(Map<String,Object> aData);
	public List<Map<String,Object>> getDataList();
	public void setDataList(List<Map<String,Object>> aData);
	public void clearSchemaData( );
	public List<SchemaDataConfigIntf> getSchemaDataList( );
	/**
	 * Adds one child node rather than replacing the children.
	 */
	public void setSchemaData( SchemaDataConfigIntf aSchemaData );
}
