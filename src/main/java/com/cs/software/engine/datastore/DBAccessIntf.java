/*
 * Defines the vendor-specific database access contract. It covers opening connections and building
 * the connection URL, copying ResultSet values into a DataView, and creating field metadata and
 * types. It also binds PreparedStatement parameters, reads primary keys and identity values, and
 * returns SQL fragments for dates, null replacement, concatenation and case-insensitive matching.
 * The SETUP_PARAM keys name the entries of the setup map that DataStoreUtil.connectToDB reads to
 * build a pool.
 */
package com.cs.software.engine.datastore;

import com.cs.software.engine.queue.QueueWriter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public interface DBAccessIntf {
	/**
	 * Keys of the database setup parameters.
	 */
	public final static String SETUP_PARAM_POOLNAME = "PoolName";
	public final static String SETUP_PARAM_DATABASECLASSNAME = "DatabaseClassName";
	public final static String SETUP_PARAM_DATABASENAME = "DatabaseName";
	public final static String SETUP_PARAM_IPADDR = "IPAddr";
	public final static String SETUP_PARAM_PORTNUMBER = "PortNumber";
	public final static String SETUP_PARAM_USER = "User";
	public final static String SETUP_PARAM_PASSWORD = "Password";
	/**
	 * DataStoreUtil.connectToDB decrypts the password only when this key's value is exactly
	 * "true". It then requires a non-empty EncryptClassName entry and throws if that entry is
	 * missing.
	 */
	public final static String SETUP_PARAM_ENCRYPTED = "Encrypted";
	public final static String SETUP_PARAM_ENCRYPTCLASSNAME = "EncryptClassName";

	/**
	 * Both fragments use Transact-SQL forms. GET_DATE_SQL keeps a leading and trailing space so it
	 * can be placed between other SQL tokens without joining them.
	 */
	public final static String IDENTITY_SQL        = "SELECT @@IDENTITY AS [@@IDENTITY]";
	public final static String GET_DATE_SQL        = " getDate() ";

	/**
	 * SimpleDateFormat-style pattern: year, month and day separated by slashes, then a 24-hour
	 * time with seconds.
	 */
	public final static String SQL_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

	public Connection getConnection(String aDBUrl, String aLogin, String aPassword) throws SQLException;
	public DBAccessIntf cloneDBAccess();

	public void setDatabaseName(String databaseName);
	public String getURL(String ipaddr, String portnumber);

	public void setDataType(boolean lookForDuplicate, String dataFieldTypeName);
	public int setData
		(ResultSet rs, DataView view, int row, int column, int dataFieldType, boolean trimFlag);

	public void setQueueSQLWriter(QueueWriter queueSQLWriter);

	public MetadataIntf loadMetaData(String pk, ResultSet rs);
	public MetadataIntf loadMetaData(String pk, ResultSet rs, boolean loadKeyField);
	public TypeDBIntf createType(int fieldId);
	public TypeDBIntf createType
		(int driverNumber, int sqlDataType, int size);
	public void setParam(PreparedStatement aStatement, int aSqlType, Object aValue, int aPosition) throws SQLException;

	public void setNoCursorFlag(boolean noCursorFlag);

	public List<String> getPrimaryKeys(DataSourceIntf ds, String tableName);
	public String getIdentityColumn(DataSourceIntf ds, String tableName);

	public String getVendorName();

	public String getIdentityStr();
	public String getIdentityStr(String tableName);
	public long getIdentityNextValue();
	public long getIdentityCurrentValue();

	public String getDateFunction();
	public String dateFormatNoQuotes(Date date);
	public String dateFormat(Date qryDate);
	public String dateFormat(Date qryDate,String mask);
	public String getIsNullFunction(String value, String qreplacement);
	public String getConcatFunction(String[] args);
	public String getDatePartFunction(String datepart, String date);
	public String ignoreCase(String value);
	public boolean isSQLRetryError(int errorCode);
}
