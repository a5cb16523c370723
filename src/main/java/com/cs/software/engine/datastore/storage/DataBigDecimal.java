/*
 * Stores a column of BigDecimal values in a growable array, where a Java null marks a null row.
 * Setters reject negative rows, grow the array when the row lies beyond capacity, write the value
 * and then extend the row count. initRow only clears a slot. getString uses the field's Format
 * when one is set, and plain decimal text otherwise.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.math.BigDecimal;
import java.text.Format;

public class DataBigDecimal extends Data {

	private static final BigDecimal NULL_VALUE = null;
	private static final int DEF_ERROR_CODE = -2838;

	private BigDecimal[] dataCol = null;

	public DataBigDecimal(TypeIntf aType) {
		super(aType);
	}

	public BigDecimal[] getDataBigDecimal() {
		return dataCol;
	}

	public BigDecimal getBigDecimal(int aRow) {
		if (this.isNull(aRow))
			return (BigDecimal) getNullObject();
		else
			return dataCol[aRow];
	}

	public void setBigDecimal(int aRow, BigDecimal aData)
			throws DataTypeException {
		if (aRow < 0)
			throw new DataTypeException(2);
		if (aRow >= numAllocated)
			grow(aRow);
		dataCol[aRow] = aData;

		setRowCount(aRow);
	}

	/**
	 * Rows outside 0 to numRows-1 count as null, so reads past the end return the null object
	 * instead of failing.
	 */
	public boolean isNull(int aRow) {
		if (aRow >= 0 && aRow < numRows)
			return NULL_VALUE == dataCol[aRow];
		else
			return true;
	}

	public Object getNullObject() {
		return NULL_VALUE;
	}

	public String getNullString() throws DataTypeException {
		return "";
	}

	public Object getObject(int aRow) throws DataTypeException {
		if (this.isNull(aRow))
			return getNullObject();

		return dataCol[aRow];
	}

	public String getString(int aRow) throws DataTypeException {
		if (this.isNull(aRow))
			return getNullString();

		Format f = type.getFormat();
		// The Format is given a Double, so the value is formatted at double precision.
		if (f != null)
			return f.format(new Double(dataCol[aRow].doubleValue()));

		// zero values are shown as "0.0" regardless of scale
		if (dataCol[aRow] != null && dataCol[aRow].doubleValue() == 0.0)
			return "0.0";

		// toPlainString avoids exponent form, so 1E+3 prints as 1000.
		return dataCol[aRow].toPlainString();

	}

	public void setObject(int aRow, Object aData) throws DataTypeException {
		if (aRow < 0)
			throw new DataTypeException(2);
		if (aData == null) {
			if (aRow >= numAllocated)
				grow(aRow);
			dataCol[aRow] = NULL_VALUE;
			setRowCount(aRow);
			return;
		}
		String c = aData.getClass().getName();

		// The class name must match the field type's class name exactly; other Number classes are
		// rejected, not converted.
		if (c.equals(type.getClassName())) {
			if (aRow >= numAllocated)
				grow(aRow);
			dataCol[aRow] = (BigDecimal) aData;

			setRowCount(aRow);
		} else
			throw new DataTypeException(DataTypeException.INVALID_TYPE);
	}

	public void setString(int aRow, String aData) throws DataTypeException {
		if (aRow < 0)
			throw new DataTypeException(2);
		if (aRow >= numAllocated)
			grow(aRow);
		if (aData == null)
			dataCol[aRow] = NULL_VALUE;
		else {
			try {
				// Parses text such as "12.50" and keeps its scale; text that BigDecimal cannot
				// parse becomes INVALID_TYPE.
				dataCol[aRow] = new BigDecimal(aData);
			} catch (NumberFormatException e) {
				throw new DataTypeException(DataTypeException.INVALID_TYPE);
			}
		}

		setRowCount(aRow);
	}

	public void initRow(int aRow) {
		if (aRow >= numAllocated)
			grow(aRow);
		dataCol[aRow] = NULL_VALUE;
	}

	/**
	 * Grows by whole GROW_SIZE steps, always past aNewSize. If aNewSize exceeds numAllocated by
	 * 2.5 steps, g / GROW_SIZE is 2 and three steps are added. Only the first numRows entries are
	 * carried over; the rest are set to null.
	 */
	public void grow(int aNewSize) {
		int x;
		int g = aNewSize - numAllocated;
		if (Type.GROW_SIZE > g)
			x = Type.GROW_SIZE + numAllocated;
		else
			x = ((g / Type.GROW_SIZE) + 1) * Type.GROW_SIZE + numAllocated;

		BigDecimal[] arr = new BigDecimal[x];

		if (dataCol != null)
			System.arraycopy(dataCol, 0, arr, 0, numRows);

		dataCol = arr;
		numAllocated = x;

		for (int i = numRows; i < numAllocated; i++)
			dataCol[i] = NULL_VALUE;

	}

	public void copy(int aStart, int aStart2, int aRowCount) {
		System.arraycopy(dataCol, aStart, dataCol, aStart2, aRowCount);
	}

	/**
	 * Drops the array, so the next setter allocates again from zero.
	 */
	public void clearTableData() {
		dataCol = null;
		numRows = 0;
		numAllocated = 0;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
