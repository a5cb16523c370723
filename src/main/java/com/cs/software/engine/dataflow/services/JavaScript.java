package com.cs.software.engine.dataflow.services;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.DataFlowMessage;
import com.cs.software.engine.DataFlowServiceBase;

import java.util.ArrayList;
import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * This service will run JavaScript code for evaluating conditional statements and transformation code
 *
 */
public class JavaScript extends DataFlowServiceBase {
	private static final long serialVersionUID = 1L;

	private ScriptEngineManager scriptEngineManager;
	private ScriptEngine scriptEngine;

	public static final String RUNTYPE_EVAL = "EVAL";
	public static final String RUNTYPE_FUNCTION = "FUNCTION";

	private static final String PARAM_RUNTYPE = "Run Type";
	private static final String PARAM_JAVASCRIPT = "Java Script";
	private static final String PARAM_FUNCTIONNAME = "Function Name";
	private static final String PARAM_ARG = "Arg_";
	
	private String runType;
	private String javaScriptLocalCode = "";
	private String javaScriptCode;
	private String functionName;
	
	/**
	 * Sets the code to run when the message carries no script in the PARAM_JAVASCRIPT field.
	 * @param aCode
	 */
	protected void setLocalJavaScript(String aCode) {
		javaScriptLocalCode = aCode;
	}

	/**
	 * This method is used to perform the default behavior of the service.
	 */
	public MessageIntf runService() {
		MessageIntf msg = getMessage();
		boolean passFlag = false;
		try {
			// Build script engine
			if (scriptEngineManager==null) {
				scriptEngineManager = new ScriptEngineManager();
				scriptEngine = scriptEngineManager.getEngineByName("JavaScript");
			}
			
			// First look in the message for the run type and java script. If it isn't here, then use the local code
			runType = (String) msg.getParam(PARAM_RUNTYPE);				
			if (runType==null || runType.isEmpty()) runType = RUNTYPE_EVAL;
			javaScriptCode = (String) msg.getParam(PARAM_JAVASCRIPT);
			if (javaScriptCode==null || javaScriptCode.isEmpty()) javaScriptCode = javaScriptLocalCode;
			functionName = (String) msg.getParam(PARAM_FUNCTIONNAME);
			if (functionName==null || functionName.isEmpty()) functionName = "";

			Object data = null;
			if (!runType.equals(JavaScript.RUNTYPE_EVAL)) {
				scriptEngine.eval(javaScriptCode);
				List<String> argList = new ArrayList<String>();
				{
					int i=0;
					boolean args=true;
					while(args) {
						i++;
						String arg = (String) msg.getParam(PARAM_ARG + i);
						if(arg==null || arg.isEmpty()) args = false;
						else argList.add(arg);
					}
				}

				// Pass the collected arguments to the function; up to ten are supported.
				Invocable inv = (Invocable) scriptEngine;
				switch (argList.size()) {
				case 0:
					data = inv.invokeFunction(functionName);
					break;
				case 1:
					data = inv.invokeFunction(functionName, argList.get(0));
					break;
				case 2:
					data = inv.invokeFunction(functionName, argList.get(0), argList.get(1));
					break;
				case 3:
					data = inv.invokeFunction(functionName, argList.get(0), argList.get(1), argList.get(2));
					break;
				case 4:
					data = inv.invokeFunction(functionName, argList.get(0), argList.get(1), argList.get(2), argList.get(3));
					break;
				case 5:
					data = inv.invokeFunction(functionName, argList.get(0), argList.get(1), argList.get(2), argList.get(3), argList.get(4));
					break;
				case 6:
					data = inv.invokeFunction(functionName, argList.get(0), argList.get(1), argList.get(2), argList.get(3), argList.get(4), argList.get(5));
					break;
				case 7:
					data = inv.invokeFunction(functionName, argList.get(0), argList.get(1), argList.get(2), argList.get(3), argList.get(4), argList.get(5), argList.get(6));
					break;
				case 8:
					data = inv.invokeFunction(functionName, argList.get(0), argList.get(1), argList.get(2), argList.get(3), argList.get(4), argList.get(5), argList.get(6), argList.get(7));
					break;
				case 9:
					data = inv.invokeFunction(functionName, argList.get(0), argList.get(1), argList.get(2), argList.get(3), argList.get(4), argList.get(5), argList.get(6), argList.get(7), argList.get(8));
					break;
				case 10:
					data = inv.invokeFunction(functionName, argList.get(0), argList.get(1), argList.get(2), argList.get(3), argList.get(4), argList.get(5), argList.get(6), argList.get(7), argList.get(8), argList.get(9));
					break;
				}
				processJavaScriptData(data);				
			}else{
				data = scriptEngine.eval(javaScriptCode);
				if (data != null) passFlag = Boolean.parseBoolean(data.toString());
				if (passFlag) msg.setErrorCode(0);
				else {
					msg.setErrorMessage("Failed executing Java Script Evaluation: " + javaScriptCode);
					msg.setErrorCode(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.setErrorMessage(e.getMessage());
			msg.setErrorCode(1);
		}
		return msg;
	}
	/**
	 * Override this method to do something with the data returned from the execution of the function 
	 * or process any global data that needs to hold over multiple messages
	 * @param aData
	 */
	public void processJavaScriptData(Object aData) throws Exception {
		System.out.println(aData);
	}
	/**
	 * This method is used to create a new instance of the service.
	 */
	public ServicesIntf cloneService() throws Exception {
		return null;
	}

	/**
	 * Runs sample scripts through the service. Used for testing only.
	 * @param args	Nothing required
	 */
	public static void main(String[] args) {
		try {
			String script1 = "function hello(name) {print ('Hello, ' + name);}";
			String script2 = "function getValue(a,b) { if (a===\"Number\") return 1; else return b;}";
			JavaScript js = new JavaScript();
			DataFlowMessage dfm;
			
			dfm = new DataFlowMessage();
			dfm.setParam(PARAM_RUNTYPE, RUNTYPE_FUNCTION);
			dfm.setParam(PARAM_JAVASCRIPT, script1);
			dfm.setParam(PARAM_FUNCTIONNAME, "hello");
			dfm.setParam(PARAM_ARG + "1", "Data Flow Service - Test");
			js.init(null, null, dfm);
			js.runService();
			
			dfm = new DataFlowMessage();
			dfm.setParam(PARAM_RUNTYPE, RUNTYPE_FUNCTION);
			dfm.setParam(PARAM_JAVASCRIPT, script2);
			dfm.setParam(PARAM_FUNCTIONNAME, "getValue");
			dfm.setParam(PARAM_ARG + "1", "Number");
			dfm.setParam(PARAM_ARG + "2", "Not a Number");
			js.init(null, null, dfm);
			js.runService();			
			
			dfm = new DataFlowMessage();
			dfm.setParam(PARAM_RUNTYPE, RUNTYPE_FUNCTION);
			dfm.setParam(PARAM_JAVASCRIPT, script2);
			dfm.setParam(PARAM_FUNCTIONNAME, "getValue");
			dfm.setParam(PARAM_ARG + "1", "Test");
			dfm.setParam(PARAM_ARG + "2", "Not a Number");
			js.init(null, null, dfm);
			js.runService();			
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}
}
