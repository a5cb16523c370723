/*
 * Keeps a numeric column in a growable double array and uses -99999.99999 as an in-band null
 * marker. Each setter rejects a negative row, grows the array through grow when needed, stores the
 * value and calls setRowCount. isNull, getObject and getString treat out-of-range rows and marker
 * values as null. Text goes out through the column type's Format when it has one and comes in
 * through Double parsing.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.text.Format;

public class DataDouble extends Data
{
  
	private static final int DEF_ERROR_CODE = -2838; 
	/**
	 * This sentinel means null, so a real value equal to it reads back as null and shows as "" in
	 * getString.
	 */
	private static final double NULL_VALUE = -99999.99999;  
  
	private double dataCol[] = null;   
      
	 
	public DataDouble(TypeIntf aType)
	{
		super(aType);
	}



	public double[] getDataDouble ()
	{ 
		return dataCol;
	}
    

	public double getDouble ( int aRow )
	{
		if ( aRow >= 0 && aRow < numRows ) 
		{
			// Returns the raw entry, so an in-range row that was never set gives the marker rather
			// than 0.
			return dataCol[aRow];
		}
		else
		{
			return NULL_VALUE;
		}
	}


	public void setDouble ( int aRow, double aData ) 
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
              
			dataCol[ aRow ] = aData;
			setRowCount(aRow);
		}
	}
    

	public boolean isNull ( int aRow )
	{
		if ( aRow < 0 || aRow >= numRows ) 
		{
			return true;
		}
		else if ( NULL_VALUE == dataCol[ aRow ] )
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
		return null;
	}
    
    
	public String getNullString ()
		throws DataTypeException
	{
		return "";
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
			return new Double(dataCol[ aRow ]);
		}
	}
    

	public String getString ( int aRow )
		throws DataTypeException
	{
		if ( !isNull( aRow ) )
		{
			// Uses the column type's Format when there is one, otherwise Double.toString, which
			// gives for example "1.5" or "1.0E10".
			Format f = type.getFormat();
			if ( f != null )
			{
				return f.format(new Double(
					dataCol[aRow]));
			}
			else
			{
				return new Double(
					dataCol[aRow]).toString();
			}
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
            dataCol[aRow] = NULL_VALUE;
            setRowCount(aRow);
        }
        else
        {
            String c = aData.getClass().getName();
            // The class name must match exactly, so an Integer or a Float is rejected with
            // INVALID_TYPE instead of being widened.
            if ( c.equals( type.getClassName() ) )
            {
            	if ( aRow >= numAllocated )
            	{
            		grow ( aRow );
            	}
                Double d = (Double) aData;
                dataCol[ aRow ] = d.doubleValue();	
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
				dataCol[ aRow ] = NULL_VALUE;
			}
			else
			{
				Double d;
				try
				{
					// Double(String) trims whitespace and accepts forms such as "1e3" or "NaN".
					// Text such as "" or "abc" throws NumberFormatException, which becomes
					// INVALID_TYPE after the array may already have grown.
					d = new Double(aData);
				}
				catch ( NumberFormatException e )
				{
					throw new DataTypeException(DataTypeException.INVALID_TYPE);
				}
				dataCol[ aRow ] = d.doubleValue();	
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
		// With numAllocated 10 and GROW_SIZE 5, aNewSize 14 gives g = 4 < 5, so x = 15 and index
		// 14 lands in the last slot.
		int x = (Type.GROW_SIZE > g) ? 
			Type.GROW_SIZE + numAllocated :
			numAllocated + ((g / Type.GROW_SIZE) + 1) * Type.GROW_SIZE;
        
  
		double arr[] = new double[x];
  
		// Copy data into the larger block.
		// The new elements need to be initialized to NULL
		// because they are defaulted to zero.
		if(dataCol!=null) 
		{
			// Only rows below numRows are kept; every slot from numRows up, including slots from
			// the old capacity, ends as the marker.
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
		// Copies within the same array and handles overlapping ranges. It does not grow the array
		// or change numRows.
		System.arraycopy( dataCol, 
			aStart, dataCol, 
			aStart2, aRowCount );
	}
  

	public void clearTableData ()
	{ 
		// With the array gone and numAllocated at 0, the next write rebuilds the array through
		// grow.
		dataCol = null;
		numRows = 0;
		numAllocated = 0;
	}


	public int getDefError()
	{ 
		return DEF_ERROR_CODE;
	}
}
