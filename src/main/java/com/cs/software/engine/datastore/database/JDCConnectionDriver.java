/*
 * Implements java.sql.Driver so that constructing an instance registers it with DriverManager and
 * loads and instantiates a named JDBC driver class by reflection. URL acceptance depends only on
 * the "jdbc:jdc:" prefix. The driver reports version 1.0, describes no connection properties and
 * declares itself not JDBC compliant.
 */
package com.cs.software.engine.datastore.database;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JDCConnectionDriver implements Driver
{

    /**
    * Register this driver with the DriverManager and load the given JDBC driver class
    */
    public JDCConnectionDriver(String driverClassName, String url, String user, String password) throws ClassNotFoundException, SQLException, InstantiationException, IllegalAccessException {
		
		// Register with the DriverManager
		DriverManager.registerDriver(this);

		// Class.forName runs the named driver's static initialiser, and newInstance also builds
		// one instance; a missing class or a failing constructor propagates as one of the declared
		// exceptions.
		Class.forName( driverClassName ).newInstance();

    }


    public Connection connect( String url, Properties info ) throws SQLException
    {
	if (!url.startsWith(POOL_URL_PREFIX)) {
		return null;
	}
	return null;
    }

    public boolean acceptsURL( String url )
    {
        // Matching is by prefix only, so "jdbc:jdc:anything" is accepted; a null url throws
        // NullPointerException.
        return url.startsWith(URL_PREFIX);
    }

    public int getMajorVersion()
    {
        return MAJOR_VERSION;
    }

    public int getMinorVersion()
    {
        return MINOR_VERSION;
    }

    public DriverPropertyInfo[] getPropertyInfo( String url, Properties info )
    {
        // An empty array means no driver-specific properties are offered for any url.
        return new DriverPropertyInfo[0];
    }

    /**
    * Indicates whether or not this driver is a genuine JDBC
    * Compliant driver.
    */
    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
		throw new SQLFeatureNotSupportedException("Not Implemented");
    }

    public static final String URL_PREFIX = "jdbc:jdc:";
    public static final String POOL_URL_PREFIX = "jdbc:pool:";

    private static final int MAJOR_VERSION = 1;
    private static final int MINOR_VERSION = 0;
	 
    private static final int DEF_ERROR_CODE = -2838;
	 
    /**
     * Not part of Driver; it exposes this class's default error code, the same -2838 that
     * PooledConnection uses.
     */
    public int getDefError()
    {
		 return DEF_ERROR_CODE;
    }
}
