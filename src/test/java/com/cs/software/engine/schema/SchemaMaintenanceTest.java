/*
 * Runs the schema job in a separate JVM twice against a database named for this process: first
 * with -FirstRun on an empty database, then without it. After the first run it checks the counts
 * of tables, foreign keys and unique constraints, the patch rows, the stats-table primary keys and
 * the saved table info. After the second run it checks that no patch ran and that columns and
 * constraints are unchanged. setUp writes a temporary config naming that database and recreates
 * it; tearDown drops it. sql and query each open their own connection from the config's
 * databaseMap.
 */
package com.cs.software.engine.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job: SchemaMaintenance -ConfigDir <config> -FirstRun on an empty database, then a run without -FirstRun.
 * Runs the main in its own JVM against a database csengine_first_<pid> (a copy of config/SchemaConfig.json).
 */
public class SchemaMaintenanceTest
{
	// one database per test JVM, so test runs in parallel do not drop each other's database
	private static final String DB = "csengine_first_" + ProcessHandle.current().pid();

	/**
	 * Entries of the config's databaseMap; connect reads IPAddr, PortNumber, User and Password
	 * from it.
	 */
	private Map<String, String> dbMap;
	private File config;

	@Before
	@SuppressWarnings("unchecked")
	public void setUp() throws Exception
	{
		ObjectMapper mapper = new ObjectMapper();
		// The casts need the file's top level and its databaseMap to be JSON objects, or they
		// throw ClassCastException.
		ObjectNode root = (ObjectNode) mapper.readTree(new File(TestSchema.CONFIG));
		ObjectNode db = (ObjectNode) root.get("databaseMap");
		// Both names are set to DB, so the child run works on this process's database and
		// config/SchemaConfig.json itself is not changed.
		db.put("DatabaseName", DB);
		db.put("PoolName", DB);
		dbMap = mapper.convertValue(db, Map.class);
		config = File.createTempFile("SchemaConfig", ".json");
		mapper.writeValue(config, root);

		// Dropping first clears a database left by an aborted run under the same process id.
		sql("DROP DATABASE IF EXISTS " + DB, "CREATE DATABASE " + DB);
	}

	@After
	public void tearDown() throws Exception
	{
		sql("DROP DATABASE IF EXISTS " + DB);
		config.delete();
	}

	@Test
	public void firstRunCreatesSchemaAndSecondRunLeavesIt() throws Exception
	{
		String out = runMain("-ConfigDir", config.getPath(), "-FirstRun");
		assertTrue(out, out.contains("Initial Schema has been created!"));

		// Exact counts pin the schema the patches build, so adding or changing a patch means
		// updating these numbers.
		assertEquals("70", query("SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA = '" + DB + "'").get(0));
		assertEquals("138", query("SELECT COUNT(*) FROM information_schema.TABLE_CONSTRAINTS WHERE TABLE_SCHEMA = '" + DB + "' AND CONSTRAINT_TYPE = 'FOREIGN KEY'").get(0));
		assertEquals("5", query("SELECT COUNT(*) FROM information_schema.TABLE_CONSTRAINTS WHERE TABLE_SCHEMA = '" + DB + "' AND CONSTRAINT_TYPE = 'UNIQUE'").get(0));
		assertEquals("1,2,3,4,5,6,7,8,9,10", String.join(",", query("SELECT PATCHNUMBER FROM " + DB + ".cs_doc_patch ORDER BY PATCHNUMBER")));
		// patch 5 and the keys patch 9 adds to it
		assertEquals("cs_stats_dataflow.STATSDATAFLOWID,cs_stats_email.EMAILSTATSID,cs_stats_interface.STATSINTERFACEID,cs_stats_interfaceerror.INTERFACEERRORID",
				String.join(",", query("SELECT CONCAT(TABLE_NAME, '.', COLUMN_NAME) FROM information_schema.KEY_COLUMN_USAGE WHERE TABLE_SCHEMA = '" + DB
						+ "' AND TABLE_NAME LIKE 'cs_stats%' AND CONSTRAINT_NAME = 'PRIMARY' ORDER BY 1")));
		assertEquals("19", query("SELECT COUNT(*) FROM information_schema.TABLE_CONSTRAINTS WHERE TABLE_SCHEMA = '" + DB + "' AND TABLE_NAME LIKE 'cs_stats%' AND CONSTRAINT_TYPE = 'FOREIGN KEY'").get(0));
		// the first run also saved the table info
		assertEquals("70", query("SELECT COUNT(*) FROM " + DB + ".cs_setup_table").get(0));

		// Taken after the first run, so the second run can be compared against it.
		List<String> schema = schemaSnapshot();

		out = runMain("-ConfigDir", config.getPath());
		assertTrue(out, out.contains("Schema updates have been applied!"));
		// The second run must find every patch already recorded and run none.
		assertTrue(out, !out.contains("Running CS SOFTWARE patch"));
		assertEquals("10", query("SELECT COUNT(*) FROM " + DB + ".cs_doc_patch").get(0));
		// List equality depends on order, which is why both snapshot queries sort their rows.
		assertEquals(schema, schemaSnapshot());
	}

	private List<String> schemaSnapshot() throws Exception
	{
		// One row per column (table, column, type, nullability), followed by one row per
		// constraint.
		List<String> rows = query("SELECT CONCAT(TABLE_NAME, ' ', COLUMN_NAME, ' ', COLUMN_TYPE, ' ', IS_NULLABLE) FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = '"
				+ DB + "' ORDER BY TABLE_NAME, ORDINAL_POSITION");
		rows.addAll(query("SELECT CONCAT(TABLE_NAME, ' ', CONSTRAINT_NAME, ' ', CONSTRAINT_TYPE) FROM information_schema.TABLE_CONSTRAINTS WHERE TABLE_SCHEMA = '"
				+ DB + "' ORDER BY 1"));
		return rows;
	}

	/**
	 * Starts the main class with the same JDK and class path. It merges the child's output and
	 * errors into a temporary log and waits for it to exit. It fails the test with the log as the
	 * message unless the exit code is 0.
	 */
	private String runMain(String... args) throws Exception
	{
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(SchemaMaintenance.class.getName());
		for (String arg : args) cmd.add(arg);
		File log = File.createTempFile("SchemaMaintenance", ".log");
		// Sending output to a file rather than a pipe means the child cannot stall on a full pipe
		// buffer while this side is blocked in waitFor.
		Process process = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
		int rc = process.waitFor();
		String out = new String(Files.readAllBytes(log.toPath()));
		log.delete();
		assertEquals(out, 0, rc);
		return out;
	}

	private Connection connect() throws Exception
	{
		// The URL names no database, so the connection can drop and create DB.
		return DriverManager.getConnection("jdbc:mysql://" + dbMap.get("IPAddr") + ":" + dbMap.get("PortNumber") + "/?useSSL=false",
				dbMap.get("User"), dbMap.get("Password"));
	}

	private void sql(String... statements) throws Exception
	{
		try (Connection conn = connect(); Statement st = conn.createStatement())
		{
			// Statements run in order; an exception stops the remaining ones.
			for (String s : statements) st.execute(s);
		}
	}

	private List<String> query(String aSql) throws Exception
	{
		List<String> rows = new ArrayList<String>();
		// Only the first column is read, as text, so a count comes back as a string such as "70".
		try (Connection conn = connect(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(aSql))
		{
			while (rs.next()) rows.add(rs.getString(1));
		}
		return rows;
	}
}
