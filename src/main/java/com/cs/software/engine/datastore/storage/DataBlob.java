/*
 * Stores a column of byte arrays, one per row, where a Java null marks a null row. It follows the
 * same grow, setRowCount and null-row rules as DataBigDecimal. Text is converted as UTF-8 in both
 * directions, so setString and getString round-trip strings.
 */
package com.cs.software.engine.datastore.storage;

import java.nio.charset.StandardCharsets;

import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

public class DataBlob extends Data {

	private static final byte[] NULL_VALUE = null;
	private static final int DEF_ERROR_CODE = -2838;

	/**
	 * Each row holds the array reference it was given; setBlob and setObject store the caller's
	 * array without copying it.
	 */
	private byte[][] dataCol = null;

	public DataBlob(TypeIntf aType) {
		super(aType);
	}

	public byte[][] getDataBlob() {
		return dataCol;
	}

	public byte[] getBlob(int aRow) {
		if (this.isNull(aRow))
			return (byte[]) getNullObject();
		else
			return dataCol[aRow];
	}

	public void setBlob(int aRow, byte[] aData) throws DataTypeException {
		if (aRow < 0)
			throw new DataTypeException(2);
		if (aRow >= numAllocated)
			grow(aRow);
		dataCol[aRow] = aData;

		setRowCount(aRow);
	}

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

		try {
			// Decodes the bytes as UTF-8, the encoding setString uses. If decoding throws, the
			// stack trace is printed and the array's default toString text is returned instead.
			return new String(dataCol[aRow], "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataCol[aRow].toString();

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

		// Accepts only objects whose class name matches the field type's class name exactly.
		if (c.equals(type.getClassName())) {
			if (aRow >= numAllocated)
				grow(aRow);
			dataCol[aRow] = (byte[]) aData;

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
		else
			dataCol[aRow] = aData.getBytes(StandardCharsets.UTF_8);

		setRowCount(aRow);
	}

	/**
	 * Clears the slot without changing numRows.
	 */
	public void initRow(int aRow) {
		if (aRow >= numAllocated)
			grow(aRow);
		dataCol[aRow] = NULL_VALUE;
	}

	/**
	 * Same growth rule as DataBigDecimal.grow: whole GROW_SIZE steps past aNewSize, copying only
	 * the first numRows rows and setting the rest to null.
	 */
	public void grow(int aNewSize) {
		int x;
		int g = aNewSize - numAllocated;
		if (Type.GROW_SIZE > g)
			x = Type.GROW_SIZE + numAllocated;
		else
			x = ((g / Type.GROW_SIZE) + 1) * Type.GROW_SIZE + numAllocated;

		byte[][] arr = new byte[x][];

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

	public void clearTableData() {
		dataCol = null;
		numRows = 0;
		numAllocated = 0;
	}

	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
