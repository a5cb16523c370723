package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

/**
* DataFactory class to create and access a column of short data.
*/
public class DataShort extends Data
{
  private static final short NULL_VALUE = -32768;
  private static final int DEF_ERROR_CODE = -2838;
  private short[] dataCol = null;

  /**
  * Constructor.
  *
  * @param aType TypeIntf
  */
  public DataShort(
    TypeIntf aType)
  {
    super(aType);
  }

  /**
  * Return data structure (array of typed data).
  *
  * @return short[]
  */
  public short[] getDataShort()
  {
    return dataCol;
  }

  /**
  * Gets value of a row.
  *
  * @param aRow int
  * @return short
  */
  public short getShort(
    int aRow)
  {
    if(0 <= aRow && aRow < numRows)
      return dataCol[aRow];

    return NULL_VALUE;
  }

  /**
  * Sets value of a row.
  *
  * @param aRow int
  * @param aData short
  * @throws DataTypeException
  */
  public void setShort(
    int aRow,
    short aData)
    throws DataTypeException
  {
    if(0 > aRow)
      throw new DataTypeException(2);

    if(aRow >= numAllocated)
      grow(aRow);

    dataCol[aRow] = aData;

    setRowCount(aRow);
  }

  /**
  * Determines if a row has a null value.
  *
  * @param aRow int
  * @return boolean
  */
  public boolean isNull(
    int aRow)
  {
    if(0 <= aRow && aRow < numRows)
      return NULL_VALUE == dataCol[aRow];

    return true;
  }

  /**
  * Returns the NULL object for this data type.
  *
  * @return Object
  * @throws DataTypeException
  */
  public Object getNullObject()
    throws DataTypeException
  {
    return null;
  }

  /**
  * Returns the string representation of the NULL value
  * for this data type.
  *
  * @return String
  * @throws DataTypeException
  */
  public String getNullString()
    throws DataTypeException
  {
    return "";
  }

  /**
  * Returns the value of a row of data as a
  * Short object.
  *
  * @param aRow int
  * @return Object (Because a method overrides this method.
  *         If could be a String object.)
  * @throws DataTypeException
  */
  public Object getObject(
    int aRow)
    throws DataTypeException
  {
    if(isNull(aRow))
      return getNullObject();
    return new Short(dataCol[aRow]);
  }

  /**
  * Returns the value of a row of data as a
  * String.
  *
  * @param aRow int
  * @return String
  * @throws DataTypeException
  */
  public String getString(
    int aRow)
    throws DataTypeException
  {
    if(0 > aRow || aRow >= numRows)
      return getNullString();

    short s = dataCol[aRow];
    if(s == NULL_VALUE)
      return getNullString();
    else
      return (new Short(s)).toString();
  }

  /**
  * Sets the value of a row based on a Short object.
  *
  * @param aRow int
  * @param aData Object
  * @throws DataTypeException
  */
  public void setObject(
    int aRow,
    Object aData)
    throws DataTypeException
  {
    // If the row is negative, throw an indexing exception.
    if(0 > aRow)
      throw new DataTypeException(2);

    // If the data is null, the value in the row is null.
    if(null == aData)
    {
      // Make sure there is enough memory allocated for the column.
      if(aRow >= numAllocated)
        grow(aRow);

      // Set the row value to null.
      dataCol[aRow] = NULL_VALUE;
      setRowCount(aRow);
      return;
    }

    // Determine if the data type is Object
    String className = aData.getClass().getName();
    if(className.equals(type.getClassName()))
    {
      // Make sure there is enough memory allocated for the column.
      if(aRow >= numAllocated)
        grow(aRow);

      Short s = (Short)aData;
      dataCol[aRow] = s;
    }

    else
      throw new DataTypeException(DataTypeException.INVALID_TYPE);

    // Set the number of rows in the datastore.
    setRowCount(aRow);
  }

  /**
  * Sets the value of a row based on a String.
  *
  * @param aRow int
  * @param aData String
  * @throws DataTypeException
  */
  public void setString(
    int aRow,
    String aData)
    throws DataTypeException
  {
    // If the row is negative, throw a indexing exception.
    if(0 > aRow)
      throw new DataTypeException(2);

    // Make sure there is enough memory allocated for the column.
    if(aRow >= numAllocated)
      grow(aRow);

    // Set the row to be the String data.
    if(null == aData)
      dataCol[aRow] = NULL_VALUE;

    else
    {
      Short s;
      try
      {
        s = new Short(aData);
      }
      catch(NumberFormatException nfe)
      {
        throw new DataTypeException(DataTypeException.INVALID_TYPE);
      }
      dataCol[aRow] = s;
    }

    // Set the number of rows in the datastore.
    setRowCount(aRow);
  }

  /**
  * Initialize row data value to NULL.
  *
  * @param aRow int
  */
  public void initRow(
    int aRow)
  {
    // Make sure there is enough memory allocated for the column.
    if(aRow >= numAllocated)
      grow(aRow);

    dataCol[aRow] = NULL_VALUE;
  }

  /**
  * Make sure there is enough memory allocation
  * for aNewSize of data.
  *
  * @param aNewSize int
  */
  public void grow(
    int aNewSize)
  {
    // Determine amount of growth needed.
    int delta = aNewSize - numAllocated;

    // Find appropriate growth size.
    int capacity;
    if(Type.GROW_SIZE > delta)
      capacity = Type.GROW_SIZE + numAllocated;
    else
    {
      int grow = ((delta/Type.GROW_SIZE)+1)*Type.GROW_SIZE;
      capacity = grow + numAllocated;
    }

    // Allocate a new column (array) of data.
    short[] arr = new short[capacity];

    // If the original column of data is not null, copy over data.
    if(null != dataCol)
      System.arraycopy(dataCol,0,arr,0,numRows);

    // Move new array to column.
    dataCol = arr;

    // Set number of allocated rows.
    numAllocated = capacity;

    // Initialize the null values of the newly allocated column.
    for(int i = numRows; i < numAllocated; i++)
      dataCol[i] = NULL_VALUE;
  }

  /**
  * Copy data from one array position to another array position.
  *
  * @param aStart into column being moved.
  * @param aStart2 destination column (may be same)
  * @param aRowCount number of rows to move
  */
  public void copy(
    int aStart,
    int aStart2,
    int aRowCount)
  {
    System.arraycopy(dataCol,aStart,dataCol,aStart2,aRowCount);
  }

  /**
  * Clear out data.
  */
  public void clearTableData()
  {
    dataCol = null;
    numRows = 0;
    numAllocated = 0;
  }

  /**
  * Returns the default error code.
  *
  * @return int
  */
  public int getDefError()
  {
    return DEF_ERROR_CODE;
  }
}
