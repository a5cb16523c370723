/*
 * Database-side field descriptor adding JDBC details to TypeBaseIntf. These are SQL type, size,
 * scale, precision, nullability, duplicate, primary key and identity flags, in/out direction and
 * owning table. setFieldData takes a ResultSet and index, setSQLField a PreparedStatement, index
 * and column, and getSqlOutParam a CallableStatement. initTypeIntf returns the matching TypeIntf.
 */
package com.cs.software.engine.datastore;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface TypeDBIntf extends TypeBaseIntf
{
	public TypeIntf initTypeIntf();

	public void setType(int dataFieldType);
	public int getType();

	public int getInOutParam();
	public void setInOutParam(int inOutParam);

	public String getTableName();
	public void setTableName(String tableName);

	public void setNullFlag(boolean nullFlag);
	public boolean isNullAllowed();

	public void setDuplicate(boolean duplicate);
	public boolean isDuplicate();

	public void setSize(int size);
	public int getLength();
	public int getScale();
	public void setScale(int scale);
	public int getPrecision();
	public void setPrecision(int precision);

	public void displaySQLEx(SQLException ex);
	public void output(String msg);
	public Object getSqlOutParam(CallableStatement callStmt);
	public int setFieldData(ResultSet rs, int index);

	public int setSQLField(PreparedStatement pstmt, int index, int col);

	public boolean isPrimaryKey();
	public void setPrimaryKey(boolean primaryKey);

	public boolean isIdentity();
	public void setIdentity(boolean identity);

	public Object clone();
}
