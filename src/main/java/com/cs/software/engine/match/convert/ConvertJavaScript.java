package com.cs.software.engine.match.convert;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

// Converts the value by calling a function in a javascript file
public class ConvertJavaScript extends ConvertBase {

	private static final int DEF_ERROR_CODE = -9119;
	
	private String javaScriptPath = "c:/Java_Dev/calculator.js";
	private String javaScriptFunction = "calculator";



	@Override
	public String doFunction(String aValue, String aFunctionValue)
			throws Exception {
		ScriptEngineManager manager = new ScriptEngineManager();
		ScriptEngine engine = manager.getEngineByName("JavaScript");
		if ((engine instanceof Invocable) == false) {
			System.out.println("Invoking methods is not supported.");
			return null;
		}
		// function value is "<script path>::<function name>"
		String[] jsParams = aFunctionValue.split("::");
		this.javaScriptPath = jsParams[0];
		this.javaScriptFunction = jsParams[1];
		
		Invocable inv = (Invocable) engine;

		String scr = "load('" + javaScriptPath + "')";
		// invoke the javascript files
		engine.eval(scr);
		// Invoke the named javascript function with the value as its only input
		Object result = inv.invokeFunction(javaScriptFunction, aValue);
		return result.toString();
	}


	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
