/*
 * Moves a boolean column between JDBC and a DataBoolean store, which setDataIntf binds and which
 * must be set before setFieldData or setSQLField is called. Reads use columnPosition, while writes
 * use the position passed in. SQL errors are passed to displaySQLEx and come back as null or as
 * the driver's error code.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataBooleanDB extends TypeDB
{
  
	private DataBoolean storage = null;  
	private static final int DEF_ERROR_CODE = -2838;

	public DataBooleanDB()
	{
		super();
	}


	public DataBooleanDB(TypeDB aType)
	{ 
		super(aType);
	}
  
  
	public Object clone () 
	{   
		return new DataBooleanDB(this);
	}      
 

	public void setDataIntf( DataIntf aData )
	{
		storage = (DataBoolean) aData;
	}


	public TypeIntf initTypeIntf()
	{
		return new TypeBoolean();
	} 
  
	
	public Object getSqlOutParam( CallableStatement aCall )
	{
		try
		{
			// getBoolean returns false for SQL NULL, so wasNull must be checked right after it to
			// tell NULL apart from false.
			boolean b = aCall.getBoolean(columnPosition);
			return aCall.wasNull() ? null : new Boolean(b);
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
			boolean b = rs.getBoolean(columnPosition);
			if ( rs.wasNull() )
			{ 
				return null;
			}
			else
			{
				return new Boolean(b);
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
			boolean b = rs.getBoolean(columnPosition);
			if ( rs.wasNull() )
			{ 
				// setString with null stores false in DataBoolean, so a NULL column reads back as
				// false.
				storage.setString(aRow,null);
			}
			else
			{
				storage.setBoolean(aRow,b);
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
        
		// This is also reached when DataBoolean throws DataTypeException, for example for a
		// negative row, so that case reports 0.
		return 0;
	}


	public int setSQLField(PreparedStatement stmt, int aRow, int aColPos)
	{
		try
		{
			// DataBoolean.isNull checks only the row range, so in-range rows are always bound as
			// booleans and setNull is reached only for rows past the stored count.
			if ( !storage.isNull(aRow) ) 
			{   
				// Set the value as a boolean
				stmt.setBoolean( aColPos , storage.getBoolean(aRow) );
			}
			else
			{
				// Set the column NULL
				stmt.setNull( aColPos , getType() );
			}
			return 0;
		}
		catch ( SQLException e )
		{
			displaySQLEx(e);	
			return e.getErrorCode();
		}
	}
     

	public int getDefError()
	{ 
		return DEF_ERROR_CODE;
	}
}
