/*
 * Data-type error carrying one of three indexes, each mapped to a fixed message by getMsg.
 */
package com.cs.software.engine.datastore;

public class DataTypeException extends Exception {
	private static final long serialVersionUID = -6539324427073912574L;
	private final static int DEF_ERROR_CODE = -2838;

	public final static int INVALID_TYPE = 0;
	public final static int NOT_INITIALIZED = 1;
	public final static int INVALID_COLUMN = 2;
	
	/**
	 * Must equal the last index of msg, or getMsg could index past the array.
	 */
	private final static int MAX_NUM = 2;

	// One message per error index, INVALID_TYPE through INVALID_COLUMN
	private final static String[] msg =
		{new String("Invalid data Type"),
		 new String("Data Not Initialized"),
		 new String("Invalid Column")};

	private int index;

	/**
	 * Out-of-range indexes fall back to INVALID_TYPE. For example, new DataTypeException(5) and
	 * new DataTypeException(-1) both give getMsg() "Invalid data Type".
	 */
	public DataTypeException(int anIndex)
	{
		if ((anIndex >=0) && (anIndex <= MAX_NUM))
		{
			index = anIndex;
		}
		else
		{
			index = 0;
		}
	}

	public String getMsg()
	{
		return msg[index];
	}

	public int getDefError()
	{
		return DEF_ERROR_CODE;
	}
}
