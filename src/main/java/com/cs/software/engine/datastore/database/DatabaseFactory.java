/*
 * Static helpers that construct a DataSource, configure it through one of its setDataSource
 * overloads, and register it with DataSourceMgr under its source name, replacing any earlier entry
 * with that name.
 */
package com.cs.software.engine.datastore.database;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public class DatabaseFactory {

	
	private static Logger cat = LoggerFactory.getLogger(DatabaseFactory.class.getName());
	
	private static final int DEF_ERROR_CODE		= -2838;
	
	private static DataSourceMgr dataSourceMgr = DataSourceMgr.getInstance();
	


	private DatabaseFactory()
	{
	}
	

	/**
	 * Only names are recorded, so the result has no DBAccess or pools until it is configured
	 * further.
	 */
	public static DataSource createDataSource(String aSourceName,
								String aDatabaseTypeClass, String aDatabaseName)
	{
		DataSource ds = new DataSource(aSourceName);
		ds.setDataSource(aDatabaseTypeClass, aDatabaseName);
		dataSourceMgr.setDataSource(aSourceName, ds);
		return ds;
	}


   public static DataSource createDataSource(String aSourceName,
                                String aDatabaseTypeClass, String aDatabaseName, 
                                String anIPAddr, String aPortNumber)
    {
		DataSource ds = new DataSource(aSourceName);
	   	// Any failure, including the IllegalStateException from setDataSource, is logged, printed
	   	// and rethrown wrapped with the source name; nothing is registered in that case.
	   	try
    	{
			ds.setDataSource(aDatabaseTypeClass, aDatabaseName, anIPAddr, aPortNumber);
	   	}
    	catch (Throwable t)
    	{
			cat.error(t.getMessage());
        	t.printStackTrace();
        	throw new IllegalStateException("Unable to set up data source " + aSourceName, t);
    	}
		dataSourceMgr.setDataSource(aSourceName, ds);
		return ds;
    }

	/**
	 * The backup address and port feed the second pool; a failure propagates and nothing is
	 * registered.
	 */
	public static DataSource createDataSource(String aSourceName,
								String aDatabaseTypeClass, String aDatabaseName, 
								String anIPAddr, String aPortNumber, 
								String anIPAddrSec, String aPortNumberSec)
	{
		DataSource ds = new DataSource(aSourceName);
		ds.setDataSource(aDatabaseTypeClass, aDatabaseName, 
						 anIPAddr, aPortNumber,
						 anIPAddrSec, aPortNumberSec);
		dataSourceMgr.setDataSource(aSourceName, ds);
		return ds;
	}
	
	/**
	 * Every argument other than the source name is unused, and the result is not registered with
	 * DataSourceMgr.
	 */
	public static ConnectionPoolDataSource createPooledDataSource(String aSourceName,
								String aDatabaseTypeClass, String aDatabaseName, String anIPAddr, 
                                String aPortNumber)
	{
		return new ConnectionPoolDataSource(aSourceName);
    }

	public static ConnectionPoolDataSource createPooledDataSource(String aSourceName,
                                String aDatabaseTypeClass, String aDatabaseName, 
                                String anIPAddr, String aPortNumber, 
                                String anIPAddrSec, String aPortNumberSec)
    {
		return new ConnectionPoolDataSource(aSourceName);
    }

	public int getDefError()
	{
		return DatabaseFactory.DEF_ERROR_CODE;
	}

}
