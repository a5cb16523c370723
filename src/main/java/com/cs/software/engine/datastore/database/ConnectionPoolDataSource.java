/*
 * Presents a primary and an optional secondary DatabaseMgrBase behind the
 * javax.sql.ConnectionPoolDataSource interface. It prefers the primary while that manager reports
 * itself active and otherwise falls back to the secondary. The managers are attached after
 * construction with addPrimary and addSecondary; until then lookups return null or throw. Login
 * timeout and log writer are only stored and returned.
 */
package com.cs.software.engine.datastore.database;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

public class ConnectionPoolDataSource implements
        javax.sql.ConnectionPoolDataSource {
    private static final int DEF_ERROR_CODE = -2838; 
    private String sourceName;
    private DatabaseMgrBase primaryMgr;
    private DatabaseMgrBase secondaryMgr;
    private int loginTimeout;
    private PrintWriter printWriter;

    public ConnectionPoolDataSource(String aSourceName) {
        sourceName = new String(aSourceName);
        loginTimeout = 0;
        printWriter = null;
        primaryMgr = null;
        secondaryMgr = null;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void addPrimary(DatabaseMgrBase aDBMgr) {
        primaryMgr = aDBMgr;
    }

    public void addSecondary(DatabaseMgrBase aDBMgr) {
        secondaryMgr = aDBMgr;
    }
    
    /**
     * Returns null when neither manager is both set and active.
     */
    public DatabaseMgrBase getDatabaseMgr() {
        if (primaryMgr != null && primaryMgr.isActive()) {
            return primaryMgr;
        }
        if (secondaryMgr != null && secondaryMgr.isActive()) {
            return secondaryMgr;
        }
        return null;
    }

    public int createConnection(String aPool, String aLogin, String aPassword,
            int aMinPool, int aMaxPool, boolean aReadOnly) {

        if (primaryMgr != null) {
            if (primaryMgr.isActive()) {

            }
        }

        if (secondaryMgr != null) {
            if (secondaryMgr.isActive()) {
            }
        }
        return 0;
    }
    
    /**
     * Delegates to the first active manager, primary before secondary, and throws SQLException
     * when neither is available.
     */
    public javax.sql.PooledConnection getPooledConnection() throws SQLException {
        if (primaryMgr != null && primaryMgr.isActive()) {
            return primaryMgr.getPooledConnection();
        }
        if (secondaryMgr != null && secondaryMgr.isActive()) {
            return secondaryMgr.getPooledConnection();
        }
        throw new SQLException("Connection not initalized");
    }

    /**
     * The credentials are ignored; this variant always throws SQLException.
     */
    public javax.sql.PooledConnection getPooledConnection(String anUser, String aPass)
            throws SQLException {
        throw new SQLException("Connection not initalized");
    }

    public PrintWriter getLogWriter() throws SQLException {
        return printWriter;
    }

    public int getLoginTimeout() throws SQLException {
        return loginTimeout;
    }

    public void setLogWriter(PrintWriter aPrintWriter) throws SQLException {
        printWriter = aPrintWriter;
    }

    public void setLoginTimeout(int aLoginTimeout) throws SQLException {
        loginTimeout = aLoginTimeout;
    }

    /**
     * Always throws, so callers get no java.util.logging parent logger from this data source.
     */
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new java.sql.SQLFeatureNotSupportedException("Not Implemented");
    }
    
    public int getDefError() {
        return DEF_ERROR_CODE;
    }
}
