/*
 * Keeps a date column as an array of java.util.Date references, with null as the null value. Each
 * setter rejects a negative row, grows the array through grow when needed, stores the value and
 * calls setRowCount. Getters and isNull treat out-of-range rows and null entries as null. getDate
 * and getObject hand out new Date copies, while setDate and setObject keep the caller's reference.
 * Text goes out through the column type's Format when it has one and comes in through a default
 * DateFormat created on first use.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.util.Date;

public class DataDate extends Data
{
  
	private static final int DEF_ERROR_CODE = -2838; 
	/**
	 * Because null marks empty rows, the fill loop in grow is skipped and getNullString returns
	 * null rather than "".
	 */
	private static final Date NULL_VALUE = null;  
  
	private Date dataCol[] = null;   
      
	/**
	 * Created on the first non-null setString and reused after that; getString does not use it.
	 */
	private java.text.DateFormat dateFormat;
	 
 
	public DataDate(TypeIntf aType)
	{
		super(aType);
	}



	public Date[] getDataDate ()
	{ 
		return dataCol;
	}
    

	public Date getDate ( int aRow )
	{
		if ( aRow >= 0 && aRow < numRows && dataCol[aRow] != null ) 
		{
			// Returns a copy so callers cannot change the stored date; a stored null or an
			// out-of-range row gives null.
			return new Date(dataCol[aRow].getTime());
		}
		else
		{
			return NULL_VALUE;
		}
	}


	public void setDate ( int aRow, Date aData ) 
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
              
			// The reference is stored as given, so later changes the caller makes to aData show in
			// this row; null stores an empty row.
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
		return NULL_VALUE;
	}
    
    
	public String getNullString ()
		throws DataTypeException
	{
		if ( NULL_VALUE == null )
		{ 
			return null;
		}
		else
		{ 
			return NULL_VALUE.toString();
		}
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
			java.util.Date d = dataCol[aRow];
			return new Date( d.getTime() );
		}
	}
    

	public String getString ( int aRow )
		throws DataTypeException
	{
		if ( isNull( aRow ) )
		{
			return getNullString();
		}
		else
		{
			// Uses the column type's Format when there is one, otherwise Date.toString, so the
			// output text depends on that type's settings.
			Format f = type.getFormat();
			if ( f != null )
			{
				return f.format(dataCol[aRow]);
			}
			else
			{
				return dataCol[aRow].toString();
			}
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
            // The class name must match exactly, so an instance of a Date subclass such as
            // java.sql.Timestamp is rejected unless the type names that class.
            if ( c.equals( type.getClassName() ) )
            {
            	if ( aRow >= numAllocated )
            	{
            		grow ( aRow );
            	}
                dataCol[ aRow ] = (Date) aData;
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
			try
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
					if ( dateFormat == null )
					{
						// DateFormat.getInstance uses the SHORT date and time style of the default
						// locale, so input must hold both a date and a time in that form; text
						// whose start it cannot parse raises INVALID_TYPE.
						dateFormat 
							= java.text.DateFormat.getInstance();
					}
					dataCol[aRow] = dateFormat.parse(aData);
				}
				// Reached only after a successful parse, so a failed parse may have grown the
				// array but leaves the row count unchanged.
				setRowCount(aRow);
			}
			catch ( ParseException pe )
			{
				throw new DataTypeException(DataTypeException.INVALID_TYPE);
			}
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
		// If aNewSize = 11 and numAllocated = 10 and GROW_SIZE = 5,
		// then g = 1 and GROW_SIZE will be added to numAllocated.
		int g = aNewSize - numAllocated;
		// For a larger jump, numAllocated 10, GROW_SIZE 5 and aNewSize 20 give g = 10, which is
		// not below 5, so x = 10 + (10/5 + 1) * 5 = 25.
		int x = (Type.GROW_SIZE > g) ? 
			Type.GROW_SIZE + numAllocated :
			numAllocated + ((g / Type.GROW_SIZE) + 1) * Type.GROW_SIZE;
        
  
		Date arr[] = new Date[x];
  
		// Copy data into the larger block.
		if(dataCol!=null) 
		{
			// Only the first numRows references are moved; the rest of the new array starts as
			// null.
			System.arraycopy(dataCol,0,arr,0,numRows);
		}
		dataCol = arr; 
		numAllocated = x;

		// An array of Date objects is already initialized
		// to null, so filling is only needed
		// when the NULL_VALUE is not null.
		if ( NULL_VALUE != null ) 
		{
			for ( int i = numRows; i < numAllocated; i++ )
			{
				dataCol[i] = NULL_VALUE;
			}
		}
	}  
  
  
	public void copy ( int aStart , 
		int aStart2 , int aRowCount )
	{
		// Copies references, so afterwards the source and target rows point at the same Date
		// objects. It does not grow the array or change numRows.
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
