/*
 * Connects through DataStoreUtil.connectToDB with the databaseMap from config/SchemaConfig.json,
 * once with the password stored encrypted and once with a wrong password. Each test edits its own
 * copy of the map and gives it its own PoolName.
 */
package com.cs.software.engine.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cs.software.engine.util.CloudFactory;
import com.cs.software.engine.util.JSONUtil;
import com.cs.software.engine.util.key.DatabasePWDEncryption;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Connects through DataStoreUtil.connectToDB with the databaseMap of config/SchemaConfig.json.
 */
public class DataStoreUtilConnectTest {

	/**
	 * The map is copied so the puts in each test change only the copy.
	 */
	private static Map<String, String> configMap() throws Exception {
		CloudFactory.setActiveCloud("OS");
		JSONUtil.setSchemaConfigFile("config/SchemaConfig.json");
		return new HashMap<String, String>(JSONUtil.schemaConfigIntf.getDatabaseMap());
	}

	private static String selectOne(DataStoreUtil aDataStore) throws Exception {
		DataView view = aDataStore.getData("ConnectTestOne", "SELECT 1 AS ONE", null);
		return view.getFieldStr(0, "ONE");
	}

	@Test
	public void connectsWithEncryptedPassword() throws Exception {
		Map<String, String> map = configMap();
		map.put("PoolName", "csengine_encrypted");
		map.put("Encrypted", "true");
		map.put("EncryptClassName", DatabasePWDEncryption.class.getName());
		// The password is encrypted with the same class named in EncryptClassName, so the
		// connection succeeds only if connectToDB decrypts it with that class.
		map.put("Password", new DatabasePWDEncryption().encryptString(map.get("Password")));
		DataStoreUtil dataStore = new DataStoreUtil();
		dataStore.connectToDB(map);
		assertEquals("1", selectOne(dataStore));
	}

	@Test(timeout = 30000)
	public void wrongPasswordGivesAnError() throws Exception {
		Map<String, String> map = configMap();
		map.put("PoolName", "csengine_wrongpassword");
		map.put("Password", "not-the-password");
		DataStoreUtil dataStore = new DataStoreUtil();
		try {
			dataStore.connectToDB(map);
			fail("connected with a wrong password");
		} catch (Exception e) {
			// A connection refused for a bad password must surface as an exception whose message
			// starts with this phrase.
			assertTrue(e.getMessage(), e.getMessage().startsWith("Failed to create connection pool"));
		}
	}
}
