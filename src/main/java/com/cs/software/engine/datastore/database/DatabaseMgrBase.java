/*
 * Thin holder of a DBAccess, a PooledConnection and an active switch, with getConnection()
 * delegating to the pool.
 */
package com.cs.software.engine.datastore.database;

import java.sql.Connection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public class DatabaseMgrBase
{


	private static Logger cat = LoggerFactory.getLogger (DatabaseMgrBase.class.getName ());

	private static final int DEF_ERROR_CODE		= -2838;


	private DBAccess		dbAccess		= null;
	private PooledConnection poolConn		= null;
	private boolean activeSw			= true;




	/**
	 * Builds the pool from the current dbAccess field, which nothing in this class assigns, and
	 * the database name; the type class, address and port are not read.
	 */
	public void setDatabaseInfo(String aDatabaseTypeClass,
	                            String aDatabaseName,
	                            String anIPAddr,
	                            String aPortNumber)
	{
		poolConn = new PooledConnection (dbAccess, aDatabaseName);
	}

	public void close()
	{
		cat.debug ("Database conection closed");
	}

	public DBAccess getConnection(String aPoolName)
	{
		return dbAccess;
	}

	public DBAccess getDBAccess()
	{
		return dbAccess;
	}

	public PooledConnection getPooledConnection()
	{
		return poolConn;
	}

	/**
	 * poolConn is null until setDatabaseInfo has run.
	 */
	public Connection getConnection() throws SQLException
	{
		return poolConn.getConnection ();
	}
	public boolean isActive()
	{
		return activeSw;
	}

	public void setActiveSw(boolean anActive)
	{
		activeSw = anActive;
	}

	public int getDefError()
	{
		return DatabaseMgrBase.DEF_ERROR_CODE;
	}
}
