package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DataShortDB
  extends TypeDB
{
  private DataShort storage = null;
  private static final int DEF_ERROR_CODE = -2838;

  public DataShortDB()
  {
  }

  public DataShortDB(
    TypeDB aType)
  {
    super(aType);
  }

  /**
  * Makes a copy of the TypeDB object.
  *
  * @return Object
  */
  public Object clone()
  {
    return new DataShortDB(this);
  }

  /**
  * Interface for data field.
  *
  * @param aData to represent column of data
  */
  public void setDataIntf(
    DataIntf aData)
  {
    storage = (DataShort)aData;
  }

  /**
  * Initializes structure that will hold the field metadata.
  *
  * @return TypeIntf
  */
  public TypeIntf initTypeIntf()
  {
    return new TypeShort();
  }

  /**
  * Retrieves stored procedure argument data.
  *
  * @param aCall CallableStatement
  */
  public Object getSqlOutParam(
    CallableStatement aCall)
  {
    try
    {
      short s = aCall.getShort(columnPosition);
      if(aCall.wasNull())
        return null;

      return new Short(s);
    }
    catch(SQLException sqlex)
    {
      displaySQLEx(sqlex);
      return null;
    }
  }

  /**
  * Gets data from field.
  *
  * @param rs ResultSet
  * @param aRow int
  * @return Object
  */
  public Object getFieldData(
    ResultSet rs,
    int aRow)
  {
    try
    {
      short s = rs.getShort(columnPosition);
      if(rs.wasNull())
        return null;

      return new Short(s);
    }
    catch(SQLException sqlex)
    {
      displaySQLEx(sqlex);
      return null;
    }
  }

  /**
  * Sets data from current table cursor position into column.
  *
  * @param rs ResultSet
  * @param aRow int
  * @return int error code
  */
  public int setFieldData(
    ResultSet rs,
    int aRow)
  {
    try
    {
      short s = rs.getShort(columnPosition);
      if(rs.wasNull())
        storage.setString(aRow,null);
      else
        storage.setShort(aRow,s);
    }
    catch(DataTypeException de)
    {
      // Do nothing. No reason to set data storage to NULL value
      // if a row hasn't been allocated.
    }
    catch(SQLException sqlex)
    {
      displaySQLEx(sqlex);
      return sqlex.getErrorCode();
    }

    return 0;
  }

  /**
  * Sets prepared statement parameter to be sent to database
  * from data column and return the SQL error code. Column
  * position starts at 1, not 0.
  *
  * @param stmt PreparedStatement
  * @param aRow int
  * @param aColPos int
  * @return int (SQL error code)
  */
  public int setSQLField(
    PreparedStatement stmt,
    int aRow,
    int aColPos)
  {
    try
    {
      if(!storage.isNull(aRow))
        stmt.setShort(aColPos,storage.getShort(aRow));
      else
      {
        stmt.setNull(aColPos,getType());
      }
    }
    catch(SQLException sqlex)
    {
      displaySQLEx(sqlex);
      return sqlex.getErrorCode();
    }
    return 0;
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
