/*
 * Holds the settings and working state of one block in a data-process template: the strings that
 * mark where the block starts, repeats and ends, its page and line range and position, its
 * occurrence limits, output naming and flags, and the block's own fields and child blocks. Blocks
 * nest by holding other blocks in a list, so a template forms a tree that callers walk. Fields are
 * kept both as an ordered list and as a name-keyed map, and addField is the one place that updates
 * both. A set of seen values supports duplicate checks once resetDupValues has created it. All of
 * this is plain mutable state with no checks, so callers keep it consistent.
 */
package com.cs.software.engine.dataprocess;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataProcessBlock
{
	private static final int DEF_ERROR_CODE = -9119;
	/**
	 * Child blocks are added through addBlock in call order, and getBlocks returns this same list.
	 * The annotation on that getter leaves it out of Jackson output.
	 */
	private List<DataProcessBlock> blocks = new ArrayList<DataProcessBlock>();
	private List<DataProcessField> fields = new ArrayList<DataProcessField>();
	/**
	 * Name index over fields, filled only by addField so that it matches the list. A field put
	 * straight into the list returned by getFields is not found by getField.
	 */
	private Map<String, DataProcessField> fieldMap = new HashMap<String, DataProcessField>();
	private List<String> pageList;
	/**
	 * Stays null until resetDupValues runs, so addDupValue and isDupValue need that call first.
	 * Each reset starts a new empty set and drops earlier values.
	 */
	private Set<String> dupValues;
	private String token;
	private String name;
	private String outputName; // Override Output csv file name
	private String bulkOutputRows; // Max records in a csv file
	private String parent;
	private String matchStart;
	private String matchStart2;
	private String matchNext;
	private String matchNext2;
	private String matchEnd; // Block End Match
	private String fullPage;
	private String occurrence;
	private String displayName;
	private String xPath;
	private String formatName;
	private String interfaceId;
	private String duplicateFieldName;
	private int pageStart;
	private int pageEnd;
	/**
	 * Position counters that the processing code sets and reads through the accessors below;
	 * nothing in this class changes them.
	 */
	private int currentPage;
	private int currentLine;
	private int parentCurrentLine;
	private int minNumber;			// Minimum occurrences
	private int number; 			// Maximum occurrences
	private int endLineNumber; 	// Process through line number
	private boolean useParentLine; // Use Parent Line for processing
	private boolean processEndMatch; // Process the End Match Line
	private boolean inactive; // Inactive Does not output
	private boolean fieldSameFlag; // Last processed field Same as before
	private boolean deleteAfterRun;
	private boolean rootBlockFlag;
	private boolean headerRecordFlag;
	
	public String getName() { return name; }
	public void setName(String aName) { name = aName; }
	
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String aName) { displayName = aName; }
	
	public String getFormatName() { return formatName; }
	public void setFormatName(String aName) { formatName = aName; }

	public String getInterfaceId() { return interfaceId; }
	public void setInterfaceId(String anId)	{ interfaceId = anId; }
	
	public String getXPath() { return xPath; }
	public void setXPath(String aXPath) { xPath = aXPath; }

	public String getOccurrence() { return occurrence; }
	public void setOccurrence(String aTag) { occurrence = aTag; }
	
	public String getParent() { return parent; }
	public void setParent(String aParentName) { parent = aParentName; }

	public String getToken() { return token; }
	public void setToken(String aToken)
	{
		// A null or an empty token both end up as null, so readers only need a null test to mean
		// "no token".
		if (aToken == null || aToken.equals(""))
			token = null;
		else token = aToken;
	}
	
	public int getEndLineNumber() { return endLineNumber; }
	public void setEndLineNumber(int aNumber) { endLineNumber = aNumber; }

	// Block occurrences
	public int getNumber() { return number; }
	public void setNumber(int aNumber) { number = aNumber; }
	
	// Block minimum occurrences
	public int getMinNumber() { return minNumber; }
	public void setMinNumber(int aMinNumber) { minNumber = aMinNumber; }
	
	public boolean isDeleteAfterRun() { return deleteAfterRun; }
	public void setDeleteAfterRun(boolean aFlag) { deleteAfterRun = aFlag; }
	
	public void addBlock(DataProcessBlock aBlock)
	{
		blocks.add(aBlock);
	}
	@JsonIgnore
	public List<DataProcessBlock> getBlocks() { return blocks; }
	
	public void addField(DataProcessField aField)
	{
		fields.add(aField);
		// A second field with the same name replaces the map entry but stays in the list. getField
		// then returns the latest one, while getFields still lists both.
		fieldMap.put(aField.getName(), aField);
	}
	
	public List<DataProcessField> getFields() { return fields; }
	public DataProcessField getField(String aName)
	{
		return fieldMap.get(aName);
	}
	
	public int getPageStart() { return pageStart; }
	public void setPageStart(int aPageNumber)	{ pageStart = aPageNumber; }
	public int getPageEnd() { return pageEnd; }
	public void setPageEnd(int aPageNumber) { pageEnd = aPageNumber; }
	
	// First start of block match try in page
	public String getMatchStart() { return matchStart; }
	public void setMatchStart(String aMatch) { matchStart = aMatch; }
	public String getMatchStart2() { return matchStart2; }
	public void setMatchStart2(String aMatch) { matchStart2 = aMatch; }

	// subsequent block match try in page
	public String getMatchNext() {	return matchNext; }
	public void setMatchNext(String aMatch) { matchNext = aMatch; }
	public String getMatchNext2() {	return matchNext2; }
	public void setMatchNext2(String aMatch) { matchNext2 = aMatch; }

	// The block end match
	public String getMatchEnd() { return matchEnd; }
	public void setMatchEnd(String aMatch) { matchEnd = aMatch; }

	public int getCurrentPage()	{ return currentPage; }
	public void setCurrentPage(int aPageNumber)	{ currentPage = aPageNumber; }
	public int getCurrentLine()	{ return currentLine; }
	public void setCurrentLine(int aLineNumber) { currentLine = aLineNumber; }

	public int getParentCurrentLine() { return parentCurrentLine; }
	public void setParentCurrentLine(int aLineNumber) { parentCurrentLine = aLineNumber; }

	/**
	 * fullPage and pageList hold the page text being worked on, and the annotations keep both out
	 * of JSON output.
	 */
	@JsonIgnore
	public String getFullPage() { return fullPage; }
	public void setFullPage(String aFullPage) { fullPage = aFullPage; }

	@JsonIgnore
	public List<String> getPageList() { return pageList; }
	public void setPageList(List<String> aPageList) { pageList = aPageList; }
	
	public boolean isUseParentLine() { return useParentLine; }
	public void setUseParentLine(boolean aFlag) { useParentLine = aFlag; }
	
	public boolean isProcessEndMatch() { return processEndMatch; }
	public void setProcessEndMatch(boolean aFlag) { processEndMatch = aFlag; }

	public boolean isInactive()	{ return inactive; }
	public void setInactive(boolean anInactive)	{ inactive = anInactive; }
	
	public String getDuplicateFieldName() { return duplicateFieldName; }
	public void setDuplicateFieldName(String aDupFieldName) { duplicateFieldName = aDupFieldName; }
	
	public boolean isFieldSame() { return fieldSameFlag; }
	public void setFieldSame(boolean aFlag) { fieldSameFlag = aFlag; }
	
	public void resetDupValues() { dupValues = new HashSet<String>(); }
	public void addDupValue(String aValue) { dupValues.add(aValue); }
	public boolean isDupValue(String aValue) { return dupValues.contains(aValue); }
	
	public boolean isRootBlock() { return rootBlockFlag; }
	public void setRootBlock(boolean aFlag) { rootBlockFlag = aFlag; }

	public boolean isHeaderRecord() { return headerRecordFlag; }
	public void setHeaderRecord(boolean aFlag) { headerRecordFlag = aFlag; }

	public String getOutputName() { return outputName; }
	public void setOutputName(String aName) { outputName = aName; }

	public String getBulkOutputRows() { return bulkOutputRows; }
	public void setBulkOutputRows(String aBulkRowCount) { bulkOutputRows = aBulkRowCount; }

    /**
     * Every instance returns the same constant, -9119, and Jackson skips it when serializing.
     */
    @JsonIgnore
	public int getDefError() { return DEF_ERROR_CODE;  }
}
