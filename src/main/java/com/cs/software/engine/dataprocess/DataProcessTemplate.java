/*
 * Holds the template that the data process walks: blocks, variables and named SQL read from JSON,
 * plus value maps filled at run time. setBlockList rebuilds the block tree from the flat list, so
 * the root block and sub block lists exist only after it runs. Variables and SQL are found by a
 * linear scan on name. The maps and the loaded-map set are marked @JsonIgnore, so Jackson never
 * fills them and they start empty for each loaded template.
 */
package com.cs.software.engine.dataprocess;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data process template, loaded from JSON by JSONDataProcess.
 * The blocks are one flat list; each block names its parent block, the root block is named "root".
 */
public class DataProcessTemplate implements DataProcessTemplateIntf
{
	/**
	 * Name that marks the root block; setBlockList compares it case-sensitively.
	 */
	public static final String ROOT_BLOCK = "root";

	private List<DataProcessBlock> blockList = new ArrayList<DataProcessBlock>();
	private List<DataProcessField> blockVariables = new ArrayList<DataProcessField>();
	private List<DataProcessSql> sqlList = new ArrayList<DataProcessSql>();
	/**
	 * Map name to a from-to value table, filled by setMap and read by getMapValue.
	 */
	@JsonIgnore
	private Map<String, Map<String, String>> maps = new HashMap<String, Map<String, String>>();
	/**
	 * Records the map names passed to setMapLoaded, which isMapLoaded checks.
	 */
	@JsonIgnore
	private Set<String> loadedMaps = new HashSet<String>();
	/**
	 * Set only by setBlockList; stays null when no block is named root.
	 */
	private DataProcessBlock rootBlock;
	private String inputDateFormat;
	private String outputFileName;

	/**
	 * Ignored by Jackson, so the root is not written out as a second copy of a block already in
	 * blockList.
	 */
	@JsonIgnore
	public DataProcessBlock getRootBlock() { return rootBlock; }

	public List<DataProcessBlock> getBlockList() { return blockList; }

	// Links every block to the sub block list of its parent
	public void setBlockList(List<DataProcessBlock> aBlockList)
	{
		blockList = aBlockList;
		// Reset first, so a new list without a root block leaves no stale root behind.
		rootBlock = null;
		Map<String, DataProcessBlock> blockMap = new HashMap<String, DataProcessBlock>();
		for (DataProcessBlock block : blockList)
		{
			// With duplicate names, the last block wins both in the lookup map and as the root.
			blockMap.put(block.getName(), block);
			if (ROOT_BLOCK.equals(block.getName())) rootBlock = block;
		}
		// This second pass runs after the map is full, so a child listed before its parent still
		// finds it.
		for (DataProcessBlock block : blockList)
		{
			DataProcessBlock parent = (block.getParent() == null) ? null : blockMap.get(block.getParent());
			// A block with no parent, an unknown parent or itself as parent is not attached. For
			// example, root with parent root stays at the top level.
			if (parent != null && parent != block) parent.addBlock(block);
		}
	}

	public List<DataProcessField> getBlockVariables() { return blockVariables; }
	public void setBlockVariables(List<DataProcessField> aVariables) { blockVariables = aVariables; }

	public DataProcessField getVariable(String aName)
	{
		for (DataProcessField field : blockVariables)
		{
			// First match wins; field names must be non-null, or equals throws.
			if (field.getName().equals(aName)) return field;
		}
		return null;
	}

	public void setSqlList(List<DataProcessSql> aSqlList) { sqlList = aSqlList; }

	public DataProcessSql getSql(String aName)
	{
		for (DataProcessSql sql : sqlList)
		{
			// Same linear first-match search as getVariable; SQL names must be non-null.
			if (sql.getName().equals(aName)) return sql;
		}
		return null;
	}

	public String getInputDateFormat() { return inputDateFormat; }
	public void setInputDateFormat(String aFormat) { inputDateFormat = aFormat; }

	public void setOutputFileName(String aName) { outputFileName = aName; }

	public boolean isMapLoaded(String aMapName) { return loadedMaps.contains(aMapName); }
	public void setMapLoaded(String aMapName) { loadedMaps.add(aMapName); }

	// A value with no entry in the map is kept as it is
	public String getMapValue(String aMapName, String aValue)
	{
		Map<String, String> map = maps.get(aMapName);
		// Example: after setMap("m","A","X"), getMapValue("m","A") gives X and
		// getMapValue("m","B") gives B. A key mapped to null returns null, because containsKey is
		// tested, not the value.
		if (map == null || !map.containsKey(aValue)) return aValue;
		return map.get(aValue);
	}

	public void setMap(String aMapName, String aFromValue, String aToValue)
	{
		// Creates the inner map on first use; a repeated from value overwrites the earlier to
		// value.
		Map<String, String> map = maps.get(aMapName);
		if (map == null)
		{
			map = new HashMap<String, String>();
			maps.put(aMapName, map);
		}
		map.put(aFromValue, aToValue);
	}
}
