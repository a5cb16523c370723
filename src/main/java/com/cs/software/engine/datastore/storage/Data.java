/*
 * Base class for one column of in-memory row values. numRows counts the rows in use and
 * numAllocated is the capacity of the subclass's backing array. Each subclass stores one value
 * type and overrides only the matching typed accessors, so any other typed call falls through to
 * the defaults here and throws INVALID_TYPE. createDataType picks the subclass from the field type
 * code, and deleteRows moves rows through each subclass's copy. Subclass setters call grow before
 * writing at or past capacity, and call setRowCount afterwards.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.math.BigDecimal;
import java.util.Date;

public abstract class Data implements DataIntf {

	private static final int DEF_ERROR_CODE = -2838;

	protected TypeIntf type;
	/**
	 * Logical row count: one past the highest row written through a setter.
	 */
	protected int numRows;
	/**
	 * Length of the backing array; it is zero until the first grow.
	 */
	protected int numAllocated;

	public Data(TypeIntf aType) {
		type = aType;
		numRows = 0;
		numAllocated = 0;
	}

	public abstract boolean isNull(int aRow);

	/**
	 * Extends the count to cover aRow but never shrinks it. With numRows 3, aRow 5 gives 6 and
	 * aRow 3 gives 4, while aRow 1 leaves 3.
	 */
	public void setRowCount(int aRow) {
		if (aRow > numRows)
			numRows = aRow + 1;
		else if (aRow == numRows)
			numRows = aRow + 1;
	}

	public int getFieldType() {
		return type.getFieldType();
	}
	
	
	public String getClassName() {
		return type.getClassName();
	}
	
	public TypeIntf getType() {
		return type;
	}

	// Maps the numeric field type code to its storage class
	public static DataIntf createDataType(TypeIntf aType)
			throws ClassNotFoundException {
		// An unlisted type code throws ClassNotFoundException, which DBMetadata.initData logs and
		// skips, so that field gets no storage column.
		DataIntf dataIntf = null;
		int fieldType = aType.getFieldType();
		switch (fieldType) {
		case Type.FD_SHORT:
			dataIntf = new DataShort(aType);
			break;
		case Type.FD_INT4:
			dataIntf = new DataInt(aType);
			break;
		case Type.FD_CHAR:
			dataIntf = new DataChar(aType);
			break;
		case Type.FD_STRING:
			dataIntf = new DataString(aType);
			break;
		case Type.FD_DATETIME:
			dataIntf = new DataDate(aType);
			break;
		case Type.FD_FLOAT:
			dataIntf = new DataFloat(aType);
			break;
		case Type.FD_DOUBLE:
			dataIntf = new DataDouble(aType);
			break;
		case Type.FD_BOOLEAN:
			dataIntf = new DataBoolean(aType);
			break;
		case Type.FD_BIGDECIMAL:
			dataIntf = new DataBigDecimal(aType);
			break;
		case Type.FD_LONG:
			dataIntf = new DataLong(aType);
			break;
		case Type.FD_BLOB:
			dataIntf = new DataBlob(aType);
			break;
		default:
			throw new ClassNotFoundException("Unknown Field Type");
		}

		return dataIntf;
	}

	public int getNumberRows() {
		return numRows;
	}

	// Requests outside the current row range are ignored
	public void deleteRows(int aStart, int aNum) {
		// Example: with numRows 10, aStart 2 and aNum 3, rcnt is 5, so rows 5 to 9 move to 2 to 6
		// and numRows becomes 7. Slots past the new count are left as they are, but they now fall
		// outside numRows.
		if (aStart >= 0 && aNum > 0 && aStart + aNum <= numRows) {
			int rcnt = numRows - (aStart + aNum);
			if (rcnt > 0) {
				// Skipped when the deleted block ends at the last row, since no rows follow it.
				copy(aStart + aNum, aStart, rcnt);
			}
			numRows -= aNum;
		}
	}

	public abstract Object getObject(int aRow) throws DataTypeException;
	public abstract String getString(int aRow) throws DataTypeException;

	/**
	 * Default for every typed getter and setter below: a column that does not store this type
	 * rejects the call with INVALID_TYPE.
	 */
	public boolean getBoolean(int aRow) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public char getChar(int aRow) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public Date getDate(int aRow) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public double getDouble(int aRow) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public BigDecimal getBigDecimal(int aRow) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public float getFloat(int aRow) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public short getShort(int aRow) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public long getLong(int aRow) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public int getInt(int aRow) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public abstract void setObject(int aRow, Object aData)
			throws DataTypeException;

	public void setBoolean(int aRow, boolean aData) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public void setChar(int aRow, char aData) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public void setDate(int aRow, Date aData) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public void setDouble(int aRow, double aData) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public void setBigDecimal(int aRow, BigDecimal aData)
			throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public void setFloat(int aRow, float aData) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public void setShort(int aRow, short aData) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public void setLong(int aRow, long aData) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public void setInt(int aRow, int aData) throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public abstract void setString(int aRow, String aData)
			throws DataTypeException;

	/**
	 * Whole-column accessors follow the same rule. DataBigDecimal and DataBlob override theirs to
	 * return the backing array itself, whose length is numAllocated rather than numRows.
	 */
	public boolean[] getDataBoolean() throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public char[] getDataChar() throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public Date[] getDataDate() throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public double[] getDataDouble() throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public BigDecimal[] getDataBigDecimal() throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public float[] getDataFloat() throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);

	}

	public short[] getDataShort() throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public long[] getDataLong() throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public int[] getDataInt() throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public String[] getDataString() throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public Object[] getDataObject() throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public byte[][] getDataBlob() throws DataTypeException {
		throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	/**
	 * Must enlarge the backing array so that index aNewSize becomes valid; setters call it once
	 * aRow reaches numAllocated.
	 */
	public abstract void grow(int aNewSize);

	/**
	 * Moves aRowCount rows from aStart to aStart2 in the same column. deleteRows relies on it
	 * handling overlapping ranges when it moves rows down.
	 */
	public abstract void copy(int aStart, int aStart2, int aRowCount);

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
