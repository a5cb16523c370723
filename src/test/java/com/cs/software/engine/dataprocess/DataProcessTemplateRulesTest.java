package com.cs.software.engine.dataprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.util.DateUtil;

import java.io.File;
import java.util.Date;

import org.junit.Test;

/**
 * The template rules on one batch file: header variables, an order block running from LIKE: to
 * NOTLIKE:, a trailer block found by BEGINSWITH:, the match keywords, field defaults, conversions,
 * validations and required fields.
 */
public class DataProcessTemplateRulesTest
{
	static final String BATCH = "HEADER|20240115|Batch7\n"
			+ "ORDER|1001|Acme Corp|12.50|A\n"
			+ "ORDER|1002|Beta Ltd|2|X\n"
			+ "ORDER|1003||6|A\n"
			+ "ORDER|1004|Zeta Inc|8|A\n"
			+ "ORDER|1005|Beta Ltd|9.5|X\n"
			+ "TRAILER count=5 total=35 checksum=ABC-123-XYZ\n";

	static final String TEMPLATE = """
			{ "blockVariables" : [
			    { "name" : "BatchDate", "fieldStartMatch" : "COLUMN:2" },
			    { "name" : "Batch", "fieldStartMatch" : "COLUMN:3" } ],
			  "sqlList" : [
			    { "name" : "StatusMap", "sqlStr" : "SELECT CODE, NAME FROM dp_test_status" },
			    { "name" : "CustomerCode", "sqlStr" : "SELECT CODE FROM dp_test_customer WHERE NAME = $F{Code}", "params" : [ "$F{Code}" ] },
			    { "name" : "CustomerRegion", "sqlStr" : "SELECT REGION FROM dp_test_customer WHERE NAME = $F{Customer}", "params" : [ "$F{Customer}" ] },
			    { "name" : "KnownCustomer", "sqlStr" : "SELECT NAME FROM dp_test_customer WHERE NAME = $F{Customer}", "params" : [ "$F{Customer}" ] } ],
			  "blockList" : [
			    { "name" : "root", "token" : "\\\\|", "matchStart" : "LINE:+1", "matchNext" : "LINE:+1", "number" : 2, "headerRecord" : true },
			    { "name" : "order", "outputName" : "order", "parent" : "root", "token" : "\\\\|", "minNumber" : 1,
			      "matchStart" : "LIKE:ORDER|%", "matchNext" : "LIKE:ORDER|%", "matchEnd" : "NOTLIKE:%|%", "processEndMatch" : true,
			      "fields" : [
			        { "name" : "Id", "outputName" : "ID", "dataType" : "INTEGER", "fieldStartMatch" : "COLUMN:2" },
			        { "name" : "Customer", "outputName" : "CUSTOMER", "fieldStartMatch" : "TOKEN:3", "required" : true, "validate" : [ "SQL:KnownCustomer" ] },
			        { "name" : "Amount", "outputName" : "AMOUNT", "dataType" : "DECIMAL", "fieldStartMatch" : "SPLIT:\\\\|::-2",
			          "validate" : [ "FUNC:IF_THEN:$F{Amount} gt 5" ] },
			        { "name" : "Status", "outputName" : "STATUS", "fieldStartMatch" : "COLUMN:5", "convert" : [ "MAP:StatusMap" ] },
			        { "name" : "Code", "outputName" : "CODE", "fieldStartMatch" : "COLUMN:3", "convert" : [ "SQL:CustomerCode" ] },
			        { "name" : "Region", "outputName" : "REGION", "lineNumber" : -2, "defaultValue" : "SQL:CustomerRegion" },
			        { "name" : "Batch", "outputName" : "BATCH", "lineNumber" : -2, "defaultValue" : "VAR:Batch" },
			        { "name" : "LoadDate", "outputName" : "LOADDATE", "lineNumber" : -2, "defaultValue" : "FUNC:TODAY:-3" } ] },
			    { "name" : "trailer", "outputName" : "trailer", "parent" : "root", "number" : 1, "minNumber" : 1, "matchStart" : "BEGINSWITH:TRAILER",
			      "fields" : [
			        { "name" : "Count", "outputName" : "COUNT", "dataType" : "INTEGER", "fieldStartMatch" : "FIRST:count=", "fieldEndMatch" : "FIRST: " },
			        { "name" : "Total", "outputName" : "TOTAL", "fieldStartMatch" : "OCCUR:=::2", "fieldEndMatch" : "FIRST: " },
			        { "name" : "Checksum", "outputName" : "CHECKSUM", "fieldStartMatch" : "LAST:=", "convert" : [ "FUNC:REPLACE:-::", "FUNC:SUBSTR:0::6" ] },
			        { "name" : "Suffix", "outputName" : "SUFFIX", "fieldStartMatch" : "ENDSWITH:XYZ" },
			        { "name" : "BatchDate", "outputName" : "BATCHDATE", "lineNumber" : -2, "defaultValue" : "VAR:BatchDate" } ] } ] }
			""";

	@Test
	public void batchTemplate() throws Exception
	{
		DataStoreUtil dataStore = DataProcessJobs.dataStore();
		dataStore.doSql("DROP TABLE IF EXISTS dp_test_customer", null);
		dataStore.doSql("CREATE TABLE dp_test_customer (NAME VARCHAR(40), CODE VARCHAR(10), REGION VARCHAR(10))", null);
		dataStore.doSql("INSERT INTO dp_test_customer VALUES ('Acme Corp', 'AC', 'EAST'), ('Beta Ltd', 'BE', 'WEST')", null);
		dataStore.doSql("DROP TABLE IF EXISTS dp_test_status", null);
		dataStore.doSql("CREATE TABLE dp_test_status (CODE VARCHAR(10), NAME VARCHAR(20))", null);
		dataStore.doSql("INSERT INTO dp_test_status VALUES ('A', 'Active'), ('X', 'Cancelled')", null);

		File dir = DataProcessJobs.dir("rules");
		File input = DataProcessJobs.write(dir, "batch.txt", BATCH);
		File config = DataProcessJobs.save(dir, DataProcessJobs.config(DataProcessJobs.write(dir, "template.json", TEMPLATE), "json", dir));
		DataProcess loader = DataProcessJobs.run(config.getPath(), "txt", input.getPath());
		String out = DataProcessJobs.read(new File(dir, "Catalog.json"));

		DateUtil dateUtil = new DateUtil();
		String loadDate = dateUtil.getDateOnlyString(dateUtil.addDays(new Date(), -3));
		assertTrue(out, out.contains("{\"ID\" : \"1001\", \"CUSTOMER\" : \"Acme Corp\", \"AMOUNT\" : \"12.50\", \"STATUS\" : \"Active\", \"CODE\" : \"AC\","
				+ " \"REGION\" : \"EAST\", \"BATCH\" : \"Batch7\", \"LOADDATE\" : \"" + loadDate + "\"}"));
		assertTrue(out, out.contains("{\"ID\" : \"1005\", \"CUSTOMER\" : \"Beta Ltd\", \"AMOUNT\" : \"9.50\", \"STATUS\" : \"Cancelled\", \"CODE\" : \"BE\","
				+ " \"REGION\" : \"WEST\""));
		// validation by function, required field, validation by SQL
		assertTrue(out, out.contains("\"ID\" : \"1002\"") && out.contains("\"ERRORMSG\" : \" Amount=Validation failure\""));
		assertTrue(out, out.contains("\"ID\" : \"1003\"") && out.contains("\"ERRORMSG\" : \"Customer=Is Required\""));
		assertTrue(out, out.contains("\"ID\" : \"1004\"") && out.contains("\"ERRORMSG\" : \" Customer=Validation failure\""));
		assertTrue(out, out.contains("{\"COUNT\" : \"5\", \"TOTAL\" : \"35\", \"CHECKSUM\" : \"ABC123\", \"SUFFIX\" : \"XYZ\", \"BATCHDATE\" : \"20240115\"}"));
		assertEquals(2, loader.getCount());
		assertEquals(3, loader.getErrorCount());
	}

	static final String CONVERT_TEMPLATE = """
			{ "blockVariables" : [ { "name" : "Batch", "fieldStartMatch" : "COLUMN:3" } ],
			  "blockList" : [
			    { "name" : "root", "token" : "\\\\|", "matchStart" : "LINE:+1", "matchNext" : "LINE:+1", "number" : 2, "headerRecord" : true },
			    { "name" : "item", "outputName" : "item", "parent" : "root", "token" : "\\\\|", "minNumber" : 1,
			      "matchStart" : "LIKE:ITEM|%", "matchNext" : "LIKE:ITEM|%", "matchEnd" : "NOTLIKE:%|%", "processEndMatch" : true,
			      "fields" : [
			        { "name" : "Id", "outputName" : "ID", "fieldStartMatch" : "COLUMN:2", "convert" : [ "FUNC:BEGIN_REPLACE:0::" ] },
			        { "name" : "Code", "outputName" : "CODE", "fieldStartMatch" : "COLUMN:3", "convert" : [ "FUNC:SUBSTR:2::" ] },
			        { "name" : "Owner", "outputName" : "OWNER", "fieldStartMatch" : "COLUMN:3", "convert" : [ "VAR:Owner" ] },
			        { "name" : "Label", "outputName" : "LABEL", "lineNumber" : -2, "defaultValue" : "$V{Batch}-$F{Id}" } ] } ] }
			""";

	// Conversions: BEGIN_REPLACE removes every leading copy, SUBSTR "2::" takes the rest, a VAR: with no
	// value leaves the field empty, and a default puts a variable before a field
	@Test
	public void conversionsAndDefaults() throws Exception
	{
		File dir = DataProcessJobs.dir("convert");
		File input = DataProcessJobs.write(dir, "items.txt", "HEADER|20240115|Batch7\nITEM|00042|ABCDEF\nEND\n");
		File config = DataProcessJobs.save(dir, DataProcessJobs.config(DataProcessJobs.write(dir, "template.json", CONVERT_TEMPLATE), "json", dir));
		DataProcessJobs.run(config.getPath(), "txt", input.getPath());
		String out = DataProcessJobs.read(new File(dir, "Catalog.json"));
		assertTrue(out, out.contains("{\"ID\" : \"42\", \"CODE\" : \"CDEF\", \"OWNER\" : \"\", \"LABEL\" : \"Batch7-42\"}"));
	}

	// src/test/resources/dataprocess/ItemTemplate.json on a tab-separated line: SPLIT: splits the line on its own
	// separator ("-"), COLUMN:3:*:4 multiplies two columns, FUNC:REGEX removes what matches
	@Test
	public void splitColumnMathRegex() throws Exception
	{
		File dir = DataProcessJobs.dir("item");
		File input = DataProcessJobs.write(dir, "item.txt", "A-100\tRed Lamp\t12.50\t4\tX1-RED-EU\tkeep this\n");
		File config = DataProcessJobs.save(dir, DataProcessJobs.config(new File("src/test/resources/dataprocess/ItemTemplate.json"), "json", dir));
		DataProcessJobs.run(config.getPath(), "txt", input.getPath());
		String out = DataProcessJobs.read(new File(dir, "Catalog.json"));
		assertTrue(out, out.contains("{\"COLOUR\" : \"RED\", \"TOTAL\" : \"50.00\", \"CODE\" : \"X-RED-EU\"}"));
	}

	static final String COLUMNNAME_TEMPLATE = """
			{ "blockList" : [
			    { "name" : "root", "token" : "\\t", "matchStart" : "LINE:+1", "matchNext" : "LINE:+1", "matchEnd" : "EOF:", "processEndMatch" : true, "headerRecord" : true },
			    { "name" : "item", "outputName" : "item", "parent" : "root", "token" : "\\t", "number" : 0, "minNumber" : 1, "useParentLine" : true, "processEndMatch" : true,
			      "fields" : [
			        { "name" : "Name", "outputName" : "NAME", "fieldStartMatch" : "COLUMNNAME:NAME" },
			        { "name" : "Total", "outputName" : "TOTAL", "dataType" : "DECIMAL", "fieldStartMatch" : "COLUMNNAME:PRICE:*:3" } ] } ] }
			""";

	// COLUMNNAME:PRICE:*:3 multiplies the named column by column 3, as COLUMN:2:*:3 does
	@Test
	public void columnNameMath() throws Exception
	{
		File dir = DataProcessJobs.dir("columnname");
		File input = DataProcessJobs.write(dir, "items.txt", "NAME\tPRICE\tQTY\nLamp\t12.50\t4\n");
		File config = DataProcessJobs.save(dir, DataProcessJobs.config(DataProcessJobs.write(dir, "template.json", COLUMNNAME_TEMPLATE), "json", dir));
		DataProcessJobs.run(config.getPath(), "txt", input.getPath());
		String out = DataProcessJobs.read(new File(dir, "Catalog.json"));
		assertTrue(out, out.contains("{\"NAME\" : \"Lamp\", \"TOTAL\" : \"50.00\"}"));
	}

	// FUNC:TODAY:3 without a sign moves the date three days forward, as "+3" does
	@Test
	public void todayUnsignedCount() throws Exception
	{
		File dir = DataProcessJobs.dir("today");
		File input = DataProcessJobs.write(dir, "items.txt", "Lamp\n");
		File config = DataProcessJobs.save(dir, DataProcessJobs.config(DataProcessJobs.write(dir, "template.json", """
				{ "blockList" : [ { "name" : "root", "outputName" : "item", "token" : "\\t",
				    "matchStart" : "LINE:+1", "matchNext" : "LINE:+1", "matchEnd" : "EOF:", "processEndMatch" : true,
				    "fields" : [ { "name" : "Name", "outputName" : "NAME", "fieldStartMatch" : "COLUMN:1" },
				      { "name" : "Due", "outputName" : "DUE", "lineNumber" : -2, "defaultValue" : "FUNC:TODAY:3" } ] } ] }
				"""), "json", dir));
		DataProcessJobs.run(config.getPath(), "txt", input.getPath());
		String out = DataProcessJobs.read(new File(dir, "Catalog.json"));
		DateUtil dateUtil = new DateUtil();
		assertTrue(out, out.contains("{\"NAME\" : \"Lamp\", \"DUE\" : \"" + dateUtil.getDateOnlyString(dateUtil.addDays(new Date(), 3)) + "\"}"));
	}
}
