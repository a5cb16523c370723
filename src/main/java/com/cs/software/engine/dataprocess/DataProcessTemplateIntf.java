/*
 * Read and write view of a template, implemented by DataProcessTemplate. It covers root block
 * lookup, the block list, variables and named SQL by name, an input date format, an output file
 * name, and named value maps with a loaded marker for each map.
 */
package com.cs.software.engine.dataprocess;

import java.util.List;

/**
 * The template walked over the input: blocks of fields, variables, named SQL and value maps
 */
public interface DataProcessTemplateIntf
{
	public DataProcessBlock getRootBlock();

	public List<DataProcessBlock> getBlockList();
	public void setBlockList(List<DataProcessBlock> aBlockList);

	public List<DataProcessField> getBlockVariables();
	public DataProcessField getVariable(String aName);

	public String getInputDateFormat();
	public void setInputDateFormat(String aFormat);

	public void setOutputFileName(String aName);

	public DataProcessSql getSql(String aName);

	public boolean isMapLoaded(String aMapName);
	public void setMapLoaded(String aMapName);
	public String getMapValue(String aMapName, String aValue);
	public void setMap(String aMapName, String aFromValue, String aToValue);
}
