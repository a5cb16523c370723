package com.cs.software.engine.dataprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.schema.TestSchema;

import java.io.File;

import org.junit.Test;

/**
 * One job per writer, each on the tab-separated catalog of DataProcessReaderTest.
 */
public class DataProcessWriterTest
{
	// The shipped template to XML; the row that fails a required field is written inside a comment
	@Test
	public void xmlWriter() throws Exception
	{
		File dir = DataProcessJobs.dir("xml");
		File input = DataProcessJobs.write(dir, "catalog.txt", DataProcessReaderTest.CATALOG);
		File config = DataProcessJobs.save(dir, DataProcessJobs.config(new File("config/DataProcessTemplate.json"), "xml", dir));
		DataProcess loader = DataProcessJobs.run(config.getPath(), "txt", input.getPath());
		String out = DataProcessJobs.read(new File(dir, "Catalog.xml"));
		assertTrue(out, out.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n"));
		assertTrue(out, out.contains("   <syn_data_catalog Company=\"Acme\" Catalog=\"Tools\" Catalog Description=\"Hand tools\""));
		assertTrue(out, out.contains("<!--\n   <syn_data_catalog Company=\"Gamma\" Catalog=\"\""));
		assertTrue(out, out.contains("<RowErrors  Catalog=\"Is Required\">\n-->\n"));
		assertTrue(out, out.endsWith("</root>\n"));
		assertEquals(1, loader.getErrorCount());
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

	// The shipped template into a schema table through the data store writer (SchemaData / TableInfoDB); every block,
	// the root too, names its table in outputName
	@Test
	public void dataStoreWriter() throws Exception
	{
		TestSchema.ensure();
		DataStoreUtil dataStore = DataProcessJobs.dataStore();
		dataStore.doSql("DELETE FROM cs_ws_test WHERE URI IN ('Acme', 'Beta', 'Gamma', 'Delta')", null);
		File dir = DataProcessJobs.dir("datastore");
		File input = DataProcessJobs.write(dir, "catalog.txt", DataProcessReaderTest.CATALOG);
		String template = DataProcessJobs.read(new File("config/DataProcessTemplate.json"))
				.replace("\"name\" : \"root\",", "\"name\" : \"root\", \"outputName\" : \"root\",")
				.replace("\"outputName\" : \"syn_data_catalog\"", "\"outputName\" : \"cs_ws_test\"")
				.replace("\"outputName\" : \"COMPANYNAME\"", "\"outputName\" : \"URI\"")
				.replace("\"outputName\" : \"CATALOGNAME\"", "\"outputName\" : \"JSONPATH\"");
		DataProcessConfig dpConfig = DataProcessJobs.config(DataProcessJobs.write(dir, "template.json", template), "datastore", dir);
		dpConfig.getOutputMap().put("SchemaDataClass", "com.cs.software.engine.schema.SchemaData");
		File config = DataProcessJobs.save(dir, dpConfig);
		DataProcess loader = DataProcessJobs.run(config.getPath(), "txt", input.getPath());
		DataView view = dataStore.getData("dpTestWsRows", "SELECT URI, JSONPATH FROM cs_ws_test WHERE URI IN ('Acme', 'Beta', 'Gamma', 'Delta') ORDER BY TESTID", null);
		assertEquals(3, view.getRowCount());
		assertEquals("Beta", view.getFieldStr(1, 0));
		assertEquals("Toys", view.getFieldStr(1, 1));
		assertEquals(1, loader.getErrorCount());
	}
}
