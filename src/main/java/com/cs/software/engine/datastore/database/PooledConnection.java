/*
 * Wraps a ConnectionPool behind the javax.sql.PooledConnection interface for one named database.
 * The pool is created by open or supplied through setConnectionPool. getConnection, close,
 * getConnectionQueue and getPooledServiceData all delegate to that pool, so one of the first two
 * must be called beforehand. open reports its result as a return code rather than by throwing.
 */
package com.cs.software.engine.datastore.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.sql.ConnectionEventListener;
import javax.sql.StatementEventListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PooledConnection implements javax.sql.PooledConnection
{
	private static Logger cat = LoggerFactory.getLogger(PooledConnection.class.getName());

	private static final int DEF_ERROR_CODE = -2838;
    private DBAccess dbAccess;
    private ConnectionPool poolConn;
    private String databaseName;

	
	public PooledConnection(DBAccess aDBAccess, String aDatabaseName)
	{		
	    // A null name throws NullPointerException here; in the shown code the stored copy is used
	    // only in log messages.
	    databaseName = new String(aDatabaseName);
	    dbAccess = aDBAccess;	
	    synchronized (PooledConnection.class) {
		}
	}
	public ConnectionQueue getConnectionQueue()
	{
		return poolConn.getConnectionQueue();
	}
	
    public void setConnectionPool(ConnectionPool aPool)
    {
		poolConn = aPool;
    }

	/**
	 * Returns 0 when the pool is built, or 1 when the URL is null or the ConnectionPool
	 * constructor throws SQLException; after a failure any earlier pool stays in place.
	 */
	public int open(String aDBUrl, String aPoolName, String aLogin, String aPassword, int aMinPool, int aMaxPool, boolean aReadOnly)
	{
	    // Make sure have been provided with a valid DBURL property
	    if (aDBUrl == null) {
			cat.warn("Invalid connection URL for database: " + databaseName);
			return 1;
	    }	
        
	    try {
		   poolConn = new ConnectionPool(dbAccess, aPoolName, aDBUrl, aLogin, aPassword, aMinPool, aMaxPool, aReadOnly);
	    	} catch (SQLException se) {
		   cat.warn("SQL Exception opening connection for database: " + databaseName + " - " + se.getMessage());
		  return 1;	    
	    }
	    return 0;
	} 

	public void close()
	throws SQLException
	{
	    // Requires open or setConnectionPool first; otherwise poolConn is null.
	    poolConn.closeConnections();	    
        }

	public Connection getConnection()
	throws SQLException
	{
	    // Unlike the other delegating methods, this one reports a missing pool as an SQLException.
	    if ( poolConn == null ) throw new SQLException("Connection pool not created");
	    
	    try {
	    	return poolConn.getConnection();
	    } catch (SQLException e) {
	    	cat.warn("SQL Exception getting connection for database: " + databaseName + " - " + e.getMessage());
	    	// The exception is rethrown after logging so callers still see the pool's failure.
	    	throw e;
	    }
	}

	public void addConnectionEventListener(ConnectionEventListener listener){};
	public void removeConnectionEventListener(ConnectionEventListener listener){};

    public List<Object> getPooledServiceData()
    {
	return poolConn.getPooledServiceData();
    }
    public int getDefError()
    {
		 return DEF_ERROR_CODE;
    }
	@Override
	public void addStatementEventListener(StatementEventListener listener) {
	}
	@Override
	public void removeStatementEventListener(StatementEventListener listener) {
	}

}
