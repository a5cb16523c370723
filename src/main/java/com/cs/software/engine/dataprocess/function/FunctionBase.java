/*
 * Shared base for the field functions. The engine calls init once to store the config and engine,
 * and then calls doFunction per value. In this base, doFunction and doColumnMath pass the value
 * through unchanged. Subclasses use the protected helpers. replaceValues substitutes $F{...} and
 * $V{...} references through the stored engine, so init must run before it. getCurrentDate and
 * setFunctionValue normalise their inputs. skipDateFormat tells the caller whether the returned
 * value is already formatted.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.dataprocess.FunctionIntf;
import com.cs.software.engine.util.DateUtil;

import java.util.Date;

public class FunctionBase implements FunctionIntf{
	
	private final static int DEF_ERROR_CODE = -9119;
	
	protected DataProcessConfigIntf dataProcessConfigIntf;
	protected DataProcessEngine dataProcessEngine;
	
	protected DateUtil dateUtil;
	/**
	 * Set by a subclass when it returns an already formatted date. Callers read it through
	 * isSkipDateFormat.
	 */
	protected boolean skipDateFormat;

	public void init(
			DataProcessConfigIntf aConfig, DataProcessEngine anEngine) 
					throws Exception {
		
		dataProcessConfigIntf = aConfig;
		dataProcessEngine = anEngine;
		
		return;
	}

	public String doFunction(String aValue, String aFunction, DataProcessField aField)
	throws Exception {
		
		return aValue;
	}

	public String doColumnMath(DataProcessField aField, String aPriorValue, String aSign, String aValue) throws Exception {
		
		return aValue;
	}
	
	public void shutdown() throws Exception {
		
		return;
	}
	
	/**
	 * An empty value, or a field with no format, yields the current date. Only a non-empty value
	 * with a format is parsed, using that format.
	 */
	protected Date getCurrentDate (String aValue, DataProcessField aField) throws Exception {
		
		Date today = null;
		
		if ( aValue == null || aValue.equals("") ) {
			today = new Date();
		} else {
			// Convert string to date
			String format = aField.getFormat();
			if ( format == null || format.equals("") )
				today = new Date();
			else {
				if ( dateUtil == null )
					dateUtil = new DateUtil();
				
				today = dateUtil.getDate(aValue, format);
			}
		}
		
		return today;
	}
	
	public boolean isSkipDateFormat () {
		return skipDateFormat;
	}
	
	/**
	 * Maps null to an empty string and any case of "BLANK" to a single space, so a function
	 * argument can express a blank result.
	 */
	protected String setFunctionValue ( String aValue ) {
		
		String value = aValue;
		
		if ( aValue == null )
			value = "";
		else if ( aValue.equalsIgnoreCase("BLANK") )
			value = " ";
		
		return value;
	}
	
	protected String replaceValues ( String aInStr, boolean aIncludeApos ) {
		
		String result = "";
		String apos = "";
		
		if ( aInStr == null || aInStr.equals("") )
			return aInStr;
		
		if ( aIncludeApos )
			apos= "'";
		
		// Splitting on whitespace and rejoining with single spaces collapses runs of whitespace.
		// Only the first reference in each word is replaced, and it ends at the first "}". For
		// example, "($F{AMT}>5)" with aIncludeApos becomes "(" + "'" + value + "'" + ">5)".
		String [] words = aInStr.split("\\s+");
		
		for ( int i = 0; i < words.length; i++ ) {
			
			String word = words[i];
			
			if ( i > 0 )
				result += " ";
			
			int sIdx = -1;
			int eIdx = -1;
			
			sIdx = word.indexOf("$F{");
			if ( sIdx >= 0 )
				eIdx = word.indexOf("}");
			
			if ( sIdx < 0 ) {
				sIdx = word.indexOf("$V{");
				if ( sIdx >= 0 )
					eIdx = word.indexOf("}");
			}
			
			if ( sIdx >= 0 && (eIdx > sIdx) ) {
				String paramName = word.substring (sIdx, eIdx + 1);
				String sStr = "";
				String eStr = "";
				
				sStr = word.substring(0,sIdx);
				if ( word.length() > eIdx + 1)
					eStr = word.substring(eIdx + 1, word.length());					
				
				String subVal = dataProcessEngine.getFieldValue(paramName);
				if ( aIncludeApos )
					subVal = escapeQuotedValue(subVal);
				result += sStr + apos + subVal + apos + eStr;
				
			} else {
				
				result += word;
				
			}
			
		}
		
		return result;
	}
	
	private String escapeQuotedValue ( String aStr ) {
		
		if ( aStr == null )
			return aStr;
		
		StringBuilder sb = new StringBuilder(aStr.length() + 8);
		for ( int i = 0; i < aStr.length(); i++ ) {
			char c = aStr.charAt(i);
			if ( c == '\\' )
				sb.append("\\\\");
			else if ( c == '\'' )
				sb.append("\\'");
			else if ( c == '"' )
				sb.append("\\\"");
			else if ( c == '\n' )
				sb.append("\\n");
			else if ( c == '\r' )
				sb.append("\\r");
			else if ( c < 0x20 || c == 0x2028 || c == 0x2029 )
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		
		return sb.toString();
	}
	
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
