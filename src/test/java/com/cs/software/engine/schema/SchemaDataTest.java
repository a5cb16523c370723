/*
 * Runs SchemaData jobs after TestSchema.ensure has prepared the schema, then checks the results
 * with direct SQL through a DataStoreUtil bound to Variables.DS_MYSQL. Load tests first set one
 * firm description to 'changed'. Reading 'Default firm' afterwards shows the load rewrote an
 * existing row, and unchanged counts for five tables show it updated rather than inserted. The
 * value helper returns the first column of the first row of any query. The counts helper joins
 * several counts into one comma-separated string, so a single equals compares them all.
 */
package com.cs.software.engine.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cs.software.api.Variables;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs of SchemaData on config/SchemaConfig.json: the schemaDataConfig load (insert, then update by the
 * crud fields), -CreateConfig -NewConfigDir and -SaveTableInfo.
 */
public class SchemaDataTest
{
	private DataStoreUtil dataStore;

	@Before
	public void setUp() throws Exception
	{
		TestSchema.ensure();
		dataStore = new DataStoreUtil();
		// The pool name selects the connection used by doSql and getData in every test.
		dataStore.setDataStorePoolName(Variables.DS_MYSQL);
	}

	@Test
	public void loadUpdatesRowsByCrudFields() throws Exception
	{
		String counts = counts();
		dataStore.doSql("UPDATE cs_data_firm SET FIRMDESC = 'changed' WHERE FIRMNAME = 'CS Firm'", null);

		SchemaData schemaData = new SchemaData();
		schemaData.setRunTimeParams(new String[] { "-ConfigDir", TestSchema.CONFIG });
		int rows = schemaData.loadSchemaData();

		// The expected total comes from the config: each entry counts 1 for a dataMap plus one per
		// dataList item, so a map with a three-item list counts 4.
		assertEquals(schemaData.schemaConfig.getSchemaDataConfig().stream()
				.mapToInt(d -> (d.getDataMap() != null ? 1 : 0) + (d.getDataList() != null ? d.getDataList().size() : 0)).sum(), rows);
		assertEquals(counts, counts());
		assertEquals("Default firm", value("SELECT FIRMDESC FROM cs_data_firm WHERE FIRMNAME = 'CS Firm'"));
		// foreign keys resolved from the lookup, firm and company names
		assertEquals(value("SELECT L.LOOKUPID FROM cs_setup_lookup L INNER JOIN cs_setup_lookupgroup G ON L.LOOKUPGROUPID = G.LOOKUPGROUPID "
				+ "WHERE G.GROUPNAME = 'TAXSTATUS' AND L.TYPENAME = 'Taxable'"),
				value("SELECT LOOKUPID_TAXSTATUS FROM cs_data_company WHERE COMPANYNAME = 'CS Company'"));
		assertEquals(value("SELECT FIRMID FROM cs_data_firm WHERE FIRMNAME = 'CS Firm'"),
				value("SELECT FIRMID FROM cs_data_company WHERE COMPANYNAME = 'CS Company'"));
		// A "$2a$" prefix is the bcrypt hash format, so the password was stored hashed, not as
		// plain text.
		assertTrue(value("SELECT PASSWORD FROM cs_security_user WHERE LOGINID = 'admin'").startsWith("$2a$"));
	}

	@Test
	public void createConfigWritesALoadableConfigOfLiveTables() throws Exception
	{
		File file = File.createTempFile("SchemaConfigNew", ".json");
		try
		{
			SchemaData schemaData = new SchemaData();
			schemaData.setRunTimeParams(new String[] { "-ConfigDir", TestSchema.CONFIG, "-CreateConfig", "-NewConfigDir", file.getPath() });
			schemaData.runData();

			JsonNode tables = new ObjectMapper().readTree(file).get("tableInfo");
			// The written config must describe all 70 live tables.
			assertEquals(70, tables.size());
			JsonNode stats = null;
			for (JsonNode table : tables)
			{
				if (table.get("tableName").asText().equals("cs_stats_dataflow")) stats = table;
			}
			assertEquals("STATSDATAFLOWID", stats.get("primaryKey").asText());
			// Required fields are written as a placeholder starting with "Required " instead of a
			// value.
			assertTrue(stats.get("schemaDataConfig").get("dataMap").get("STARTDATE").asText().startsWith("Required "));

			// the written config loads, and its schemaDataConfig loads the data
			String counts = counts();
			dataStore.doSql("UPDATE cs_data_firm SET FIRMDESC = 'changed' WHERE FIRMNAME = 'CS Firm'", null);
			SchemaData newData = new SchemaData();
			newData.setRunTimeParams(new String[] { "-ConfigDir", file.getPath() });
			newData.loadSchemaData();
			assertEquals(70, newData.schemaConfig.getTableInfo().size());
			assertEquals(counts, counts());
			assertEquals("Default firm", value("SELECT FIRMDESC FROM cs_data_firm WHERE FIRMNAME = 'CS Firm'"));
		}
		finally
		{
			// The temporary config is deleted even when an assertion fails.
			file.delete();
		}
	}

	@Test
	public void saveTableInfoFillsSetupTables() throws Exception
	{
		// The table-info entries are emptied so the counts reflect only this test's runs.
		dataStore.doSql("DELETE FROM cs_setup_tableinfo", null);

		SchemaData schemaData = new SchemaData();
		schemaData.setRunTimeParams(new String[] { "-ConfigDir", TestSchema.CONFIG, "-SaveTableInfo" });
		schemaData.runData();
		String tables = value("SELECT COUNT(*) FROM cs_setup_table WHERE NONSQLFLAG = 0");
		// A second run must leave the table count unchanged, so saving twice does not duplicate
		// cs_setup_table rows.
		schemaData.runData();

		assertEquals("70", tables);
		assertEquals(tables, value("SELECT COUNT(*) FROM cs_setup_table WHERE NONSQLFLAG = 0"));
		// The 129 entries are checked only after the second run.
		assertEquals("129", value("SELECT COUNT(*) FROM cs_setup_tableinfo"));
		assertEquals("FIRMNAME", value("SELECT DUPLICATEFIELDLIST FROM cs_setup_table WHERE TABLENAME = 'cs_data_firm'"));
		assertEquals("2", value("SELECT COUNT(*) FROM cs_setup_tableinfo I INNER JOIN cs_setup_table T ON I.TABLEID = T.TABLEID "
				+ "WHERE T.TABLENAME = 'cs_data_firm' AND I.ENTRYTYPE = 'Foreign Key'"));
	}

	@Test
	public void aTableValidationThatFindsTheRowValidLetsItBeSaved() throws Exception
	{
		TableInfoIntf firm = SchemaFactory.getInstance().getTableInfo("cs_data_firm").getTableInfo();
		Map<String, Object> validation = new HashMap<String, Object>();
		validation.put("CLASSNAME", ValidationBase.class.getName());
		// without its error flag ValidationBase finds every row valid
		validation.put("ERRORFLAG", Boolean.FALSE);
		firm.setValidationList(Collections.singletonList(validation));
		TableInfoDB tableInfoDB = new TableInfoDB();
		tableInfoDB.setDataStore(dataStore);
		tableInfoDB.setTableInfo(firm);
		SchemaDataConfig config = new SchemaDataConfig();
		// Crud "U" with crud field FIRMNAME makes saveData update the row whose FIRMNAME matches.
		config.setCrud("U");
		config.setCrudField("FIRMNAME");
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("FIRMNAME", "CS Firm");
		row.put("FIRMDESC", "Default firm");
		dataStore.doSql("UPDATE cs_data_firm SET FIRMDESC = 'changed' WHERE FIRMNAME = 'CS Firm'", null);

		tableInfoDB.saveData(Variables.DS_MYSQL, row, 1L, config, "SchemaDataTest");
		// The row was updated back to 'Default firm', so the validation let the save go through.
		assertEquals("Default firm", value("SELECT FIRMDESC FROM cs_data_firm WHERE FIRMNAME = 'CS Firm'"));
	}

	private String counts() throws Exception
	{
		// The five counts come back as one string such as "1,3,9,1,1", so a single equals compares
		// them all.
		return value("SELECT CONCAT((SELECT COUNT(*) FROM cs_security_user), ',', (SELECT COUNT(*) FROM cs_setup_lookupgroup), ',', "
				+ "(SELECT COUNT(*) FROM cs_setup_lookup), ',', (SELECT COUNT(*) FROM cs_data_firm), ',', (SELECT COUNT(*) FROM cs_data_company))");
	}

	private String value(String aSql) throws Exception
	{
		// The view name is built from the SQL's hash, so each distinct query gets its own view.
		// The view is cleared once its first cell is read.
		DataView view = dataStore.getData("SchemaDataTest" + aSql.hashCode(), aSql, null);
		String result = view.getFieldStr(0, 0);
		view.clearTableData();
		return result;
	}
}
