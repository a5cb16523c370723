/*
 * Moves a single-character column between JDBC and a DataChar store, which setDataIntf binds and
 * which must be set before setFieldData or setSQLField is called. Values travel as strings. On
 * reads the column text goes to DataChar.setString, which keeps only its first character. On
 * writes the row is sent as a one-character string or as SQL NULL.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataCharDB extends TypeDB
{
  
	private static final int DEF_ERROR_CODE = -2838; 
  
	private DataChar storage = null;  
   
	
	public DataCharDB()
	{
		super();
	}
  
   
	public DataCharDB(TypeDB aType)
	{ 
		super(aType);
	}
  
  
	public Object clone ()  
	{   
		return new DataCharDB(this);
	}       
 
	
	public void setDataIntf( DataIntf aData )
	{
		storage = (DataChar) aData;
	}


	public TypeIntf initTypeIntf()
	{
		return new TypeChar();
	}
   
	
	public Object getSqlOutParam( CallableStatement aCall )
	{
		try
		{
			String str = aCall.getString(columnPosition);
			// SQL NULL and the empty string both give null; otherwise only the first character is
			// kept.
			if ( str == null || str.length() == 0 )
			{
				return null;
			}
			return new Character(str.charAt(0));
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
			// Returns the whole string rather than a Character, so a multi-character value is not
			// cut short here.
			return rs.getString(columnPosition); 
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
			String str = rs.getString(columnPosition);
			storage.setString(aRow,str);
		}
		catch ( DataTypeException e )
		{
		}
		catch ( SQLException e )
		{
			displaySQLEx(e);
			return e.getErrorCode();
		}
        
		// This is also reached when setString threw DataTypeException, for example for a negative
		// row, so that case reports 0.
		return 0;
	}


	public int setSQLField(PreparedStatement stmt, int aRow, int aColPos)
	{
		try
		{
			// isNull is false only for in-range rows that do not hold '~', so getString gives a
			// one-character string and substring(0,1) cannot fail.
			if ( !storage.isNull(aRow) ) 
			{   
				// Set only the first character
				String str = storage.getString(aRow).substring(0,1);
				stmt.setString(aColPos,str);
			}
			else
			{
				// Set the column NULL
				stmt.setNull( aColPos , getType() );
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
		
		return 0;
	}
     

	public int getDefError()
	{ 
		return DEF_ERROR_CODE;
	}
}
