/*
 * Keeps one boolean column of a row-based store in a growable array indexed by row. Each setter
 * rejects a negative row, grows the array through grow when the row is past capacity, writes the
 * value and then calls setRowCount. Getters answer false for rows outside 0..numRows-1. A stored
 * value is never treated as null: isNull checks only the row range, and a null object or string is
 * stored as false.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

public class DataBoolean extends Data
{
  
	/**
	 * False is also the fill value for unset and grown rows, so an unset row reads the same as a
	 * stored false.
	 */
	private static final boolean NULL_VALUE = false;  
	private static final int DEF_ERROR_CODE = -2838; 
  
	/**
	 * Backing array whose length is numAllocated; only the first numRows entries count as rows. It
	 * is null until the first write and again after clearTableData.
	 */
	private boolean dataCol[] = null;   
      
	  
	public DataBoolean(TypeIntf aType)
	{
		super(aType);
	}



	public boolean[] getDataBoolean ()
	{ 
		return dataCol;
	}
    

	public boolean getBoolean ( int aRow )
	{
		if ( aRow >= 0 && aRow < numRows ) 
		{
			return dataCol[aRow];
		}
		else
		{
			return false;
		}
	}


	public void setBoolean ( int aRow, boolean aData ) 
		throws DataTypeException
	{
		if ( aRow < 0 )
		{
			throw new DataTypeException(2);
		}
		else
		{
			// After clearTableData numAllocated is 0, so the first write to any row goes through
			// grow.
			if ( aRow >= numAllocated )
			{
				grow ( aRow );
			}
              
			dataCol[ aRow ] = aData;
			setRowCount(aRow);
		}
	}
    

	public boolean isNull ( int aRow )
	{
		// Only the row range decides nullness, so every in-range row is non-null, including rows
		// that were never written.
		if ( aRow < 0 || aRow >= numRows ) 
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	public Object getNullObject ()
		throws DataTypeException
	{
		return new Boolean(false);
	}
    
    
	public String getNullString ()
		throws DataTypeException
	{
		return String.valueOf(false);
	}
    

	public Object getObject ( int aRow )
		throws DataTypeException
	{ 
		if ( isNull( aRow ) )
		{
			return getNullObject();
		}
		else
		{
			return new Boolean(dataCol[ aRow ]);
		}
	}
    

	public String getString ( int aRow )
		throws DataTypeException
	{
		if ( aRow >= 0 && aRow < numRows )
		{
			// Unassigned rows display "false", since
			// grown rows are initialized to false.
			return String.valueOf(dataCol[aRow]);
		}
		else
		{
			return getNullString();
		}
	}
    
  
	public void setObject ( int aRow, Object aData )
		throws DataTypeException
    { 
        if ( aRow < 0 )
        {
            throw new DataTypeException(2);
        }
        else if ( aData == null )
        {   
        	if ( aRow >= numAllocated )
        	{
        		grow ( aRow );
        	}
            dataCol[aRow] = false;
            setRowCount(aRow);
        }
        else
        {
            String c = aData.getClass().getName();
            // The class name must match the column type exactly, so any other class, such as a
            // String "true", is rejected with INVALID_TYPE rather than converted.
            if ( c.equals( type.getClassName() ) )
            {
            	if ( aRow >= numAllocated )
            	{
            		grow ( aRow );
            	}
                Boolean b = (Boolean) aData;
                dataCol[ aRow ] = b.booleanValue();	
                setRowCount(aRow);
            }
            else
            {
                throw new DataTypeException(DataTypeException.INVALID_TYPE);
            }
        }
    }
    
 
	public void setString ( int aRow, String aData )
		throws DataTypeException
	{
		if ( aRow < 0 )
		{
			throw new DataTypeException(2);
		}
		else
		{
			if ( aRow >= numAllocated )
			{
				grow ( aRow );
			}
			if ( aData == null )
			{
				dataCol[ aRow ] = false;
			}
			else
			{
				// Boolean(String) gives true only for "true" in any letter case; any other text,
				// including "", stores false without an error.
				Boolean b = new Boolean(aData);
				dataCol[ aRow ] = b.booleanValue();	
			}
			setRowCount(aRow);
		}
	}
 
     
	// Resets the row to NULL_VALUE, growing the storage if needed.
	public void initRow ( int aRow )  
	{
		if ( aRow >= numAllocated )
		{
			grow ( aRow );
		}
		dataCol[ aRow ] = NULL_VALUE;
	} 
 
     
	// Grows the storage in steps of GROW_SIZE so that
	// row aNewSize fits.
	public void grow ( int aNewSize )
	{
		int g = aNewSize - numAllocated;
		// With numAllocated 10 and GROW_SIZE 5, aNewSize 22 gives g = 12, so x = 10 + (12/5 + 1) *
		// 5 = 25 and index 22 fits; when g is below GROW_SIZE, exactly one step is added.
		int x = (Type.GROW_SIZE > g) ? 
			Type.GROW_SIZE + numAllocated :
			numAllocated + ((g / Type.GROW_SIZE) + 1) * Type.GROW_SIZE;
        
  
		boolean arr[] = new boolean[x];
  
		// Copy data into the larger block.
		if(dataCol!=null) 
		{
			// Only the first numRows entries are copied; slots from numRows up to the old capacity
			// start again as NULL_VALUE through the loop below.
			System.arraycopy(dataCol,0,arr,0,numRows);
		}
		dataCol = arr; 
		numAllocated = x;
 
		// Fill the new elements with NULL values.
		for ( int i = numRows; i < numAllocated; i++ )
		{
			dataCol[ i ] = NULL_VALUE;
		}
	}  
  
  
	public void copy ( int aStart , 
		int aStart2 , int aRowCount )
	{
		// Moves rows within the same array, and overlapping ranges are handled as if through a
		// temporary copy. It neither grows the array nor changes numRows, so both ranges must lie
		// inside the allocated length.
		System.arraycopy( dataCol, 
			aStart, dataCol, 
			aStart2, aRowCount );
	}
  

	public void clearTableData ()
	{ 
		dataCol = null;
		numRows = 0;
		numAllocated = 0;
	}


	public int getDefError()
	{ 
		return DEF_ERROR_CODE;
	}
}
