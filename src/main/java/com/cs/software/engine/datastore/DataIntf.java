/*
 * Contract for one typed column of values addressed by row index. It has per-row getters and
 * setters for each Java type, getters that return the whole column as an array, and row-count,
 * delete, grow and clear operations. Every value accessor declares DataTypeException, whose codes
 * cover an invalid type, uninitialized data and an invalid column. MetadataIntf builds and clears
 * these columns in a Hashtable keyed by name.
 */
package com.cs.software.engine.datastore;

import java.math.BigDecimal;
import java.util.Date;

/**
 * This interface is used for data with input parameters.
 */
public interface DataIntf {
	public TypeIntf getType();
	public String getClassName();
	public int getFieldType();

	public Object getNullObject() throws DataTypeException;
	/**
	 * Lets callers test a row for null before calling a primitive getter, which has no null value
	 * to return.
	 */
	public boolean isNull(int row);
	public java.lang.Object getObject(int row) throws DataTypeException;
	public boolean getBoolean(int row) throws DataTypeException;
	public char getChar(int row) throws DataTypeException;
	public Date getDate(int row) throws DataTypeException;
	public double getDouble(int row) throws DataTypeException;
	public BigDecimal getBigDecimal(int row) throws DataTypeException;
	public float getFloat(int row) throws DataTypeException;
	public short getShort(int row) throws DataTypeException;
	public long getLong(int row) throws DataTypeException;
	public int getInt(int row) throws DataTypeException;
	public String getString(int row) throws DataTypeException;

	public void setObject(int row, Object value) throws DataTypeException;
	public void setBoolean(int row, boolean value) throws DataTypeException;
	public void setChar(int row, char value) throws DataTypeException;
	public void setDate(int row, Date value) throws DataTypeException;
	public void setDouble(int row, double value) throws DataTypeException;
	public void setFloat(int row, float value) throws DataTypeException;
	public void setShort(int row, short value) throws DataTypeException;
	public void setLong(int row, long value) throws DataTypeException;
	public void setInt(int row, int value) throws DataTypeException;
	public void setString(int row, String value) throws DataTypeException;
	public void setBigDecimal(int row, BigDecimal value) throws DataTypeException;

	/**
	 * Each array getter returns the whole column at once instead of one row; getDataBlob holds one
	 * byte array per row.
	 */
	public java.lang.Object[] getDataObject() throws DataTypeException;
	public boolean[] getDataBoolean() throws DataTypeException;
	public char[] getDataChar() throws DataTypeException;
	public Date[] getDataDate() throws DataTypeException;
	public double[] getDataDouble() throws DataTypeException;
	public BigDecimal[] getDataBigDecimal() throws DataTypeException;
	public float[] getDataFloat() throws DataTypeException;
	public short[] getDataShort() throws DataTypeException;
	public long[] getDataLong() throws DataTypeException;
	public int[] getDataInt() throws DataTypeException;
	public String[] getDataString() throws DataTypeException;
	public byte[][] getDataBlob() throws DataTypeException;

	public int getNumberRows();
	/**
	 * Removes count rows beginning at index start.
	 */
	public void deleteRows(int start, int count);

	/**
	 * Increases the capacity by increment rows.
	 */
	public void grow(int increment);
	
	public void clearTableData();
}
