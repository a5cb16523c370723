/*
 * Evaluates a condition as JavaScript and returns one of two strings, or the evaluated value
 * itself. The argument after 8 characters is condition::then::else. The word operators and, or, gt
 * and lt are rewritten first. Field references are then substituted: quoted and escaped in the
 * condition, and raw in the branches. A boolean result selects then or else, and any other result
 * is returned as its string form.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class FunctionIfThen extends FunctionBase {
	
	private final static int DEF_ERROR_CODE = -9119;

	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField) throws Exception {
		
		String val = aValue;
		String ifStr = "";
		String thenStr = "";
		String elseStr = "";
			
		// Symbol mapping
		String mapString = aFunction.substring(8);
		
		// With no "::", the condition alone is evaluated and the literal strings "true" or "false"
		// are returned. setFunctionValue runs on the whole remainder before it is split.
		// "cond::::x" gives an empty then part and "x" as the else part.
		int pos = mapString.indexOf("::");
		if ( pos >= 0 ) {
			
			// Parse parameters
			ifStr = mapString.substring(0, pos);
			ifStr = setFunctionValue ( ifStr );
			
			thenStr = mapString.substring(pos + 2);
			thenStr = setFunctionValue ( thenStr );
			
			int pos2 = thenStr.indexOf("::");
			
			if ( pos2 == 0 ) {
				elseStr = thenStr.substring(pos2 + 2);
				elseStr = setFunctionValue ( elseStr );
				thenStr = "";
				
			} else if ( pos2 > 0 ) {
				elseStr = thenStr.substring(pos2 + 2);
				thenStr = thenStr.substring(0,pos2);
				thenStr = setFunctionValue ( thenStr );
				elseStr = setFunctionValue ( elseStr );
				
			} else {
				
				elseStr = "";
				thenStr = setFunctionValue ( thenStr );
			}
				
		} else {
			
			ifStr = mapString;
			thenStr = "true";
			elseStr = "false";
		}
		
		// Turn the word operators 'and', 'gt', 'lt' and 'or' into their JavaScript forms
		try {
			// Word boundaries keep words such as "order" intact. The rewrite happens before
			// substitution, so field values are never changed by it.
			ifStr = ifStr.replaceAll("\\band\\b","&&");
			ifStr = ifStr.replaceAll("\\bgt\\b",">");
			ifStr = ifStr.replaceAll("\\blt\\b","<");
			ifStr = ifStr.replaceAll("\\bor\\b","||");
		} catch (Exception e) {
			System.out.println("replace exception: " + e.getMessage());
			
		}
	
		// Process $F{} in the If string
		ifStr = replaceValues(ifStr, true);

		// Process $F{} in the Then string
		thenStr = replaceValues(thenStr, false);

		// Process $F{} in the Else string
		elseStr = replaceValues(elseStr, false);

		// For example, "$F{QTY} gt 5::HIGH::LOW" with QTY 7 evaluates "'7' > 5". JavaScript
		// compares it numerically and gets true, so the result is "HIGH". Any failure, including
		// having no JavaScript engine available, is rethrown with the condition text.
		try {
			
			ScriptEngineManager manager = new ScriptEngineManager();
			ScriptEngine engine = manager.getEngineByName("JavaScript");
			
			Object result = null;
			
			result = engine.eval(ifStr);
			
			val = result.toString();
			
			if (result instanceof Boolean) {
				if ( ((Boolean)result).booleanValue() )
					val = thenStr;
				else
					val = elseStr;
			}
			else
				val = result.toString();
				
		} catch (Exception e) {
			throw new Exception("Unable to evaluate condition: " + ifStr, e);
		}
			
		return val;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
}
