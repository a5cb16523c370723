/*
 * Moves a date column between JDBC and a DataDate store, which setDataIntf binds. Reads take the
 * column as a Timestamp and pass its milliseconds through this instance's GregorianCalendar to get
 * a java.util.Date. Writes turn the stored Date back into a Timestamp, or bind SQL NULL for null
 * rows. SQL errors are passed to displaySQLEx and come back as null or as the driver's error code.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;

public class DataDateDB extends TypeDB
{
  
	private static final int DEF_ERROR_CODE = -2838;
	/**
	 * One calendar per instance, reused by every read. Each setTime/getTime pair yields a new
	 * Date, so results do not share the calendar's state.
	 */
	private GregorianCalendar gc = new GregorianCalendar(); 
	private DataDate storage;
  

	public DataDateDB()
	{
		super();
		storage = null;
	}

 
	public DataDateDB(TypeDB aType)
	{ 
		super(aType);
		storage = null;
	}
  
  
	public Object clone () 
	{   
		return new DataDateDB(this);
	}      
 
	 
	public void setDataIntf( DataIntf aData )
	{
		// Recreates the calendar if it is missing, so the read methods can rely on gc once storage
		// is bound.
		if ( gc == null )
		{
			gc = new GregorianCalendar();
		}
		storage = (DataDate) aData;
	}


	public TypeIntf initTypeIntf()
	{
		return new TypeDate();
	} 
  
	  
	public Object getSqlOutParam( CallableStatement aCall )
	{
		try
		{
			Timestamp date = aCall.getTimestamp(columnPosition);
			if ( date == null )
			{
				return null;
			}
			// Going through getTime gives a plain java.util.Date rather than the Timestamp
			// subclass, and nanoseconds below one millisecond are dropped.
			gc.setTime(new Date(date.getTime()));
			return gc.getTime();
		}
		catch ( SQLException e )
		{
			displaySQLEx(e);
			return null;
		}
	} 


	public Object getFieldData( ResultSet rs, int aRow )
	{
		try
		{
			Timestamp date = rs.getTimestamp(columnPosition); 
			if (date == null )
			{
				return null;
			}
			else
			{
				gc.setTime(new Date(date.getTime()));
				return gc.getTime();
			}
		}
		catch ( SQLException e )
		{
			displaySQLEx(e);
			return null;
		}        
	}
  
	
	public int setFieldData( ResultSet rs, int aRow )
	{
		try
		{
			Timestamp date = rs.getTimestamp(columnPosition); 
			if (date != null)
			{
				gc.setTime(new Date(date.getTime()));
				storage.setDate(aRow,gc.getTime());
			}
			else
			{
				// SQL NULL reaches DataDate.setString as null, which stores an empty row.
				storage.setString(aRow,null);
			}
		}
		catch ( DataTypeException e )
		{
			// Ignored
		}
		catch ( SQLException e )
		{
			displaySQLEx(e);
			return e.getErrorCode();
		}
        
		// This is also reached when DataDate throws DataTypeException, for example for a negative
		// row, so that case reports 0.
		return 0;
	}


	public int setSQLField(PreparedStatement stmt, int aRow, int aColPos)
	{
		try
		{
			if ( !storage.isNull(aRow) ) 
			{   
				// isNull was false, so getDate returns a non-null copy here.
				Date d = storage.getDate(aRow);
				Timestamp sd =
					new Timestamp(d.getTime());
				stmt.setTimestamp(aColPos,sd);
			}
			else
			{
				// Set the column NULL
				stmt.setNull( aColPos , getType() );
			}
		}
		catch ( SQLException e )
		{
			displaySQLEx(e);	
			return e.getErrorCode();
		}
		
		return 0;
	}
     

	public int getDefError()
	{ 
		return DEF_ERROR_CODE;
	}
}
