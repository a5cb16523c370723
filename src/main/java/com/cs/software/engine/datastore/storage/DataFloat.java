package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.text.Format;

/**
 * Contains float specific storage functions
 *
 */
public class DataFloat extends Data {
    private static final int DEF_ERROR_CODE = -2838;
    // Marker value used to represent a null entry
    private static final float NULL_VALUE = -10000;

    private float[] dataCol = null;

    /**
     * Default Constructor
     *
     * @param aType Column type information
     */
    public DataFloat(TypeIntf aType) {
        super(aType);
    }

    /**
     * Gets access to the underlying data structure
     *
     * @return Data structure
     */
    @Override
    public float[] getDataFloat() {
        return dataCol;
    }

    /**
     * Returns the float value at a specific row
     *
     * @param aRow Row
     * @return Value of the field cast as a float
     */
    @Override
    public float getFloat(int aRow) {
        if ((aRow >=0 ) && (aRow < numRows))
            return dataCol[aRow];
        else
            return NULL_VALUE;
    }

    /**
     * Sets the float value at a specific row
     *
     * @param aRow Row to insert object
     * @param aData Value to insert
     * @throws DataTypeException if data type is invalid
     */
    @Override
    public void setFloat(int aRow, float aData) throws DataTypeException {
        if (aRow < 0) throw new DataTypeException(2);
        if (aRow >= numAllocated) grow(aRow);

        dataCol[aRow] = aData;

        setRowCount(aRow);
    }

    /**
     * Access function to see if a value is null
     *
     * @param aRow Row to check isNull condition
     * @return Object is null
     */
    @Override
    public boolean isNull(int aRow) {
        if ((aRow >= 0) && (aRow < numRows))
            return (NULL_VALUE == dataCol[aRow]);
        else
            return true;
    }

    /**
     * Returns the null object associated with this type
     * @return Null object
     * @throws DataTypeException
     */
    public Object getNullObject() throws DataTypeException {
        return null;
    }

    /**
     * Returns a string representation of the null value
     * @return Empty string
     * @throws DataTypeException
     */
    public String getNullString() throws DataTypeException {
        return ("");
    }

    /**
     * Access an object from a specific row
     *
     * @param aRow Row desired
     * @return Desired object
     * @throws DataTypeException if data type is invalid
     */
    @Override
    public Object getObject(int aRow) throws DataTypeException {
        if (isNull(aRow))
            return getNullObject();

        return new Float(dataCol[aRow]);
    }

    /**
     * Access a string from a specific row
     *
     * @param aRow Row desired
     * @return String of object
     * @throws DataTypeException if data type is invalid
     */
    @Override
    public String getString(int aRow) throws DataTypeException {
        if (isNull(aRow)) {
            return getNullString();
        } else {
            Format f = type.getFormat();
            if (f != null)
                return (f.format(new Float(dataCol[aRow])));
            else
                return (new Float(dataCol[aRow]).toString());
        }
    }

    /**
     * Sets an object at a specific row
     *
     * @param aRow Row to insert object
     * @param aData Float to insert
     * @throws DataTypeException if data type is invalid
     */
    @Override
    public void setObject(int aRow, Object aData) throws DataTypeException {
        if (aRow < 0) throw new DataTypeException(2);

        if (aData == null) {
            if (aRow >= numAllocated)
                grow(aRow);
            dataCol[aRow] = NULL_VALUE;
            setRowCount(aRow);
            return;
        }

        String c = aData.getClass().getName();

        if (c.equals(type.getClassName())) {

            // Perform the set
            if (aRow >= numAllocated)
                grow(aRow);

            Float f = (Float) aData;
            dataCol[aRow] = f;

            setRowCount(aRow);
        } else {
            throw new DataTypeException(DataTypeException.INVALID_TYPE);
        }
    }

    /**
     * Sets a string at a specific row
     *
     * @param aRow Row to insert object
     * @param aData String to insert
     * @throws DataTypeException if data type is invalid
     */
    @Override
    public void setString(int aRow, String aData) throws DataTypeException {
        if (aRow < 0) throw new DataTypeException(2);
        if (aRow >= numAllocated) grow(aRow);

        if (aData == null) {
            dataCol[aRow] = NULL_VALUE;
        } else {
            Float f;
            try {
                f = new Float(aData);
            } catch (NumberFormatException e) {
                throw new DataTypeException(DataTypeException.INVALID_TYPE);
            }
            dataCol[aRow] = f;
        }

        setRowCount(aRow);
    }

    /**
     * Initializes a row
     *
     * @param aRow Row to initialize
     */
    public void initRow(int aRow) {
        if (aRow >= numAllocated)
            grow(aRow);

        dataCol[aRow] = NULL_VALUE;
    }

    /**
     * Increase the capacity in multiples of GROW_SIZE elements.
     *
     * @param aNewSize Size the storage must reach
     */
    @Override
    public void grow(int aNewSize) {
        int x;

        // determine number of new elements to add
        int g = aNewSize - numAllocated;

        // ensure adding only a multiple of GROW_SIZE
        x = ((Type.GROW_SIZE) > g) ? Type.GROW_SIZE + numAllocated: numAllocated + ((g / Type.GROW_SIZE) + 1) * Type.GROW_SIZE;

        float[] arr = new float[x];

        if (dataCol != null)
            System.arraycopy(dataCol, 0, arr, 0, numRows);
        dataCol = arr;

        // reset number allocated
        numAllocated = x;

        // Initialize each element to default value
        for (int i=numRows; i < numAllocated; i++)
            dataCol[i] = NULL_VALUE;
    }


    /**
     * Efficient copy of data items within one column
     * Does not ensure that the destination is large enough
     *
     * @param aStart Starting position to copy
     * @param aStart2 Destination of copy
     * @param aRowCount Number of rows to copy
     */
    @Override
    public void copy(int aStart, int aStart2, int aRowCount) {
        System.arraycopy(dataCol, aStart, dataCol, aStart2, aRowCount);
    }

    /**
     * Clear data values from memory
     */
    public void clearTableData() {
        dataCol = null;
        numRows = 0;
        numAllocated = 0;
    }

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
