package com.cs.software.engine.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cs.software.engine.util.CloudFactory;
import com.cs.software.engine.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * DataStoreUtil.SaveData, SaveDataList and getData (through TableAccess) on a table the test creates.
 */
public class DataStoreUtilSaveDataTest {

	private static final Long USER_ID = Long.valueOf(7);

	private DataStoreUtil dataStore;

	@Before
	public void setUp() throws Exception {
		CloudFactory.setActiveCloud("OS");
		JSONUtil.setSchemaConfigFile("config/SchemaConfig.json");
		dataStore = new DataStoreUtil();
		dataStore.connectToDB(JSONUtil.schemaConfigIntf.getDatabaseMap());
		dataStore.doSql("DROP TABLE IF EXISTS cs_test_savedata", null);
		dataStore.doSql("CREATE TABLE cs_test_savedata (SAVEID BIGINT AUTO_INCREMENT, NAME VARCHAR(64) NOT NULL, "
				+ "NOTE VARCHAR(4000) NULL, AMOUNT DECIMAL(10,2) NULL, ACTIVEFLAG BIT NOT NULL, "
				+ "CREATEDDATE DATETIME NULL, CREATEDBY BIGINT NULL, CHANGEDDATE DATETIME NULL, CHANGEDBY BIGINT NULL, "
				+ "PRIMARY KEY (SAVEID))", null);
	}

	private Map<String, Object> row(String aName, String aNote) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("NAME", aName);
		map.put("NOTE", aNote);
		map.put("AMOUNT", "12.50");
		return map;
	}

	private DataView select(String aName) throws Exception {
		List<Object> params = new ArrayList<Object>();
		params.add(aName);
		return dataStore.getData("SaveDataTestSelect",
				"SELECT SAVEID, NAME, NOTE, AMOUNT, ACTIVEFLAG, CREATEDBY, CHANGEDBY FROM cs_test_savedata WHERE NAME = ?", params);
	}

	@Test
	public void insertUpdateDeleteSelect() throws Exception {
		assertEquals("SAVEID", dataStore.getPrimaryKeyFieldName("cs_test_savedata"));

		Map<String, Object> first = row("first", "a note");
		dataStore.SaveData("cs_test_savedata", first, USER_ID);
		Map<String, Object> second = row("second", null);
		dataStore.SaveData("cs_test_savedata", second, USER_ID);
		assertNotNull(first.get("SAVEID"));
		assertEquals(((Number)first.get("SAVEID")).longValue() + 1, ((Number)second.get("SAVEID")).longValue());

		DataView view = select("first");
		assertEquals(1, view.getRowCount());
		assertEquals(((Number)first.get("SAVEID")).longValue(), ((Number)view.getField(0, "SAVEID")).longValue());
		assertEquals("a note", view.getFieldStr(0, "NOTE"));
		assertEquals(Boolean.TRUE, view.getField(0, "ACTIVEFLAG"));
		assertEquals(USER_ID, view.getField(0, "CREATEDBY"));

		Map<String, Object> update = new HashMap<String, Object>();
		update.put("SAVEID", first.get("SAVEID"));
		update.put("NOTE", "changed");
		dataStore.SaveData("cs_test_savedata", update, Long.valueOf(8));
		view = select("first");
		assertEquals("changed", view.getFieldStr(0, "NOTE"));
		assertEquals(Long.valueOf(8), view.getField(0, "CHANGEDBY"));

		Map<String, Object> delete = new HashMap<String, Object>();
		delete.put("SAVEID", first.get("SAVEID"));
		delete.put("_DeleteRecord", "true");
		dataStore.SaveData("cs_test_savedata", delete, USER_ID);
		assertEquals(0, select("first").getRowCount());
		assertEquals(1, select("second").getRowCount());
	}

	@Test
	public void saveDataListInOneTransaction() throws Exception {
		Map<String, Object> kept = row("kept", "one");
		dataStore.SaveData("cs_test_savedata", kept, USER_ID);

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> insert = row("listed", "new");
		insert.put("ACTIVEFLAG", Boolean.TRUE);
		list.add(insert);
		Map<String, Object> change = new HashMap<String, Object>();
		change.put("SAVEID", kept.get("SAVEID"));
		change.put("NOTE", "two");
		list.add(change);
		dataStore.SaveDataList("cs_test_savedata", list, USER_ID);

		assertTrue(list.get(0).get("SAVEID") instanceof Number);
		assertEquals(1, select("listed").getRowCount());
		assertEquals("two", select("kept").getFieldStr(0, "NOTE"));
	}

	@Test
	public void saveDataListRollsBackWhenARowFails() throws Exception {
		dataStore.doSql("DROP TABLE IF EXISTS cs_test_savedata_list", null);
		dataStore.doSql("CREATE TABLE cs_test_savedata_list (LISTID BIGINT AUTO_INCREMENT, NAME VARCHAR(64) NOT NULL, "
				+ "PRIMARY KEY (LISTID))", null);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(row("rolledback", null));
		list.add(row(null, null));
		try {
			dataStore.SaveDataList("cs_test_savedata_list", list, USER_ID);
			fail("a row without NAME was saved");
		} catch (Exception e) {
		}
		assertEquals(0, dataStore.getData("SaveDataTestList", "SELECT LISTID FROM cs_test_savedata_list", null).getRowCount());
	}

	@Test
	public void textAndLongNegativeDecimalAreSavedAsGiven() throws Exception {
		dataStore.doSql("DROP TABLE IF EXISTS cs_test_savedata_text", null);
		dataStore.doSql("CREATE TABLE cs_test_savedata_text (TEXTID BIGINT AUTO_INCREMENT, BODY TEXT NULL, "
				+ "AMOUNT DECIMAL(20,2) NULL, PRIMARY KEY (TEXTID))", null);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("BODY", "a long text");
		map.put("AMOUNT", "-123456789012345678.91");
		dataStore.SaveData("cs_test_savedata_text", map, USER_ID);

		DataView view = dataStore.getData("SaveDataTestText", "SELECT BODY, CAST(AMOUNT AS CHAR) AS AMOUNTSTR FROM cs_test_savedata_text", null);
		assertEquals("a long text", view.getFieldStr(0, "BODY"));
		assertEquals("-123456789012345678.91", view.getFieldStr(0, "AMOUNTSTR"));
	}
}
