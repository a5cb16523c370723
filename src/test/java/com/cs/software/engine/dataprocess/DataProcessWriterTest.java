package com.cs.software.engine.dataprocess;

import static org.junit.Assert.assertEquals;

import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.schema.TestSchema;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One job per writer, each on the tab-separated catalog of DataProcessReaderTest.
 */
public class DataProcessWriterTest
{
	// The shipped template to JSON (bulkRows 1 and 3) and to XML, each file read by a standard parser; the row that fails
	// a required field is kept in the JSON with its ERRORMSG and written inside a comment in the XML
	@Test
	public void jsonAndXmlWritersParse() throws Exception
	{
		File dir = DataProcessJobs.dir("jsonxml");
		File input = DataProcessJobs.write(dir, "catalog.txt", DataProcessReaderTest.CATALOG);
		for (String bulkRows : new String[] { "1", "3" })
		{
			DataProcessConfig dpConfig = DataProcessJobs.config(new File("config/DataProcessTemplate.json"), "json", dir);
			dpConfig.getOutputMap().put("BulkRows", bulkRows);
			DataProcessJobs.run(DataProcessJobs.save(dir, dpConfig).getPath(), "txt", input.getPath());
			JsonNode blocks = new ObjectMapper().readTree(new File(dir, "Catalog.json")).get("schemaDataConfig");
			assertEquals(bulkRows.equals("1") ? 4 : 2, blocks.size());
			String names = "";
			for (JsonNode block : blocks)
			{
				assertEquals("syn_data_catalog", block.get("tableName").asText());
				for (JsonNode row : block.get("dataList")) names += row.get("COMPANYNAME").asText() + " ";
			}
			assertEquals("Acme Beta Gamma Delta ", names);
		}
		File config = DataProcessJobs.save(dir, DataProcessJobs.config(new File("config/DataProcessTemplate.json"), "xml", dir));
		DataProcess loader = DataProcessJobs.run(config.getPath(), "txt", input.getPath());
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, "Catalog.xml"));
		NodeList rows = doc.getDocumentElement().getElementsByTagName("syn_data_catalog");
		assertEquals(3, rows.getLength());
		assertEquals("Hand tools", ((Element) rows.item(0)).getAttribute("CATALOGDESC"));
		assertEquals("Delta", ((Element) rows.item(2)).getAttribute("COMPANYNAME"));
		assertEquals(1, loader.getErrorCount());
	}

	// The shipped template with its first field inactive, on a catalog whose error row has "--" in a value: the JSON
	// and the XML (where the error row is a comment) still parse
	@Test
	public void writersParseWithAnInactiveFirstFieldAndADoubleHyphen() throws Exception
	{
		File dir = DataProcessJobs.dir("inactivefirst");
		File input = DataProcessJobs.write(dir, "catalog.txt", DataProcessReaderTest.CATALOG.replace("Missing name", "Missing -- name"));
		File template = DataProcessJobs.write(dir, "template.json", DataProcessJobs.read(new File("config/DataProcessTemplate.json"))
				.replace("\"name\" : \"Company\"", "\"inactive\" : true, \"name\" : \"Company\""));
		DataProcessJobs.run(DataProcessJobs.save(dir, DataProcessJobs.config(template, "json", dir)).getPath(), "txt", input.getPath());
		JsonNode blocks = new ObjectMapper().readTree(new File(dir, "Catalog.json")).get("schemaDataConfig");
		assertEquals("Tools", blocks.get(0).get("dataList").get(0).get("CATALOGNAME").asText());
		DataProcessJobs.run(DataProcessJobs.save(dir, DataProcessJobs.config(template, "xml", dir)).getPath(), "txt", input.getPath());
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, "Catalog.xml"));
		assertEquals(3, doc.getDocumentElement().getElementsByTagName("syn_data_catalog").getLength());
	}

	// Rows of the block named "Database" saved into the OutputTable, with the input file name
	@Test
	public void databaseWriter() throws Exception
	{
		DataStoreUtil dataStore = DataProcessJobs.dataStore();
		dataStore.doSql("DROP TABLE IF EXISTS dp_test_catalog", null);
		dataStore.doSql("CREATE TABLE dp_test_catalog (CATALOGID BIGINT AUTO_INCREMENT PRIMARY KEY, COMPANYNAME VARCHAR(40),"
				+ " CATALOGNAME VARCHAR(40), CATALOGDESC VARCHAR(80), FILENAME VARCHAR(80), CREATEDDATE DATETIME, CREATEDBY BIGINT,"
				+ " CHANGEDDATE DATETIME, CHANGEDBY BIGINT)", null);
		File dir = DataProcessJobs.dir("database");
		File input = DataProcessJobs.write(dir, "catalog.txt", DataProcessReaderTest.CATALOG);
		String template = DataProcessJobs.read(new File("config/DataProcessTemplate.json"))
				.replace("\"name\" : \"syn_data_catalog\"", "\"name\" : \"Database\"")
				.replace("\"name\" : \"Company\"", "\"name\" : \"COMPANYNAME\"")
				.replace("\"name\" : \"Catalog\"", "\"name\" : \"CATALOGNAME\"")
				.replace("\"name\" : \"Catalog Description\"", "\"name\" : \"CATALOGDESC\"")
				.replace("\"name\" : \"Firm Name\"", "\"inactive\" : true, \"name\" : \"Firm Name\"")
				.replace("\"name\" : \"Active\"", "\"inactive\" : true, \"name\" : \"Active\"");
		DataProcessConfig dpConfig = DataProcessJobs.config(DataProcessJobs.write(dir, "template.json", template), "database", dir);
		dpConfig.getOutputMap().put("OutputTable", "dp_test_catalog");
		File config = DataProcessJobs.save(dir, dpConfig);
		DataProcess loader = DataProcessJobs.run(config.getPath(), "txt", input.getPath());
		DataView view = dataStore.getData("dpTestCatalogRows", "SELECT COMPANYNAME, CATALOGNAME, CATALOGDESC, FILENAME FROM dp_test_catalog ORDER BY CATALOGID", null);
		assertEquals(3, view.getRowCount());
		assertEquals("Acme", view.getFieldStr(0, 0));
		assertEquals("Tools", view.getFieldStr(0, 1));
		assertEquals("catalog.txt", view.getFieldStr(0, 3));
		assertEquals("Delta", view.getFieldStr(2, 0));
		assertEquals(1, loader.getErrorCount());
	}

	// The database writer on a catalog whose rows end before its last lines (an END line and a note): the rows still
	// queued when the input ends are saved when the output closes
	@Test
	public void databaseWriterSavesQueuedRowsAtClose() throws Exception
	{
		DataStoreUtil dataStore = DataProcessJobs.dataStore();
		dataStore.doSql("DROP TABLE IF EXISTS dp_test_catalog_tail", null);
		dataStore.doSql("CREATE TABLE dp_test_catalog_tail (CATALOGID BIGINT AUTO_INCREMENT PRIMARY KEY, COMPANYNAME VARCHAR(40),"
				+ " FILENAME VARCHAR(80), CREATEDDATE DATETIME, CREATEDBY BIGINT, CHANGEDDATE DATETIME, CHANGEDBY BIGINT)", null);
		File dir = DataProcessJobs.dir("databasetail");
		File input = DataProcessJobs.write(dir, "catalog.txt", DataProcessReaderTest.CATALOG + "END\nprinted by the catalog export\n");
		String template = DataProcessJobs.read(new File("config/DataProcessTemplate.json"))
				.replace("\"matchEnd\" : \"EOF:\",\n      \"processEndMatch\" : true", "\"matchEnd\" : \"BEGINSWITH:END\", \"processEndMatch\" : false")
				.replace("\"name\" : \"syn_data_catalog\"", "\"name\" : \"Database\"")
				.replace("\"name\" : \"Company\"", "\"name\" : \"COMPANYNAME\"")
				.replace("{ \"name\" : \"Catalog", "{ \"inactive\" : true, \"name\" : \"Catalog")
				.replace("\"name\" : \"Firm Name\"", "\"inactive\" : true, \"name\" : \"Firm Name\"")
				.replace("\"name\" : \"Active\"", "\"inactive\" : true, \"name\" : \"Active\"");
		DataProcessConfig dpConfig = DataProcessJobs.config(DataProcessJobs.write(dir, "template.json", template), "database", dir);
		dpConfig.getOutputMap().put("OutputTable", "dp_test_catalog_tail");
		DataProcessJobs.run(DataProcessJobs.save(dir, dpConfig).getPath(), "txt", input.getPath());
		DataView view = dataStore.getData("dpTestCatalogTailRows", "SELECT COMPANYNAME FROM dp_test_catalog_tail ORDER BY CATALOGID", null);
		assertEquals(4, view.getRowCount());
		assertEquals("Delta", view.getFieldStr(3, 0));
	}

	// The shipped template into a schema table through the data store writer (SchemaData / TableInfoDB), and a copy of
	// its block into a table of its own (SaveData); every block, the root too, names its table in outputName
	@Test
	public void dataStoreWriter() throws Exception
	{
		TestSchema.ensure();
		DataStoreUtil dataStore = DataProcessJobs.dataStore();
		dataStore.doSql("DELETE FROM cs_ws_test WHERE URI IN ('Acme', 'Beta', 'Gamma', 'Delta')", null);
		dataStore.doSql("DROP TABLE IF EXISTS etl_w_plain", null);
		dataStore.doSql("CREATE TABLE etl_w_plain (PLAINID BIGINT AUTO_INCREMENT PRIMARY KEY, URI VARCHAR(40), JSONPATH VARCHAR(40))", null);
		File dir = DataProcessJobs.dir("datastore");
		File input = DataProcessJobs.write(dir, "catalog.txt", DataProcessReaderTest.CATALOG);
		String template = DataProcessJobs.read(new File("config/DataProcessTemplate.json"))
				.replace("\"name\" : \"root\",", "\"name\" : \"root\", \"outputName\" : \"root\",")
				.replace("\"outputName\" : \"syn_data_catalog\"", "\"outputName\" : \"cs_ws_test\"")
				.replace("\"outputName\" : \"COMPANYNAME\"", "\"outputName\" : \"URI\"")
				.replace("\"outputName\" : \"CATALOGNAME\"", "\"outputName\" : \"JSONPATH\"");
		String block = template.substring(template.indexOf("{\n      \"name\" : \"syn_data_catalog\""), template.indexOf("\n  ],\n  \"blockVariables\""));
		template = template.replace(block, block + ",\n    " + block.replace("\"syn_data_catalog\"", "\"plain\"").replace("cs_ws_test", "etl_w_plain"));
		DataProcessConfig dpConfig = DataProcessJobs.config(DataProcessJobs.write(dir, "template.json", template), "datastore", dir);
		dpConfig.getOutputMap().put("SchemaDataClass", "com.cs.software.engine.schema.SchemaData");
		File config = DataProcessJobs.save(dir, dpConfig);
		DataProcess loader = DataProcessJobs.run(config.getPath(), "txt", input.getPath());
		DataView view = dataStore.getData("dpTestWsRows", "SELECT URI, JSONPATH FROM cs_ws_test WHERE URI IN ('Acme', 'Beta', 'Gamma', 'Delta') ORDER BY TESTID", null);
		assertEquals(3, view.getRowCount());
		assertEquals("Beta", view.getFieldStr(1, 0));
		assertEquals("Toys", view.getFieldStr(1, 1));
		view = dataStore.getData("dpTestPlainRows", "SELECT URI, JSONPATH FROM etl_w_plain ORDER BY PLAINID", null);
		assertEquals(3, view.getRowCount());
		assertEquals("Delta", view.getFieldStr(2, 0));
		assertEquals(1, loader.getErrorCount());
	}

	// A DATE field with a time, made "01/15/2024 12:30:00" by the engine, is saved by the database writer at 12:30, not 00:30
	@Test
	public void databaseWriterDateTime() throws Exception
	{
		DataStoreUtil dataStore = DataProcessJobs.dataStore();
		dataStore.doSql("DROP TABLE IF EXISTS dp_test_catalog_time", null);
		dataStore.doSql("CREATE TABLE dp_test_catalog_time (CATALOGID BIGINT AUTO_INCREMENT PRIMARY KEY, COMPANYNAME VARCHAR(40), LOADTIME DATETIME,"
				+ " FILENAME VARCHAR(80), CREATEDDATE DATETIME, CREATEDBY BIGINT, CHANGEDDATE DATETIME, CHANGEDBY BIGINT)", null);
		File dir = DataProcessJobs.dir("databasetime");
		File input = DataProcessJobs.write(dir, "catalog.txt", "COMPANYNAME\tLOADTIME\nAcme\t202401151230\nBeta\t202401151430\n");
		File template = DataProcessJobs.write(dir, "template.json", """
				{ "blockList" : [
				    { "name" : "root", "token" : "\\t", "matchStart" : "LINE:+1", "matchNext" : "LINE:+1", "matchEnd" : "EOF:", "processEndMatch" : true, "headerRecord" : true },
				    { "name" : "Database", "parent" : "root", "token" : "\\t", "number" : 0, "minNumber" : 1, "useParentLine" : true, "processEndMatch" : true,
				      "fields" : [ { "name" : "COMPANYNAME", "outputName" : "COMPANYNAME", "fieldStartMatch" : "COLUMNNAME:COMPANYNAME" },
				        { "name" : "LOADTIME", "outputName" : "LOADTIME", "dataType" : "DATE", "format" : "yyyyMMddHHmm", "fieldStartMatch" : "COLUMNNAME:LOADTIME" } ] } ] }
				""");
		DataProcessConfig dpConfig = DataProcessJobs.config(template, "database", dir);
		dpConfig.getOutputMap().put("OutputTable", "dp_test_catalog_time");
		DataProcessJobs.run(DataProcessJobs.save(dir, dpConfig).getPath(), "txt", input.getPath());
		DataView view = dataStore.getData("dpTestCatalogTimeRows", "SELECT DATE_FORMAT(LOADTIME, '%Y-%m-%d %H:%i') FROM dp_test_catalog_time ORDER BY CATALOGID", null);
		assertEquals(2, view.getRowCount());
		assertEquals("2024-01-15 12:30", view.getFieldStr(0, 0));
		assertEquals("2024-01-15 14:30", view.getFieldStr(1, 0));
	}
}
