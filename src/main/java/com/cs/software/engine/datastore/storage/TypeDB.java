/*
 * Abstract base for one database column's metadata. It holds the table and column names, size,
 * scale, precision, nullability, position, JDBC type code, parameter mode, and the primary-key and
 * identity flags. Each instance also carries a companion TypeIntf, built by the subclass's
 * initTypeIntf, which owns the field name and number; the matching accessors here only delegate to
 * it. Subclasses supply the JDBC work: reading from a ResultSet, binding a PreparedStatement, and
 * fetching a CallableStatement out parameter. createDBParam packs the key metadata into a DBParam.
 */
package com.cs.software.engine.datastore.storage;

import com.cs.software.api.DataStoreParamIntf;
import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.TypeDBIntf;
import com.cs.software.engine.datastore.TypeIntf;
import com.cs.software.engine.datastore.database.DBParam;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Format;

public abstract class TypeDB  implements TypeDBIntf
{
   /**
    * Starting value for the table and column names in the no-arg constructor, so their getters
    * return a non-null String before any setter runs.
    */
   private static final String NULL_STR = "";

   /**
    * Returned by getDefError; each subclass in this package declares the same number.
    */
   private static final int DEF_ERROR_CODE = -2838;

   /**
    * Nothing in this class assigns it, so getFormat returns null until setFormat is called.
    */
   protected Format fieldFormat;
   protected String tableName;

   protected String columnName;

   /**
    * Column length, written by setSize and read back through getLength.
    */
   protected int sizePrecision;

   protected boolean nullAllowed;

   protected int columnPosition;

   protected boolean duplicate;

   /**
    * Parameter mode reported by getInOutParam; it stays 0 until setInOutParam.
    */
   protected int inOut;

   protected int dbType;

   protected int scale;

   protected int precision;

   private boolean primaryKey;

   private boolean identity;

   /**
    * Companion object behind getFieldName, setFieldName, getFieldNumber and setFieldNumber; if
    * initTypeIntf returns null, those four throw NullPointerException.
    */
   protected TypeIntf type;

   protected TypeDB()
   {
      tableName = NULL_STR;
      columnName = NULL_STR;
      sizePrecision = 0;
      nullAllowed = true;
      columnPosition = 0;
      duplicate = false;

      inOut = 0;

      primaryKey = false;
      identity = false;

      scale = 0;
      precision = 0;

      // This runs before the subclass constructor body, so an override of initTypeIntf cannot rely
      // on subclass fields being set yet.
      type = initTypeIntf();

   }

   /**
    * primaryKey is not assigned here and keeps Java's default false; dbType stays 0 until setType.
    */
   public TypeDB(String aTableName, String aColumnName)
   {
      // Copying with new String throws NullPointerException when either name is null, and the same
      // holds in setTableName and setColumnName.
      tableName = new String(aTableName);
      columnName = new String(aColumnName);
      sizePrecision = 0;
      nullAllowed = true;
      columnPosition = 0;
      duplicate = false;

      inOut = 0;

      identity = false;

      scale = 0;
      precision = 0;

      type = initTypeIntf();

   }

   public TypeDB(TypeDB aType)
   {
      tableName = new String(aType.getTableName());
      columnName = new String(aType.getColumnName());

      sizePrecision = aType.getLength();
      nullAllowed = aType.isNullAllowed();
      columnPosition = aType.getColumnPosition();
      duplicate = aType.isDuplicate();
      dbType = aType.getType();

      primaryKey = aType.isPrimaryKey();

      inOut = aType.getInOutParam();

      // The copy shares the source's TypeIntf object instead of calling initTypeIntf, so a field
      // name or number set through either instance shows in both.
      type = aType.getTypeIntf();

      identity = aType.isIdentity();

      scale = aType.getScale();
      precision = aType.getPrecision();
   }

   public boolean isPrimaryKey()
   {
      return primaryKey;
   }

   public void setPrimaryKey(boolean aFlag)
   {
      primaryKey = aFlag;
   }

   public boolean isIdentity()
   {
      return identity;
   }

   public void setIdentity(boolean aFlag)
   {
      identity = aFlag;
   }

   abstract public Object clone();

   public abstract void setDataIntf(DataIntf dataIntf);

   public abstract TypeIntf initTypeIntf();

   public String getFieldName()
   {
      return type.getFieldName();
   }

   public void setFieldName(String aFieldName)
   {
      type.setFieldName(aFieldName);
   }

   public int getFieldNumber()
   {
      return type.getFieldNumber();
   }

   public void setFieldNumber(int aFieldNumber)
   {
      type.setFieldNumber(aFieldNumber);
   }

   public void setTypeIntf(TypeIntf aType)
   {
      type = aType;
   }

   public TypeIntf getTypeIntf()
   {
      return type;
   }

   public void setType(int aDBType)
   {
      dbType = aDBType;
   }

   public int getType()
   {
      return dbType;
   }

   public int getInOutParam()
   {
      return inOut;
   }

   public void setInOutParam(int aInOut)
   {
      inOut = aInOut;
   }

   public String getTableName()
   {
      return tableName;
   }

   public void setTableName(String aTableName)
   {
      tableName = new String(aTableName);
   }

   public String getColumnName()
   {
      return columnName;
   }

   public void setColumnName(String aColumnName)
   {
      columnName = new String(aColumnName);
   }

   public void setNullFlag(boolean aFlag)
   {
      nullAllowed = aFlag;
   }

   public boolean isNullAllowed()
   {
      return nullAllowed;
   }

   public void setDuplicate(boolean aFlag)
   {
      duplicate = aFlag;
   }

   public boolean isDuplicate()
   {
      return duplicate;
   }

   public void setSize(int aSize)
   {
      sizePrecision = aSize;
   }

   public int getLength()
   {
      return sizePrecision;
   }

   public int getScale()
   {
      return scale;
   }

   public void setScale(int aScale)
   {
      scale = aScale;
   }

   public int getPrecision()
   {
      return precision;
   }

   public void setPrecision(int aPrecision)
   {
      precision = aPrecision;
   }

   public void setColumnPosition(int aColumnPosition)
   {
      columnPosition = aColumnPosition;
   }

   public int getColumnPosition()
   {
      return columnPosition;
   }

   /**
    * Walks the chain linked by getNextException and prints SQLState, message and vendor code for
    * each link until the chain ends in null.
    */
   public void displaySQLEx(SQLException ex)
   {
      output("\n*** SQLException caught ***\n");

      while (ex != null)
      {
         output("SQLState: "
                  + ex.getSQLState() + "\n");
         output("Message:  "
                  + ex.getMessage() + "\n");
         output("Vendor:   "
                  + ex.getErrorCode() + "\n");
         ex = ex.getNextException();
         output("\n");
      }
   }

   abstract public Object getSqlOutParam(CallableStatement stmt);

   abstract public Object getFieldData(ResultSet rs, int anIndex);

   abstract public int setFieldData(ResultSet rs, int anIndex);

   abstract public int setSQLField(PreparedStatement stmt, int anIndex,
            int anOffset);

   /**
    * Empty here, so displaySQLEx writes nothing unless a subclass overrides output.
    */
   public void output(String msg)
   {
   }

   public Format getFormat()
   {
      return fieldFormat;
   }

   public void setFormat(Format aFormat)
   {
      fieldFormat = aFormat;
   }

   /**
    * Builds the parameter from the current column name, position, type code and key flags, so
    * later setter calls do not change a DBParam already built.
    */
   public DataStoreParamIntf createDBParam()
   {
      return new DBParam(getColumnName(), getColumnPosition(), getType(), isPrimaryKey(), isIdentity());
   }

   public int getDefError()
   {
      return DEF_ERROR_CODE;
   }

}
