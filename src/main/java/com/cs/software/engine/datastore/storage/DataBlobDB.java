/*
 * Moves one binary column between JDBC and a DataBlob store. Raw bytes are read at the inherited
 * columnPosition and bound at the parameter position the caller passes. setDataIntf must link the
 * store before setFieldData or setSQLField are used.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataBlobDB extends TypeDB {

    private DataBlob storage = null;
    private static final int DEF_ERROR_CODE = -2838;


    public DataBlobDB()
    {
        super();
    }


    public DataBlobDB(TypeDB aType)
    {
        super(aType);
    }


    public Object clone()
    {
        return new DataBlobDB(this);
    }


    public void setDataIntf(DataIntf aData)
    {
        storage = (DataBlob) aData;
    }


    public TypeIntf initTypeIntf()
    {
        return new TypeBlob();
    }


    public Object getSqlOutParam(CallableStatement aCall)
    {
        try
        {
            // Returns the output parameter's bytes; it returns null for SQL NULL, and also after
            // logging a SQLException.
            return aCall.getBytes(columnPosition);
        }
        catch (SQLException e)
        {
            displaySQLEx(e);

            return null;
        }
    }


    public Object getFieldData(ResultSet rs, int aRow)
    {
        try
        {
            return rs.getBytes(columnPosition);
        }
        catch (SQLException e)
        {
            displaySQLEx(e);

            return null;
        }
    }


    public int setFieldData(ResultSet rs, int aRow)
    {
        try
        {
            // A SQL NULL comes back as a null array and is stored as a null row.
            byte[] b = rs.getBytes(columnPosition);
            // setBlob throws only for a negative row; that error is dropped and 0 is still
            // returned.
            storage.setBlob(aRow, b);
        }
        catch (DataTypeException e)
        {
        }
        catch (SQLException e)
        {  
        	  displaySQLEx(e);
              return e.getErrorCode();
        }
        return 0;
    }


    public int setSQLField(PreparedStatement stmt, int aRow, int aColPos)
    {
        try
        {
	        	// Null rows, including any past numRows, are bound with setNull using the column's
	        	// SQL type from getType.
	        	if (!storage.isNull(aRow))
	            stmt.setBytes(aColPos, storage.getBlob(aRow));
	        else
	            stmt.setNull(aColPos, getType());
        }
        catch (SQLException e)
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
