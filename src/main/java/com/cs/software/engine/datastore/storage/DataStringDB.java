package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.DataTypeException;
import com.cs.software.engine.datastore.TypeIntf;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
* Database access for a column of string data.
*/
public class DataStringDB
  extends TypeDB
{
  private DataString storage = null;
  private static final int DEF_ERROR_CODE = -2838;

  public DataStringDB()
  {
  }

  public DataStringDB(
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
    return new DataStringDB(this);
  }

  /**
  * Interface for data field.
  *
  * @param aData to represent column of data
  */
  public void setDataIntf(
    DataIntf aData)
  {
    storage = (DataString)aData;
  }

  /**
  * Initializes structure that will hold the field metadata.
  *
  * @return TypeIntf
  */
  public TypeIntf initTypeIntf()
  {
    return new TypeString();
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
      return aCall.getString(columnPosition);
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
      String tmp = rs.getString(columnPosition);
      if(null == tmp)
        return tmp;

      // Trim white space from start and end of string.
      if(type.isTrimFlag())
        return tmp.trim();
      else
        return tmp;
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
      String tmp = rs.getString(columnPosition);
      if(null != tmp)
      {
        // Trim white space from start and end of string.
        if(type.isTrimFlag())
          storage.setString(aRow,tmp.trim());
        else
          storage.setString(aRow,tmp);
      }
      else
        storage.setString(aRow,tmp);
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
        stmt.setString(aColPos,storage.getString(aRow));
      else
      {
        if(getType() == -1)
        {
          stmt.setNull(aColPos,getType());
        }
        else
        {
          stmt.setNull(aColPos,getType());
        }
      }
    }
    catch(DataTypeException de)
    {
      // Ignored; the parameter is left unset.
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
