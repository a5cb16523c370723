package com.cs.software.engine.datastore.database;

import com.cs.software.engine.datastore.DBAccessIntf;
import com.cs.software.engine.datastore.DataSourceIntf;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.datastore.MetadataIntf;
import com.cs.software.engine.datastore.TypeBaseIntf;
import com.cs.software.engine.datastore.TypeDBIntf;
import com.cs.software.engine.datastore.storage.DBMetadata;
import com.cs.software.engine.datastore.storage.DataBigDecimalDB;
import com.cs.software.engine.datastore.storage.DataBlobDB;
import com.cs.software.engine.datastore.storage.DataBooleanDB;
import com.cs.software.engine.datastore.storage.DataCharDB;
import com.cs.software.engine.datastore.storage.DataDateDB;
import com.cs.software.engine.datastore.storage.DataDoubleDB;
import com.cs.software.engine.datastore.storage.DataFloatDB;
import com.cs.software.engine.datastore.storage.DataIntDB;
import com.cs.software.engine.datastore.storage.DataLongDB;
import com.cs.software.engine.datastore.storage.DataShortDB;
import com.cs.software.engine.datastore.storage.DataStringDB;
import com.cs.software.engine.datastore.storage.Type;
import com.cs.software.engine.datastore.storage.TypeDB;
import com.cs.software.engine.queue.QueueWriter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DBAccess. Vendor neutral JDBC access used by the DatabaseQuery: binds
 * statement parameters, describes a result set as a DBMetadata and reads the
 * rows of a result set into a DataView. A vendor class (MySql) supplies the
 * driver, the URL and the vendor specific SQL.
 */
public abstract class DBAccess implements DBAccessIntf
{
	private static Logger cat = LoggerFactory.getLogger(DBAccess.class.getName());

	private static final int DEF_ERROR_CODE = -2838;

	/**
	 * Result set type used by the DatabaseQuery when cursors are used (sqlScrollType).
	 */
	public static int SCROLL_TYPE = ResultSet.TYPE_SCROLL_INSENSITIVE;
	/**
	 * Size of the SQL cache (sqlCacheSize).
	 */
	public static int CACHE_SIZE = 50;
	/**
	 * SQL cache on/off (sqlCache).
	 */
	public static boolean sqlCache = false;
	/**
	 * Default of the DatabaseQuery no cursor flag (sqlNoCursor).
	 */
	public static boolean noCursor = false;
	/**
	 * Use parameters in the SQL (useSqlParams).
	 */
	public static boolean useSqlParams = true;

	protected String databaseName;

	private String vendorName;
	private boolean noCursorFlag;
	private boolean dataTypeStringFlag;
	private String dataDateFormat;

	public DBAccess(String aVendorName)
	{
		vendorName = aVendorName;
		databaseName = null;
		noCursorFlag = noCursor;
		dataTypeStringFlag = false;
		dataDateFormat = null;
	}

	public String getVendorName()
	{
		return vendorName;
	}

	public void setDatabaseName(String aDatabaseName)
	{
		databaseName = aDatabaseName;
	}

	public void setQueueSQLWriter(QueueWriter aQueueSQLWriter)
	{
	}

	public void setNoCursorFlag(boolean aNoCursorFlag)
	{
		noCursorFlag = aNoCursorFlag;
	}

	/**
	 * Sets how setData fills row maps: aStringFlag true puts every value as a
	 * String, dates formatted with aDateFormat (toString when null).
	 */
	public void setDataType(boolean aStringFlag, String aDateFormat)
	{
		dataTypeStringFlag = aStringFlag;
		dataDateFormat = aDateFormat;
	}

	/**
	 * Binds a value to a prepared statement parameter.
	 *
	 * @param aStatement statement
	 * @param aSqlType java.sql.Types of the parameter
	 * @param aValue value, null binds an SQL NULL of aSqlType
	 * @param aPosition parameter position starting at 1
	 */
	public void setParam(PreparedStatement aStatement, int aSqlType, Object aValue, int aPosition)
		throws SQLException
	{
		if (aValue == null)
			aStatement.setNull(aPosition, aSqlType);
		else if (aValue instanceof Date && !(aValue instanceof java.sql.Date
				|| aValue instanceof java.sql.Time || aValue instanceof Timestamp))
			aStatement.setTimestamp(aPosition, new Timestamp(((Date)aValue).getTime()));
		else
			aStatement.setObject(aPosition, aValue);
	}

	public MetadataIntf loadMetaData(String aRefName, ResultSet rs)
	{
		return loadMetaData(aRefName, rs, true);
	}

	/**
	 * Describes the columns of a result set.
	 *
	 * @param aRefName reference name (class name of the metadata)
	 * @param rs result set
	 * @param aTrimFlag trim string values when they are read
	 * @return DBMetadata holding one Data*DB type per column, null on error
	 */
	public MetadataIntf loadMetaData(String aRefName, ResultSet rs, boolean aTrimFlag)
	{
		DBMetadata metaDB = new DBMetadata(aRefName);
		try
		{
			ResultSetMetaData rsmd = rs.getMetaData();
			int count = rsmd.getColumnCount();
			for (int i = 1; i <= count; i++)
			{
				int sqlType = rsmd.getColumnType(i);
				int size = rsmd.getPrecision(i);
				TypeDBIntf typeDB = createType(metaDB.getDriverNumber(), sqlType, size);

				String label = rsmd.getColumnLabel(i);
				if (label == null || label.length() == 0)
					label = rsmd.getColumnName(i);
				String tableName = rsmd.getTableName(i);

				typeDB.setColumnName(label);
				typeDB.setColumnPosition(i);
				typeDB.setTableName(tableName == null ? "" : tableName);
				typeDB.setNullFlag(rsmd.isNullable(i) != ResultSetMetaData.columnNoNulls);
				typeDB.setPrecision(size);
				typeDB.setScale(rsmd.getScale(i));
				typeDB.setIdentity(rsmd.isAutoIncrement(i));
				typeDB.getTypeIntf().setTrimFlag(aTrimFlag);

				metaDB.setupField(typeDB);
			}
		}
		catch (SQLException se)
		{
			cat.error("SQL Exception loading metadata for " + aRefName + ": " + se.getMessage());
			return null;
		}
		catch (ClassNotFoundException cnfe)
		{
			cat.error("Exception loading metadata for " + aRefName + ": " + cnfe.getMessage());
			return null;
		}
		return metaDB;
	}

	/**
	 * Creates the database type for a storage field type (Type.FD_*).
	 */
	public TypeDBIntf createType(int aFieldId)
	{
		switch (aFieldId)
		{
		case Type.FD_SHORT:
			return new DataShortDB();
		case Type.FD_INT4:
			return new DataIntDB();
		case Type.FD_CHAR:
			return new DataCharDB();
		case Type.FD_DATETIME:
			return new DataDateDB();
		case Type.FD_FLOAT:
			return new DataFloatDB();
		case Type.FD_DOUBLE:
			return new DataDoubleDB();
		case Type.FD_BOOLEAN:
			return new DataBooleanDB();
		case Type.FD_BIGDECIMAL:
			return new DataBigDecimalDB();
		case Type.FD_LONG:
			return new DataLongDB();
		case Type.FD_BLOB:
			return new DataBlobDB();
		case Type.FD_STRING:
		default:
			return new DataStringDB();
		}
	}

	/**
	 * Creates the database type for a java.sql.Types column type.
	 */
	public TypeDBIntf createType(int aDriverNumber, int aSqlDataType, int aSize)
	{
		TypeDBIntf typeDB;
		switch (aSqlDataType)
		{
		case Types.BIT:
		case Types.BOOLEAN:
			typeDB = new DataBooleanDB();
			break;
		case Types.TINYINT:
		case Types.SMALLINT:
			typeDB = new DataShortDB();
			break;
		case Types.INTEGER:
			typeDB = new DataIntDB();
			break;
		case Types.BIGINT:
			typeDB = new DataLongDB();
			break;
		case Types.REAL:
		case Types.FLOAT:
			typeDB = new DataFloatDB();
			break;
		case Types.DOUBLE:
			typeDB = new DataDoubleDB();
			break;
		case Types.DECIMAL:
		case Types.NUMERIC:
			typeDB = new DataBigDecimalDB();
			break;
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
		case Types.TIME_WITH_TIMEZONE:
		case Types.TIMESTAMP_WITH_TIMEZONE:
			typeDB = new DataDateDB();
			break;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			typeDB = new DataBlobDB();
			break;
		default:
			// CHAR, VARCHAR, LONGVARCHAR (TEXT, JSON), CLOB and others are read as strings
			typeDB = new DataStringDB();
			break;
		}
		typeDB.setType(aSqlDataType);
		typeDB.setSize(aSize);
		return typeDB;
	}

	/**
	 * Reads the rows of a result set into a data view.
	 *
	 * @param rs result set
	 * @param aView data view built on the metadata of rs
	 * @param aRowCount row of the view where the first row read goes
	 * @param aStartRange number of result set rows skipped first
	 * @param aMaxRows maximum number of rows read, 0 = all
	 * @param aMapFlag true puts each row as a map (DataView.setDataMap)
	 * @return number of rows read, -1 on error
	 */
	public int setData(ResultSet rs, DataView aView, int aRowCount, int aStartRange, int aMaxRows, boolean aMapFlag)
	{
		int count = 0;
		MetadataIntf metadata = aView.getMetadata();
		int numFields = metadata.getNumberFields();
		SimpleDateFormat dateFmt = null;
		if (aMapFlag && dataTypeStringFlag && dataDateFormat != null && dataDateFormat.length() > 0)
			dateFmt = new SimpleDateFormat(dataDateFormat);

		try
		{
			if (aStartRange > 0)
			{
				if (!noCursorFlag && rs.getType() != ResultSet.TYPE_FORWARD_ONLY)
				{
					rs.absolute(aStartRange);
				}
				else
				{
					for (int i = 0; i < aStartRange; i++)
					{
						if (!rs.next())
							return 0;
					}
				}
			}

			while ((aMaxRows <= 0 || count < aMaxRows) && rs.next())
			{
				int row = aRowCount + count;
				if (aMapFlag)
				{
					Map<String, Object> rowMap = new HashMap<String, Object>();
					for (int col = 0; col < numFields; col++)
					{
						TypeBaseIntf typeBase = metadata.getTypeBase(col);
						Object value = ((TypeDB)typeBase).getFieldData(rs, row);
						if (dataTypeStringFlag && value != null)
						{
							if (value instanceof Date && dateFmt != null)
								value = dateFmt.format((Date)value);
							else
								value = value.toString();
						}
						rowMap.put(typeBase.getColumnName(), value);
					}
					aView.setDataMap(rowMap);
				}
				else
				{
					for (int col = 0; col < numFields; col++)
					{
						TypeBaseIntf typeBase = metadata.getTypeBase(col);
						if (typeBase instanceof TypeDBIntf)
						{
							int error = ((TypeDBIntf)typeBase).setFieldData(rs, row);
							if (error != 0)
								cat.warn("Error " + error + " reading column " + typeBase.getColumnName() + " row " + row);
						}
					}
				}
				count++;
			}
		}
		catch (SQLException se)
		{
			cat.error("SQL Exception reading result set: " + se.getMessage());
			return -1;
		}
		return count;
	}

	/**
	 * Returns the primary key columns of a table in key order.
	 */
	public List<String> getPrimaryKeys(DataSourceIntf aDataSource, String aTableName)
	{
		List<String> keys = new ArrayList<String>();
		if (aDataSource == null || aTableName == null)
			return keys;

		Connection conn = null;
		ResultSet rs = null;
		try
		{
			conn = aDataSource.getConnection();
			if (conn == null)
				return keys;
			DatabaseMetaData dbmd = conn.getMetaData();
			rs = dbmd.getPrimaryKeys(conn.getCatalog(), null, aTableName);
			TreeMap<Integer, String> ordered = new TreeMap<Integer, String>();
			while (rs.next())
			{
				ordered.put(Integer.valueOf(rs.getInt("KEY_SEQ")), rs.getString("COLUMN_NAME"));
			}
			keys.addAll(ordered.values());
		}
		catch (SQLException se)
		{
			cat.warn("SQL Exception getting primary keys of " + aTableName + ": " + se.getMessage());
		}
		finally
		{
			close(rs, conn);
		}
		return keys;
	}

	/**
	 * Returns the auto increment column of a table, null if there is none.
	 */
	public String getIdentityColumn(DataSourceIntf aDataSource, String aTableName)
	{
		if (aDataSource == null || aTableName == null)
			return null;

		String column = null;
		Connection conn = null;
		ResultSet rs = null;
		try
		{
			conn = aDataSource.getConnection();
			if (conn == null)
				return null;
			DatabaseMetaData dbmd = conn.getMetaData();
			rs = dbmd.getColumns(conn.getCatalog(), null, aTableName, "%");
			while (rs.next())
			{
				if ("YES".equalsIgnoreCase(rs.getString("IS_AUTOINCREMENT")))
				{
					column = rs.getString("COLUMN_NAME");
					break;
				}
			}
		}
		catch (SQLException se)
		{
			cat.warn("SQL Exception getting identity column of " + aTableName + ": " + se.getMessage());
		}
		finally
		{
			close(rs, conn);
		}
		return column;
	}

	private void close(ResultSet rs, Connection conn)
	{
		if (rs != null)
		{
			try
			{
				rs.close();
			}
			catch (SQLException se)
			{
			}
		}
		if (conn != null)
		{
			try
			{
				conn.close();
			}
			catch (SQLException se)
			{
				cat.warn("SQL Exception closing connection: " + se.getMessage());
			}
		}
	}

	public String getIdentityStr()
	{
		return IDENTITY_SQL;
	}

	public String getIdentityStr(String aTableName)
	{
		return getIdentityStr();
	}

	/**
	 * Not available without a table: getIdentityStr gives the SQL instead.
	 */
	public long getIdentityNextValue()
	{
		return -1;
	}

	/**
	 * Not available without a table: getIdentityStr gives the SQL instead.
	 */
	public long getIdentityCurrentValue()
	{
		return -1;
	}

	public String getDateFunction()
	{
		return " CURRENT_TIMESTAMP ";
	}

	public String dateFormatNoQuotes(Date aDate)
	{
		if (aDate == null)
			return null;
		return new SimpleDateFormat(SQL_DATE_FORMAT).format(aDate);
	}

	public String dateFormat(Date aDate)
	{
		return dateFormat(aDate, SQL_DATE_FORMAT);
	}

	public String dateFormat(Date aDate, String aMask)
	{
		if (aDate == null)
			return "NULL";
		return "'" + new SimpleDateFormat(aMask).format(aDate) + "'";
	}

	public String getIsNullFunction(String aValue, String aReplacement)
	{
		return "COALESCE(" + aValue + ", " + aReplacement + ")";
	}

	public String getConcatFunction(String[] anArgs)
	{
		StringBuilder buf = new StringBuilder("CONCAT(");
		for (int i = 0; i < anArgs.length; i++)
		{
			if (i > 0)
				buf.append(", ");
			buf.append(anArgs[i]);
		}
		buf.append(")");
		return buf.toString();
	}

	public String getDatePartFunction(String aDatePart, String aDate)
	{
		return "EXTRACT(" + aDatePart + " FROM " + aDate + ")";
	}

	public String ignoreCase(String aValue)
	{
		return "UPPER(" + aValue + ")";
	}

	public int getDefError()
	{
		return DEF_ERROR_CODE;
	}
}
