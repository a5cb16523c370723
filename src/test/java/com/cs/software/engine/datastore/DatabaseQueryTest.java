package com.cs.software.engine.datastore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cs.software.api.DataStoreParamIntf;
import com.cs.software.engine.datastore.database.DBParam;
import com.cs.software.engine.util.CloudFactory;
import com.cs.software.engine.util.JSONUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * DatabaseQuery against the database of config/SchemaConfig.json, on a table the test creates.
 */
public class DatabaseQueryTest {

	private DatabaseQuery query;

	@Before
	public void setUp() throws Exception {
		CloudFactory.setActiveCloud("OS");
		JSONUtil.setSchemaConfigFile("config/SchemaConfig.json");
		DataStoreUtil dataStore = new DataStoreUtil();
		dataStore.connectToDB(JSONUtil.schemaConfigIntf.getDatabaseMap());
		query = dataStore.getDatabaseQuery();
		query.doSQL("DROP TABLE IF EXISTS cs_test_dbquery");
		query.doSQL("CREATE TABLE cs_test_dbquery (ID BIGINT NOT NULL PRIMARY KEY, NAME VARCHAR(64), "
				+ "AMOUNT DECIMAL(10,2), CREATEDDATE DATETIME)");
	}

	private List<Object> params(Object... aValues) {
		return new ArrayList<Object>(Arrays.asList(aValues));
	}

	@Test
	public void queryWithParametersFillsTheDataView() throws Exception {
		assertEquals(1, query.doSQL("INSERT INTO cs_test_dbquery (ID, NAME, AMOUNT, CREATEDDATE) VALUES (?, ?, ?, ?)",
				params(1L, "one", new BigDecimal("1.50"), new java.util.Date()), false));
		query.doSQL("INSERT INTO cs_test_dbquery (ID, NAME, AMOUNT) VALUES (?, ?, ?)", params(2L, "two", null), false);

		query.doQuery("DatabaseQueryTestObj", "SELECT ID, NAME, AMOUNT FROM cs_test_dbquery WHERE ID >= ? ORDER BY ID",
				params(1L), false);
		DataView view = query.getDataView("DatabaseQueryTestObj");
		assertEquals(2, view.getRowCount());
		assertEquals(3, view.getNumberFields());
		assertEquals(Long.valueOf(1), view.getField(0, "ID"));
		assertEquals("one", view.getFieldStr(0, "NAME"));
		assertEquals(0, new BigDecimal("1.50").compareTo((BigDecimal)view.getField(0, "AMOUNT")));
		assertEquals("two", view.getDataMap(1).get("NAME"));
		assertNull(view.getDataMap(1).get("AMOUNT"));

		List<DataStoreParamIntf> dbParams = new ArrayList<DataStoreParamIntf>();
		DBParam name = new DBParam("NAME", 1, Types.VARCHAR);
		name.setObject((Object)"two");
		dbParams.add(name);
		query.setDataMapFlag(true);
		query.doQuery("DatabaseQueryTestParam", "SELECT ID, NAME FROM cs_test_dbquery WHERE NAME = ?", dbParams);
		Map<String, Object> row = query.getDataView("DatabaseQueryTestParam").getDataMap(0);
		assertEquals(Long.valueOf(2), row.get("ID"));
		assertEquals(1, query.getDataView("DatabaseQueryTestParam").getRowCount());
	}

	@Test
	public void nullDoubleAndWideDecimalReadBackAsStored() throws Exception {
		query.doSQL("DROP TABLE IF EXISTS cs_test_dbquery_nulls");
		query.doSQL("CREATE TABLE cs_test_dbquery_nulls (ID BIGINT NOT NULL PRIMARY KEY, RATE DOUBLE, AMOUNT DECIMAL(24,8))");
		query.doSQL("INSERT INTO cs_test_dbquery_nulls (ID, RATE, AMOUNT) VALUES (?, ?, ?)",
				params(1L, null, new BigDecimal("1234567890123456.12345678")), false);

		query.doQuery("DatabaseQueryTestNulls", "SELECT ID, RATE, AMOUNT FROM cs_test_dbquery_nulls", params(), false);
		DataView view = query.getDataView("DatabaseQueryTestNulls");
		assertEquals("", view.getFieldStr(0, "RATE"));
		assertEquals(new BigDecimal("1234567890123456.12345678"), view.getField(0, "AMOUNT"));
		query.doSQL("DROP TABLE IF EXISTS cs_test_dbquery_nulls");
	}

	@Test
	public void batchAndTransaction() throws Exception {
		query.addBatch("INSERT INTO cs_test_dbquery (ID, NAME) VALUES (10, 'b1')");
		query.addBatch("INSERT INTO cs_test_dbquery (ID, NAME) VALUES (11, 'b2')");
		assertArrayEquals(new int[] {1, 1}, query.doBatch());

		query.doTransaction();
		query.doSQL("UPDATE cs_test_dbquery SET NAME = ? WHERE ID = ?", params("committed", 10L), false);
		query.doCommit(true);

		query.doTransaction();
		query.doSQL("UPDATE cs_test_dbquery SET NAME = ? WHERE ID = ?", params("rolled back", 11L), false);
		query.doCommit(false);

		query.doQuery("DatabaseQueryTestTxn", "SELECT ID, NAME FROM cs_test_dbquery ORDER BY ID");
		DataView view = query.getDataView("DatabaseQueryTestTxn");
		assertEquals(2, view.getRowCount());
		assertEquals("committed", view.getFieldStr(0, "NAME"));
		assertEquals("b2", view.getFieldStr(1, "NAME"));
	}

	@Test
	public void timestampParametersKeepTheTimeOfDay() throws Exception {
		Timestamp stamp = Timestamp.valueOf("2021-03-04 05:06:07");
		query.doSQL("INSERT INTO cs_test_dbquery (ID, CREATEDDATE) VALUES (?, ?)", params(1L, stamp), false);
		query.doQuery("DatabaseQueryTestStampSql", "SELECT ID FROM cs_test_dbquery WHERE CREATEDDATE = '2021-03-04 05:06:07'");
		assertEquals(1, query.getDataView("DatabaseQueryTestStampSql").getRowCount());

		query.doSQL("INSERT INTO cs_test_dbquery (ID, CREATEDDATE) VALUES (2, '2021-03-04 00:00:00')");
		query.doQuery("DatabaseQueryTestStamp", "SELECT ID FROM cs_test_dbquery WHERE CREATEDDATE = ?", params(stamp), false);
		DataView view = query.getDataView("DatabaseQueryTestStamp");
		assertEquals(1, view.getRowCount());
		assertEquals(Long.valueOf(1), view.getField(0, "ID"));
	}

	@Test
	public void batchRetryKeepsTheTimeOfDay() throws Exception {
		query.doSQL("DROP TABLE IF EXISTS cs_test_dbquery_retry");
		query.doSQL("DROP TABLE IF EXISTS cs_test_dbquery_once");
		query.doSQL("CREATE TABLE cs_test_dbquery_retry (ID BIGINT NOT NULL PRIMARY KEY, CREATEDDATE DATETIME)");
		query.doSQL("CREATE TABLE cs_test_dbquery_once (N INT) ENGINE=MEMORY");
		query.doSQL("INSERT INTO cs_test_dbquery_once (N) VALUES (1)");
		// the first insert fails once with a lock wait timeout, which the batch retries
		query.doSQL("CREATE TRIGGER cs_test_dbquery_fail_once BEFORE INSERT ON cs_test_dbquery_retry FOR EACH ROW "
				+ "IF (SELECT N FROM cs_test_dbquery_once) = 1 THEN UPDATE cs_test_dbquery_once SET N = 0; "
				+ "SIGNAL SQLSTATE 'HY000' SET MYSQL_ERRNO = 1205, MESSAGE_TEXT = 'Lock wait timeout'; END IF");

		List<DataStoreParamIntf> fields = new ArrayList<DataStoreParamIntf>();
		fields.add(new DBParam("ID", 1, Types.BIGINT));
		fields.add(new DBParam("CREATEDDATE", 2, Types.TIMESTAMP));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(Map.of("ID", 1L, "CREATEDDATE", Timestamp.valueOf("2021-03-04 05:06:07")));
		query.doBatchSQL("INSERT INTO cs_test_dbquery_retry (ID, CREATEDDATE) VALUES (?, ?)", fields, rows);

		query.doQuery("DatabaseQueryTestRetry", "SELECT ID FROM cs_test_dbquery_retry WHERE CREATEDDATE = '2021-03-04 05:06:07'");
		assertEquals(1, query.getDataView("DatabaseQueryTestRetry").getRowCount());
		query.doSQL("DROP TABLE IF EXISTS cs_test_dbquery_retry");
		query.doSQL("DROP TABLE IF EXISTS cs_test_dbquery_once");
	}

	@Test
	public void batchThatCannotPrepareFailsWithTheSqlError() throws Exception {
		try {
			query.doBatchSQL(null, new ArrayList<DataStoreParamIntf>(), new ArrayList<Map<String, Object>>());
			fail("a batch without SQL must fail");
		} catch (Exception e) {
			assertTrue(e.toString(), e.getMessage().startsWith("SQL Exception processing SQL"));
		}
	}

	@Test
	public void batchFailingOnAConstraintIsNotRerun() throws Exception {
		query.doSQL("INSERT INTO cs_test_dbquery (ID, AMOUNT) VALUES (1, 0)");
		query.addBatch("UPDATE cs_test_dbquery SET AMOUNT = AMOUNT + 1 WHERE ID = 1");
		query.addBatch("INSERT INTO cs_test_dbquery (ID) VALUES (1)");
		try {
			query.doBatch();
			fail("duplicate key must fail the batch");
		} catch (Exception e) {
		}

		List<DataStoreParamIntf> fields = new ArrayList<DataStoreParamIntf>();
		fields.add(new DBParam("NAME", 1, Types.VARCHAR));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		rows.add(Map.of("NAME", "short"));
		rows.add(Map.of("NAME", "x".repeat(65)));
		try {
			query.doBatchSQL("UPDATE cs_test_dbquery SET AMOUNT = AMOUNT + 1, NAME = ? WHERE ID = 1", fields, rows);
			fail("too long a name must fail the batch");
		} catch (Exception e) {
		}

		DBParam name = new DBParam("NAME", 1, Types.VARCHAR);
		name.setObjectList((Object)"short");
		name.setObjectList((Object)"x".repeat(65));
		try {
			query.doBatch("UPDATE cs_test_dbquery SET AMOUNT = AMOUNT + 1, NAME = ? WHERE ID = 1", 2,
					new ArrayList<DataStoreParamIntf>(Arrays.asList(name)));
			fail("too long a name must fail the batch");
		} catch (Exception e) {
		}

		query.doQuery("DatabaseQueryTestRerun", "SELECT AMOUNT FROM cs_test_dbquery WHERE ID = 1");
		assertEquals(0, new BigDecimal("3").compareTo((BigDecimal)query.getDataView("DatabaseQueryTestRerun").getField(0, "AMOUNT")));
	}

	@Test
	public void setParamByTypeBindsLongText() throws Exception {
		Connection con = query.getDataSource().getConnection();
		PreparedStatement statement = con.prepareStatement("INSERT INTO cs_test_dbquery (ID, NAME) VALUES (1, ?)");
		query.setParamByType(statement, Types.LONGVARCHAR, "long text", 1);
		statement.executeUpdate();
		statement.close();
		con.close();

		query.doQuery("DatabaseQueryTestLong", "SELECT NAME FROM cs_test_dbquery WHERE ID = 1");
		assertEquals("long text", query.getDataView("DatabaseQueryTestLong").getFieldStr(0, "NAME"));
	}

	@Test
	public void setParamByTypeKeepsWideDecimals() throws Exception {
		query.doSQL("DROP TABLE IF EXISTS cs_test_dbquery_wide");
		query.doSQL("CREATE TABLE cs_test_dbquery_wide (ID BIGINT NOT NULL PRIMARY KEY, AMOUNT DECIMAL(24,8))");
		Connection con = query.getDataSource().getConnection();
		PreparedStatement statement = con.prepareStatement("INSERT INTO cs_test_dbquery_wide (ID, AMOUNT) VALUES (1, ?)");
		query.setParamByType(statement, Types.DECIMAL, new BigDecimal("1234567890123456.12345678"), 1);
		statement.executeUpdate();
		statement.close();
		con.close();

		query.doQuery("DatabaseQueryTestWide", "SELECT AMOUNT FROM cs_test_dbquery_wide");
		assertEquals(new BigDecimal("1234567890123456.12345678"), query.getDataView("DatabaseQueryTestWide").getField(0, "AMOUNT"));
		query.doSQL("DROP TABLE IF EXISTS cs_test_dbquery_wide");
	}
}
