/*
 * Supplies MySQL-specific behaviour to DBAccess: loading the MySQL JDBC driver, opening
 * connections through DriverManager, building the JDBC URL and naming retryable error codes. The
 * static block runs once when the class is loaded and creates a JDCConnectionDriver, which
 * registers with DriverManager and loads the MySQL driver class. getURL reads SSL settings from
 * EnvironmentVariables and appends either SSL parameters or a non-SSL default to a host, port and
 * database URL. cloneDBAccess produces a fresh instance that carries over only the database name.
 */
package com.cs.software.engine.datastore.database;

import com.cs.software.engine.datastore.DBAccessIntf;
import com.cs.software.engine.util.EnvironmentVariables;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MySql extends DBAccess
{
	private static Logger cat = LoggerFactory.getLogger(MySql.class.getName());

	private static final int DEF_ERROR_CODE = -9889;
	private static final String VENDOR_STR = "MySql";
	private static final String VERSION = "1";
	private static final String MYSQL_DRIVER = "com.mysql.jdbc.Driver";
	
	static {
		cat.info("Using MySql Driver = "  + MYSQL_DRIVER + " for Version = " + VERSION);
		
		// Any exception, such as ClassNotFoundException when the MySQL driver is not on the
		// classpath, is only logged, so class initialisation still succeeds.
		try {
					new JDCConnectionDriver(MYSQL_DRIVER,  "jdbc:pool:mysql","none", "none");
		} catch (Exception e) {
		    cat.error("Database Driver not loaded Exception: " + e.getMessage());
		} 
	}
   
    public MySql()
    {
    	super(VENDOR_STR);
    	try {
    		// A load failure is only logged and the object is still built, so the problem surfaces
    		// later when getConnection finds no suitable driver.
    		Class.forName(MYSQL_DRIVER);
    	}
    	catch (Exception e) {
    		cat.error("Cannot load SQL driver, library sqljdbc.jar must not be found in classpath");
    	}
    }
    
    public Connection getConnection(String aDBUrl, String aLogin, String aPassword)
    	throws SQLException
    {
		// DriverManager picks whichever registered driver accepts aDBUrl.
		return DriverManager.getConnection(aDBUrl, aLogin, aPassword);
    }
     
    @Override
    public DBAccessIntf cloneDBAccess()
    {
    	// Only databaseName is copied to the new instance; no other state of this object reaches
    	// the clone.
    	DBAccessIntf db = new MySql();
		
    	db.setDatabaseName(databaseName);
		return db;
    }
    
    @Override
    public boolean isSQLRetryError(int anErrorCode)
    {
	
    	switch(anErrorCode) {
    	// MySQL error 1205 is a lock wait timeout, which may succeed on retry; every other code is
    	// treated as not retryable.
    	case 1205: // Lock time out
    	    return true;
    	default:
    	    return false;
    	}
    }

	@Override
	public String getURL(String anAddr, String aPort)
	{
		// The port value "CURL", in any case, means anAddr already holds a full JDBC URL, which is
		// returned unchanged with no SSL options added.
		if (aPort.equalsIgnoreCase("CURL")) {
			cat.info("Using " + VENDOR_STR + " Version " + VERSION + " CUSTOM URL = " + anAddr);
			return anAddr;
		}
		
		boolean isDBEncryptionEnabled = false;
		String javaCertStoreLocation = null;
		String javaCertStorePassword = null;
		String certificateHostNameDN = null;
		
		 try {
		 	    EnvironmentVariables.getEnvVars();
		 	    String dbEncryption = EnvironmentVariables.getEnvVars().getProperty("SSL_ENCRYPTION");
			    // Encryption is on only for "Y" or "true" in any case; a missing value or anything
			    // else, such as "yes", leaves the plain URL.
			    if (dbEncryption != null && (dbEncryption.equalsIgnoreCase("Y") || dbEncryption.equalsIgnoreCase("true"))) {
			    	if(cat.isDebugEnabled()) {
				    	cat.debug(" ssl_trustStore " + EnvironmentVariables.getEnvVars().getProperty("SSL_TRUSTSTORE"));
				    	cat.debug(" ssl_encryption " + EnvironmentVariables.getEnvVars().getProperty("SSL_ENCRYPTION"));
				    	cat.debug(" ssl_keyStoreType " + EnvironmentVariables.getEnvVars().getProperty("SSL_KEYSTORETYPE"));
				    	cat.debug(" ssl_cyphersuite " + EnvironmentVariables.getEnvVars().getProperty("SSL_CYPHERSUITE"));
				    	cat.debug(" ssl_certhostnamedn " + EnvironmentVariables.getEnvVars().getProperty("SSL_CERTHOSTNAMEDN"));
			    	}
			    	
			    	//enable the db encryption.
			    	isDBEncryptionEnabled = true;
			    	
			    	//read java trust store location
			    	javaCertStoreLocation = EnvironmentVariables.getEnvVars().getProperty("SSL_TRUSTSTORE");
			    	if(javaCertStoreLocation == null) {
			    		cat.warn(" ssl_trustStore location is not set ");
			    		// Missing trust store settings become empty strings so that the later
			    		// isEmpty checks and appends never see null.
			    		javaCertStoreLocation = "";
			    	}
			    	
			    	//read java trust store password
			    	javaCertStorePassword = EnvironmentVariables.getEnvVars().getProperty("SSL_TRUSTSTOREPASSWORD");
			    	if(javaCertStorePassword == null) {
			    		cat.warn(" ssl_trustStorePassword is not set ");
			    		javaCertStorePassword = "";
			    	}
			    	
			    	//read certificate host name dn
			    	certificateHostNameDN = EnvironmentVariables.getEnvVars().getProperty("SSL_CERTHOSTNAMEDN");
			    	if(certificateHostNameDN == null) {
			    		cat.warn(" ssl_certhostnamedn is not set ");
			    	}			    	
			     }else {
			       cat.info(" db encryption is disabled using default connection");
			     }
			
		 } catch (Throwable e) {
			 // Any Throwable while reading settings is logged, and the URL is built with whatever
			 // values were gathered before the failure.
			 cat.error(" Exception in reading envi variables")	  ;
		 }


 		
		StringBuffer dbURL = new StringBuffer("jdbc:mysql://").append(anAddr).append(":")
				.append(aPort).append("/").append(databaseName);
				
	    if(isDBEncryptionEnabled) {
	    	 dbURL.append("?autoReconnect=true&useSSL=true&requireSSL=true&verifyServerCertificate=true")
			 .append("&trustCertificateKeyStoreUrl=")
			 .append(javaCertStoreLocation.isEmpty() || javaCertStoreLocation.startsWith("file:") ? "" : "file:")
			 .append(javaCertStoreLocation)
			 .append("&trustCertificateKeyStorePassword=")
			 .append(javaCertStorePassword); 
	    }
	    
	  //check for host name dn
	    if( certificateHostNameDN != null && !certificateHostNameDN.isEmpty() ){
	    	cat.warn(" ssl_certhostnamedn is not supported by the MySql driver and is ignored ");
	    }else if(!isDBEncryptionEnabled){
	    	dbURL.append("?autoReconnect=true&useSSL=false");
	    }			
	   
	    
	    // keep the trust store password out of the log
	    String logURL = dbURL.toString();
	    // The replacement runs only when a non-empty password was appended; the URL that is
	    // returned still carries the real password.
	    if (isDBEncryptionEnabled && !javaCertStorePassword.isEmpty()) {
	    	logURL = logURL.replace("&trustCertificateKeyStorePassword=" + javaCertStorePassword, "&trustCertificateKeyStorePassword=****");
	    }
	    cat.info("Using " + VENDOR_STR + " Version " + VERSION + " URL = " + logURL);
	    return dbURL.toString();
	}

    /**
     * Get the return value of the IDENTITY function in the dbms
     */
    @Override
    public String getIdentityStr()
    {	
		// LAST_INSERT_ID() returns the auto-increment value from the last insert on the same
		// connection, so it must run on the connection that did the insert.
		return "SELECT LAST_INSERT_ID()";
    }






    @Override
    public int getDefError()
    {
		 // A vendor-specific default, distinct from the -2838 used by JDCConnectionDriver and
		 // PooledConnection.
		 return DEF_ERROR_CODE;
    }
    

}
