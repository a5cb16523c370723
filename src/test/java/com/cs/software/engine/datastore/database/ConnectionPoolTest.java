package com.cs.software.engine.datastore.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DatabaseQuery;
import com.cs.software.engine.util.CloudFactory;
import com.cs.software.engine.util.JSONUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The connection pool that DataStoreUtil.connectToDB opens (1 to 5 connections), on a pool of its own.
 */
public class ConnectionPoolTest {

	private static final String POOL = "csengine_pooltest";

	@BeforeClass
	public static void connect() throws Exception {
		CloudFactory.setActiveCloud("OS");
		JSONUtil.setSchemaConfigFile("config/SchemaConfig.json");
		Map<String, String> map = new HashMap<String, String>(JSONUtil.schemaConfigIntf.getDatabaseMap());
		map.put("PoolName", POOL);
		new DataStoreUtil().connectToDB(map);
	}

	@Test
	public void connectionClosedByAQueryIsHandedOutAgain() throws Exception {
		ConnectionQueue queue = DataSourceMgr.getInstance().getConnectionQueue(POOL);
		DataSource ds = DataSourceMgr.getInstance().getDataSource(POOL);
		Connection first = ds.getConnection();
		first.close();
		int poolSize = queue.getPoolSize();

		DatabaseQuery query = new DatabaseQuery(POOL);
		query.doQuery("ConnectionPoolTestOne", "SELECT 1 AS ONE");
		assertEquals("1", query.getDataView("ConnectionPoolTestOne").getFieldStr(0, "ONE"));
		assertEquals(poolSize, queue.size());
	}

	@Test(timeout = 20000)
	public void poolOpensNoMoreThanItsMaximum() throws Exception {
		ConnectionQueue queue = DataSourceMgr.getInstance().getConnectionQueue(POOL);
		final DataSource ds = DataSourceMgr.getInstance().getDataSource(POOL);
		List<Connection> held = new ArrayList<Connection>();
		for (int i = 0; i < queue.getMaxPoolSize(); i++) {
			held.add(ds.getConnection());
		}
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			Future<Connection> waiting = executor.submit(() -> ds.getConnection());
			Connection extra = null;
			try {
				extra = waiting.get(500, TimeUnit.MILLISECONDS);
			} catch (TimeoutException e) {
			}
			assertNull("a connection beyond the maximum was opened", extra);
			held.get(0).close();
			assertSame(held.get(0), waiting.get(5, TimeUnit.SECONDS));
			held.set(0, waiting.get());
		} finally {
			executor.shutdownNow();
			for (Connection conn : held) {
				conn.close();
			}
		}
		assertEquals(queue.getMaxPoolSize(), queue.getPoolSize());
	}

	@Test(timeout = 20000)
	public void waitingThreadGetsANewConnectionWhenABrokenOneIsDropped() throws Exception {
		ConnectionQueue queue = DataSourceMgr.getInstance().getConnectionQueue(POOL);
		final DataSource ds = DataSourceMgr.getInstance().getDataSource(POOL);
		List<Connection> held = new ArrayList<Connection>();
		for (int i = 0; i < queue.getMaxPoolSize(); i++) {
			held.add(ds.getConnection());
		}
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			Future<Connection> waiting = executor.submit(() -> ds.getConnection());
			Thread.sleep(500);
			((JDCConnection)held.get(0)).closeConnection();
			held.get(0).close();
			held.add(waiting.get(5, TimeUnit.SECONDS));
		} finally {
			executor.shutdownNow();
			for (Connection conn : held) {
				conn.close();
			}
		}
		assertEquals(queue.getMaxPoolSize(), queue.getPoolSize());
	}

	@Test(timeout = 20000)
	public void waiterForAnUnreachableDatabaseStillTakesAReturnedConnection() throws Exception {
		final ConnectionQueue queue = new ConnectionQueue(null, POOL + "_down", "jdbc:mysql://127.0.0.1:1/csengine",
				"csengine", "csengine", 0, 1, false);
		JDCConnection returned = new JDCConnection(null, queue);
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			Future<JDCConnection> waiting = executor.submit(() -> queue.getConnection());
			Thread.sleep(500);
			queue.addConnection(returned);
			assertSame(returned, waiting.get(5, TimeUnit.SECONDS));
		} finally {
			executor.shutdownNow();
		}
	}
}
