/*
 * Describes how one field of a block is found in the input and how its value is handled. It holds
 * a page and line number, a line to match with its operator, and start and end positions or start
 * and end match strings, each with an operator. It also holds a line offset, arrays for validation
 * and conversion, a default value, and required and inactive flags. Each member only stores or
 * returns one value, except that a missing output name or line offset reads as an empty string.
 * Blocks index fields by getName, so the name acts as the field's key within its block.
 */
package com.cs.software.engine.dataprocess;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Each Block could have multiple Fields
 */
public class DataProcessField
{
	private static final int DEF_ERROR_CODE = -9119;
	private String outputName; // Override Output name
	private String name;
	private String dataType;
	private String format;
	private String matchOperator;
	private String matchLine;
	private String fieldStartOperator;
	private String fieldStartMatch;
	private String fieldEndOperator;
	private String fieldEndMatch;
	/**
	 * validate and convert keep the array that was passed in, not a copy, so later edits to the
	 * caller's array show up here.
	 */
	private String[] validate;
	private String[] convert;
	private String defaultValue;
	/**
	 * The line offset is kept as text rather than as a number, and getLineOffset also returns ""
	 * when it is unset.
	 */
	private String lineOffset;
	private int pageNumber;     
	private int lineNumber;
	private int fieldStart;
	private int fieldEnd;
	private boolean required;
	private boolean inactive; // Inactive Does not output

	public String getName() { return name; }
	public void setName(String aName) { name = aName; }
	
	public String getOutputName()
	{
		// An unset value reads as "", so callers can concatenate or compare without a null check.
		// They cannot tell an unset name apart from one set to empty.
		if (outputName == null) return "";
		else return outputName; 
	}
	public void setOutputName(String aName) { outputName = aName; }

	public String getDataType() { return dataType; }
	public void setDataType(String aDataType) { dataType = aDataType; }

	public String getFormat() { return format; }
	public void setFormat(String aFormat) { format = aFormat; }

	public boolean isRequired() { return required; }
	public void setRequired(boolean aRequired) { required = aRequired; }

	public boolean isInactive()	{ return inactive; }
	public void setInactive(boolean anInactive)	{ inactive = anInactive; }
	
	public int getPageNumber() { return pageNumber; }
	public void setPageNumber(int aPageNumber) { pageNumber = aPageNumber; }

	public String getLineOffset()
	{ 
		if (lineOffset == null) return "";
		else return lineOffset;
	}
	public void setLineOffset(String aLineOffset) { lineOffset = aLineOffset; }

	public int getLineNumber() { return lineNumber; }
	public void setLineNumber(int aLineNumber) { lineNumber = aLineNumber; }

	public String getMatchOperator() { return matchOperator; }
	public void setMatchOperator(String aMatchOperator) { matchOperator = aMatchOperator; }

	public String getMatchLine() { return matchLine; }
	public void setMatchLine(String aMatchLine) { matchLine = aMatchLine; }

	public int getFieldStart() { return fieldStart; }
	public void setFieldStart(int aFieldStart)	{ fieldStart = aFieldStart;	}

	public int getFieldEnd() { return fieldEnd; }
	public void setFieldEnd(int aFieldEnd) { fieldEnd = aFieldEnd; }

	public String getFieldStartOperator() {	return fieldStartOperator; }
	public void setFieldStartOperator(String aFieldStartOperator)
	{
		fieldStartOperator = aFieldStartOperator;
	}

	public String getFieldStartMatch() { return fieldStartMatch; }
	public void setFieldStartMatch(String aFieldStartMatch)
	{
		fieldStartMatch = aFieldStartMatch;
	}

	public String getFieldEndOperator()	{ return fieldEndOperator; }
	public void setFieldEndOperator(String aFieldEndOperator)
	{
		fieldEndOperator = aFieldEndOperator;
	}

	public String getFieldEndMatch() { return fieldEndMatch; }
	public void setFieldEndMatch(String aFieldEndMatch)
	{
		fieldEndMatch = aFieldEndMatch;
	}

	public String[] getValidate() { return validate; }
	public void setValidate(String[] aValidate) { validate = aValidate; }

	public String[] getConvert() { return convert; }
	public void setConvert(String[] aConvert) { convert = aConvert; }

	public String getDefaultValue() { return defaultValue; }
	public void setDefaultValue(String aDefaultValue) { defaultValue = aDefaultValue; }
	
    @JsonIgnore
	public int getDefError() { return DEF_ERROR_CODE;  }
}
