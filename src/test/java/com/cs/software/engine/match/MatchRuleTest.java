package com.cs.software.engine.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cs.software.engine.match.output.MatchOutputDataFlow;
import com.cs.software.engine.match.output.MatchOutputFileTemplate;
import com.cs.software.engine.match.output.MatchOutputPricing;
import com.cs.software.api.MatchOutputIntf;
import com.cs.software.engine.schema.TestSchema;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs of MatchRule on the map records of config/SchemaConfig.json: "Test Map Record" (a MAP rule that
 * redirects to "Test Map ETL"), "Test Map ETL" (MatchOutputETL) and "Test Match Functions" (one rule per
 * match function, each in its own group).
 */
public class MatchRuleTest
{
	private static final String PROCESS_DATE = "2018-12-31";

	@Before
	public void setUp() throws Exception
	{
		TestSchema.ensure();
	}

	private static Map<String, Object> row(String aSku, String anUpc)
	{
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("SKU", aSku);
		data.put("UPC", anUpc);
		return data;
	}

	@Test
	public void mapRecordRedirectsTheMatchingRowToItsOutput() throws Exception
	{
		MatchRule matchRule = new MatchRule();
		matchRule.init("Test Map Record", PROCESS_DATE);
		assertTrue(matchRule.getValidationError(), matchRule.isValidMatchRecord());

		Map<String, Object> data = row("0123456789", "ABCDEFG");
		matchRule.doDataMatch(data);
		// the ETL output of the redirected record set its fields in the data row
		assertEquals("0123", data.get("ITEMCODE"));        // ConvertSubstr 0::4
		assertEquals("ABC", data.get("ITEMCLASS"));        // ConvertRegex drops "-"
		assertEquals("CS Company", data.get("ITEMCOMPANY")); // ConvertSql
		assertEquals("42", data.get("ITEMQTY"));           // ConvertJavaScript calculator(21)
		assertEquals("NEW", data.get("ITEMSTATUS"));       // no function: the input value

		Map<String, Object> other = row("5555", "ZZZ");
		matchRule.doDataMatch(other);
		assertEquals(row("5555", "ZZZ"), other);
	}

	@Test
	public void aRuleMadeAfterFinalCleanUpStillMatchesByItsKeys() throws Exception
	{
		MatchRule first = new MatchRule();
		first.init("Test Map Record", PROCESS_DATE);
		first.doDataMatch(row("0123456789", "ABCDEFG"));
		// the redirected rule is held in the shared rule map
		first.finalCleanUp();

		MatchRule again = new MatchRule();
		again.init("Test Map Record", PROCESS_DATE);
		Map<String, Object> other = row("5555", "ZZZ");
		again.doDataMatch(other);
		assertEquals(row("5555", "ZZZ"), other);
	}

	// MatchRule.main with the schema config as its argument, in a JVM of its own (it calls System.exit)
	@Test(timeout = 60000)
	public void mainPrintsTheEtlOutputOfTheMapRecord() throws Exception
	{
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process proc = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), MatchRule.class.getName(), TestSchema.CONFIG)
				.redirectErrorStream(true).start();
		String out = new String(proc.getInputStream().readAllBytes());
		assertEquals(out, 0, proc.waitFor());
		assertTrue(out, out.contains("Data Row: {") && out.contains("ITEMSTATUS=NEW") && out.contains("ITEMCODE=0123"));
	}

	@Test
	public void matchFunctionsOfTheRules() throws Exception
	{
		final List<Object> matched = new ArrayList<Object>();
		MatchRule matchRule = new MatchRule()
		{
			@Override
			public void doOutputFunction(Map<String, Object> aMatchMap, Map<String, Object> aMatchData)
			{
				matched.add(aMatchMap.get("RECORDMATCHNAME"));
			}
		};
		matchRule.init("Test Match Functions", PROCESS_DATE);

		Map<String, Object> data = row("0123456789", "ABCDEFG");
		data.put("QTY", Integer.valueOf(5));
		data.put("NOTE", null);
		matchRule.doDataMatch(data);

		assertEquals(Arrays.asList("Equal", "Greater", "Greater Equal", "Less", "Less Equal", "Greater Or Less",
				"Begins With", "Ends With", "Does Not End With", "Like", "In", "Null", "Regex", "All"), matched);
	}

	@Test
	public void outputsPrintTheirMatch() throws Exception
	{
		Map<String, Object> matchMap = new HashMap<String, Object>();
		matchMap.put("RECORDMATCHNAME", "Ten digit SKU with UPC");
		PrintStream out = System.out;
		for (MatchOutputIntf output : new MatchOutputIntf[] { new MatchOutputPricing(), new MatchOutputDataFlow(), new MatchOutputFileTemplate() })
		{
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			System.setOut(new PrintStream(buf, true));
			try
			{
				output.init(matchMap, row("0123456789", "ABCDEFG"));
				output.runMatchOutput();
			}
			finally
			{
				System.setOut(out);
			}
			assertTrue(buf.toString(), buf.toString().contains("Match Row: " + matchMap));
			assertTrue(buf.toString(), buf.toString().contains("Data Row: " + row("0123456789", "ABCDEFG")));
		}
	}
}
