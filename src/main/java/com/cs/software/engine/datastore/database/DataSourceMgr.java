/*
 * Process-wide registry, created lazily as a singleton, that maps names to DataSource templates,
 * pooled data sources, PooledConnections and ConnectionQueues. DatabaseFactory and DatabaseConfig
 * register data sources here, and DataSource.createConnectionPool registers its open pool and
 * queue under the same name. getDataSource then gives each caller a fresh DataSource wired to that
 * shared queue, while shutdown and getServiceData walk the registered templates.
 */
package com.cs.software.engine.datastore.database;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataSourceMgr {
	
	
	private static Logger cat = LoggerFactory.getLogger(DataSourceMgr.class.getName());
	
	private static volatile DataSourceMgr dataSourceMgr = null;
	

	private Hashtable<String,DataSource> dataSources = null;
	
	private Hashtable<String,ConnectionPoolDataSource> pooledDataSources = null;
	
	private Hashtable<String,PooledConnection> pooledCon = null;
	
	private Hashtable<String,ConnectionQueue> conQueues = null;
	
	
	private DataSourceMgr()
	{
		dataSources = new Hashtable<String,DataSource>(10, 0.75f);
		pooledDataSources = new Hashtable<String,ConnectionPoolDataSource>(10, 0.75f);
		pooledCon = new Hashtable<String,PooledConnection>(10, 0.75f);
		conQueues = new Hashtable<String,ConnectionQueue>(10, 0.75f);
	}
	
	/**
	 * Double-checked locking on the volatile field: the unsynchronized check avoids locking once
	 * the instance exists, and the second check inside the lock keeps two threads from both
	 * creating one.
	 */
	public static DataSourceMgr getInstance()
	{
		if (dataSourceMgr == null)
			synchronized(DataSourceMgr.class)
			{
				if (dataSourceMgr == null)
					dataSourceMgr = new DataSourceMgr();
			}

		return dataSourceMgr;
	}
	
	
	public void setDataSource(String aDataSourceName, DataSource aDataSource)
	{
		dataSources.put(aDataSourceName, aDataSource);
	}
	
	/**
	 * Each call returns a new DataSource built from the registered one: a cloned DBAccess, copied
	 * settings, and a ConnectionPool over the queue stored by createConnectionPool. If no queue
	 * was stored for the name, the ConnectionPool receives null. A null name is logged and yields
	 * null; an unknown name throws.
	 */
	public DataSource getDataSource(String aDataSourceName) 
		throws Exception
	{
		if (aDataSourceName == null)
		{
			cat.error("getDataSource: aDataSourceName is null");
			return null;
		}
		DataSource tmp = dataSources.get(aDataSourceName);
		if (tmp == null)
			throw new Exception("Data Source "+ aDataSourceName+" not defined!");
		// Build a new data source that shares the registered connection queue
		DataSource ds = new DataSource(aDataSourceName);
		ds.setDBAccess(tmp.getDBAccess());
		ds.copyDatabaseParams(tmp);
		PooledConnection pc = ds.getPooledConnection();
		ConnectionPool cp = new ConnectionPool(aDataSourceName, conQueues.get(aDataSourceName));
		pc.setConnectionPool(cp);
		return ds;
	}
	
	/**
	 * Returns the registered object itself, so callers share its pools and failover flags.
	 */
	public DataSource getPrimaryDataSource(String aDataSourceName) 
	{
		if (aDataSourceName == null)
		{
			cat.error("getDataSource: aDataSourceName is null");
			return null;
		}
		return dataSources.get(aDataSourceName);
	}

	
	public void setPooledDataSource(String aDataSourceName, ConnectionPoolDataSource aDataSource) 
	{
		pooledDataSources.put(aDataSourceName, aDataSource);
	}
	

	public ConnectionPoolDataSource getPooledDataSource(String aDataSourceName) 
	{
		return pooledDataSources.get(aDataSourceName);
	}
	
	public void setPooledConnection(String aPoolName, PooledConnection aPooled)
	{
		pooledCon.put(aPoolName, aPooled);
	}
	
	public PooledConnection getPooledConnection(String aPoolName)
	{
		return pooledCon.get(aPoolName);
	}
	
	public void setConnectionQueue(String aPoolName, ConnectionQueue aQueue)
	{
		conQueues.put(aPoolName, aQueue);
	}
	
	public ConnectionQueue getConnectionQueue(String aPoolName)
	{
		return conQueues.get(aPoolName);
	}
	
	public List<Object> getServiceData()
	{
		List<Object> list = new ArrayList<Object>();
		Enumeration<DataSource> elements = dataSources.elements();
		while (elements.hasMoreElements())
		{
			DataSource ds = (elements.nextElement());
			if (ds == null)
				;
			else
			{
				List<Object> l = ds.getPooledServiceData();
				list.addAll(l);
			}
		}
		return list;
	}
	
	/**
	 * Closes only the registered templates; DataSources returned by getDataSource are separate
	 * objects and are not visited here.
	 */
	public void shutdown()
	{
		Enumeration<DataSource> elements = dataSources.elements();
		while (elements.hasMoreElements())
		{
			DataSource ds = (elements.nextElement());
			ds.shutdown();
		}
	}
	
}
