/*
 * Holds the settings for one named database connection and a primary and a backup PooledConnection
 * built from the same DBAccess, and hands out JDBC connections with failover from primary to
 * backup. One of the setDataSource overloads, or setDBAccess, must run first to create the
 * DBAccess and the pools. createConnectionPool then opens them with the login and pool sizes, and
 * registers the primary pool and its queue with DataSourceMgr under the source name. The isActive
 * and isActiveBak flags record which pool is usable: getConnection clears a flag and closes that
 * pool when it throws, and shutdown closes only pools still flagged active.
 */
package com.cs.software.engine.datastore.database;

import com.cs.software.engine.datastore.DataSourceIntf;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public class DataSource implements DataSourceIntf
{
	

	private static Logger cat = LoggerFactory.getLogger(DataSource.class.getName());
	

	private String sourceName		= null;
	private int    loginTimeout		= 0;
	private PrintWriter printWriter	= null;
	private String databaseName		= null;
	private String databaseTypeClass= null;
	private String userId			= null;
	private String password			= null;
	private String ipAddress		= null;
	private String portNumber		= null;
	private String ipAddressBak		= null;
	private String portNumberBak	= null;
	private DBAccess dbAccess		= null;
	private PooledConnection poolCon= null;
	private PooledConnection poolConBak= null;
	/**
	 * These flags gate every use of poolCon and poolConBak; once a pool fails in getConnection its
	 * flag stays false, and only createConnectionPool (or setDBAccess, for the primary) sets it
	 * true again.
	 */
	private boolean isActive = false;
	private boolean isActiveBak = false;
		
	
	public DataSource(String aSourceName)
	{
		sourceName = new String(aSourceName);
		loginTimeout = 0;
		printWriter = null;
		dbAccess = null;
		databaseName = null;
		databaseTypeClass= null;
		userId			= new String("");
		password		= new String("");
		ipAddress		= null;
		portNumber		= null;
		ipAddressBak	= null;
		portNumberBak	= null;
		poolCon = null;
		poolConBak = null;
		isActive = false;
		isActiveBak = false;
	}
	

	/**
	 * Creates the DBAccess from the class name and one pool over it, with no backup; a class that
	 * cannot be loaded or instantiated ends in IllegalStateException, with the name and address
	 * fields already assigned.
	 */
	public void setDataSource(String aDatabaseTypeClass, String aDatabaseName,
                              String anIPAddr, String aPortNumber)
	{
		databaseName = new String(aDatabaseName);
		databaseTypeClass= new String(aDatabaseTypeClass);
		ipAddress		 = new String(anIPAddr);
		portNumber		 = new String(aPortNumber);
		
		if (createDBAccess(aDatabaseTypeClass) != 0)
			throw new IllegalStateException("Database Access class not Created: " + aDatabaseTypeClass);
		poolCon = new PooledConnection(dbAccess, aDatabaseName);
	}

	public void setPooledConnection(PooledConnection aPooled)
	{
		poolCon = aPooled;
	}

	public PooledConnection getPooledConnection()
	{
		return poolCon;
	}

	public void setPooledConnectionBak(PooledConnection aPooled)
	{
		poolConBak = aPooled;
	}

	/**
	 * Only records the names; no DBAccess or pool is created, so createConnectionPool opens
	 * nothing until a pool is supplied.
	 */
	public void setDataSource(String aDatabaseTypeClass, String aDatabaseName) 
	{
		databaseName = new String(aDatabaseName);
		databaseTypeClass= new String(aDatabaseTypeClass);
	}
	
	/**
	 * Both pools share the single DBAccess and database name; only the address and port passed to
	 * getURL in createConnectionPool differ between them.
	 */
	public void setDataSource(String aDatabaseTypeClass, String aDatabaseName, 
							String anIPAddr, String aPortNumber,
							String anIPAddrBak, String aPortNumberBak)
	{
		databaseName = new String(aDatabaseName);
		databaseTypeClass= new String(aDatabaseTypeClass);
		ipAddress		 = new String(anIPAddr);
		portNumber		 = new String(aPortNumber);
		ipAddressBak	 = new String(anIPAddrBak);
		portNumberBak	 = new String(aPortNumberBak);
		
		if (createDBAccess(aDatabaseTypeClass) != 0)
			throw new IllegalStateException("Database Access class not Created: " + aDatabaseTypeClass);
		poolCon = new PooledConnection(dbAccess, aDatabaseName);
		poolConBak = new PooledConnection(dbAccess, aDatabaseName);
	}
	
	/**
	 * Returns the result of cloneDBAccess rather than the held instance;
	 * DataSourceMgr.getDataSource uses this to seed each DataSource it builds.
	 */
	public DBAccess getDBAccess()
	{
		return (DBAccess)dbAccess.cloneDBAccess();
	}

	
	/**
	 * Marks the primary active without opening anything, so a later createConnectionPool skips the
	 * primary and registers nothing with DataSourceMgr; the backup stays inactive until
	 * createConnectionPool opens it.
	 */
	public void setDBAccess(DBAccess aDBAccess)
	{
		dbAccess = aDBAccess;
		databaseName = dbAccess.databaseName;
		poolCon = new PooledConnection(dbAccess, databaseName);
		poolConBak = new PooledConnection(dbAccess, databaseName);
		isActive = true;
	}

	/**
	 * A nonzero open code from the primary is returned at once and the backup is not tried; a
	 * failure opening the backup is not reported, and the result is 0. Registering the pool and
	 * queue with DataSourceMgr is what lets DataSourceMgr.getDataSource share that queue later. A
	 * repeat call reopens neither pool that is already active.
	 */
	public int createConnectionPool(String aPool, String aLogin,
									String aPassword, int aMinPool, int aMaxPool,
									boolean aReadOnly)
	{
		userId   = new String(aLogin);
		password = new String(aPassword);
	
		if (poolCon != null && isActive==false)
		{
			int error = poolCon.open(dbAccess.getURL(ipAddress, portNumber),
						 aPool, userId, password, aMinPool,
						 aMaxPool, aReadOnly);
			if (error != 0)
				return error;
			isActive = true;
			DataSourceMgr dsm = DataSourceMgr.getInstance();
			dsm.setPooledConnection(this.sourceName, poolCon);
			dsm.setConnectionQueue(this.sourceName, poolCon.getConnectionQueue());
		}
		if (poolConBak != null && isActiveBak==false)
		{
			int errorBak = poolConBak.open(dbAccess.getURL(ipAddressBak, portNumberBak),
						 aPool, userId, password, aMinPool,
						 aMaxPool, aReadOnly);
			if (errorBak == 0)
				isActiveBak = true;
		}
		return 0;
	}
	
	

	public Connection getConnection()
		throws SQLException
	{
		// If the primary throws, it is marked inactive and closed, then the backup is tried; a
		// backup failure is rethrown in place of the primary's, and with no usable backup the
		// primary's exception is rethrown. For example, with both pools active and the primary
		// throwing, the caller gets a backup connection, and later calls go straight to the
		// backup.
		try
		{
			if (poolCon != null && isActive)
				return poolCon.getConnection();
		}
		catch (SQLException se)
		{
			isActive = false;
			poolCon.close();
			try
			{
				if (poolConBak != null && isActiveBak)
					return poolConBak.getConnection();
			}
			catch(SQLException se2)
			{
				isActiveBak = false;
				poolConBak.close();
				throw se2;
			}
			throw se;
		}
		// Reached when the primary is null or inactive; returns null if the backup is unusable
		// too.
		try
		{
			if (poolConBak != null && isActiveBak)
				return poolConBak.getConnection();
		}
		catch(SQLException se3)
		{
			isActiveBak = false;
			poolConBak.close();
			throw se3;
		}
		return null;
	}
	
	/**
	 * The user and password arguments are not read: connections come from the pools opened with
	 * the credentials given to createConnectionPool, by the same failover steps as
	 * getConnection().
	 */
	public Connection getConnection(String anUser, String aPass)
		throws SQLException
	{
		try
		{
			if (poolCon != null && isActive)
				return poolCon.getConnection();
		}
		catch (SQLException se)
		{
			isActive = false;
			poolCon.close();
			try
			{
				if (poolConBak != null && isActiveBak)
					return poolConBak.getConnection();
			}
			catch(SQLException se2)
			{
				isActiveBak = false;
				poolConBak.close();
				throw se2;
			}
			throw se;
		}
		try
		{
			if (poolConBak != null && isActiveBak)
				return poolConBak.getConnection();
		}
		catch(SQLException se3)
		{
			isActiveBak = false;
			poolConBak.close();
			throw se3;
		}
		return null;
	}
	
	
	/**
	 * Each pool is closed in its own try, so an error closing the primary is logged and the backup
	 * is still closed.
	 */
	public synchronized void shutdown()
	{
		try
		{
			if (poolCon != null && isActive)
				poolCon.close();
		}
		catch(SQLException se)
		{
			cat.warn("Exception Shutting down a Data Source: " + se);
		}
		try
		{
			if (poolConBak != null && isActiveBak)
				poolConBak.close();
		}
		catch(SQLException se1)
		{
			cat.warn("Exception Shutting down a Backup Data Source: " + se1);
		}
	}

	
	public PrintWriter getLogWriter()
		throws SQLException
	{
		return printWriter;
	}
	public int getLoginTimeout()
		throws SQLException
	{
		return loginTimeout;
	}

	public void setLogWriter(PrintWriter aPrintWriter)
		throws SQLException
	{
		printWriter = aPrintWriter;
	}
	public void setLoginTimeout(int aLoginTimeout)
		throws SQLException
	{
		loginTimeout = aLoginTimeout;
	}

	
	/**
	 * Builds the DBAccess only when none exists yet, by reflection on the databaseTypeClass field
	 * rather than the parameter, so callers assign that field first. Returns -1 when loading or
	 * instantiation fails (logged); otherwise it returns 0, including when a DBAccess was already
	 * present.
	 */
	private int createDBAccess(String aDatabaseTypeClass)
	{
		if (dbAccess==null)
		{
			try
			{
				Class<?> cls = Class.forName(databaseTypeClass);
				dbAccess = (DBAccess)cls.newInstance();
			}
			catch(ClassNotFoundException cnfe)
			{
				cat.error(cnfe.getMessage());
			}
			catch(IllegalAccessException iae)
			{
				cat.error(iae.getMessage());
			}
			catch(InstantiationException ie)
			{
				cat.error(ie.getMessage());
			}
			if (dbAccess==null)
			{
				cat.error("Database Access class not Created");
				return(-1);
			}
			dbAccess.setDatabaseName(databaseName);
		}
		return(0);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("DataSource [");
		sb.append("databaseName=").append(databaseName);
		sb.append(", userId=").append(userId);
		sb.append(", ipAddress=").append(ipAddress);
		sb.append(", portNumber=").append(portNumber).append("]");
		return sb.toString();
	}

	public String getDatabaseClassName()
	{
		return this.databaseTypeClass;
	}
	
	public String getDatabaseName()
	{
		return this.databaseName;
	}
	
	public String getUserId()
	{
		return this.userId;
	}
	
	public String getIpAddress()
	{
		return this.ipAddress;
	}

	public String getPortNumber()
	{
		return this.portNumber;
	}

	public String getPassword()
	{
		return this.password;
	}

	/**
	 * Copies connection settings but not databaseName, the DBAccess or the pools; a null argument
	 * leaves this object unchanged.
	 */
	public void copyDatabaseParams(DataSource aDataSource)
	{
		if (aDataSource == null)
			return;
		this.databaseTypeClass = aDataSource.getDatabaseClassName();
		this.userId  = aDataSource.getUserId();
		this.password = aDataSource.getPassword();
		this.ipAddress = aDataSource.getIpAddress();
		this.portNumber = aDataSource.getPortNumber();
	}
	
	public List<Object> getPooledServiceData()
	{
		// Only the primary pool is asked; the backup contributes no service data.
		return this.poolCon.getPooledServiceData();
	}
	
	@Override
	public boolean isWrapperFor(Class<?> anInterface) throws SQLException
	{
		return false;
	}

	@Override
	public <T> T unwrap(Class<T> aClass) throws SQLException
	{
		return null;
	}
	@Override
	public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException("Not Implemented");
	}

	
   
}
