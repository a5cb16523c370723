/*
 * Unit tests for the JavaScript service, run without an engine. Each test builds a message holding
 * the run type, the script, a function name and Arg_1, Arg_2 and so on. It passes the message to
 * init and then calls runService, checking either the values handed on or the returned error code.
 */
package com.cs.software.engine.dataflow.services;

import static org.junit.Assert.assertEquals;

import com.cs.software.engine.DataFlowMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class JavaScriptTest {

	/** Runs the service as main does, keeping what it hands to processJavaScriptData. */
	private static class Capture extends JavaScript {
		private static final long serialVersionUID = 1L;
		List<Object> data = new ArrayList<Object>();
		@Override
		public void processJavaScriptData(Object aData) {
			data.add(aData);
		}
	}

	private DataFlowMessage message(String aRunType, String aScript, String aFunction, String... anArgs) {
		DataFlowMessage dfm = new DataFlowMessage();
		dfm.setParam("Run Type", aRunType);
		dfm.setParam("Java Script", aScript);
		dfm.setParam("Function Name", aFunction);
		// Argument parameters are numbered from 1, so the first vararg becomes Arg_1.
		for (int i = 0; i < anArgs.length; i++)
			dfm.setParam("Arg_" + (i + 1), anArgs[i]);
		return dfm;
	}

	@Test
	public void functionsAsMainRunsThem() throws Exception {
		String script = "function getValue(a,b) { if (a===\"Number\") return 1; else return b;}";
		Capture js = new Capture();
		// The same instance is initialized again for the second message, so both results collect
		// in one list.
		js.init(null, null, message(JavaScript.RUNTYPE_FUNCTION, script, "getValue", "Number", "Not a Number"));
		js.runService();
		js.init(null, null, message(JavaScript.RUNTYPE_FUNCTION, script, "getValue", "Test", "Not a Number"));
		js.runService();
		// Compared through Number.intValue so any numeric type returned for 1 passes; "Test" is
		// not "Number", so the second call returns b.
		assertEquals(1, ((Number) js.data.get(0)).intValue());
		assertEquals("Not a Number", js.data.get(1));
	}

	@Test
	public void evalSetsErrorCode() throws Exception {
		JavaScript js = new JavaScript();
		// The expression evaluates to false, and the test expects runService to report error code
		// 1 for it.
		js.init(null, null, message(JavaScript.RUNTYPE_EVAL, "1 + 1 == 3", null));
		assertEquals(1, js.runService().getErrorCode());
	}
}
