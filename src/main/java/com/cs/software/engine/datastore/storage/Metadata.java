package com.cs.software.engine.datastore.storage;

import com.cs.software.engine.datastore.DataIntf;
import com.cs.software.engine.datastore.MetadataIntf;
import com.cs.software.engine.datastore.TypeBaseIntf;
import com.cs.software.engine.datastore.TypeIntf;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* Metadata class to describe and manage a column of different data
* types stored in a map.
*/
public class Metadata
  implements MetadataIntf
{
  private static final int DEF_ERROR_CODE = -2838;
  public static final int METADATA_DRIVER_NUM = 0;
  public static final int DB_METADATA_DRIVER_NUM = 1;
  public static final int XML_METADATA_DRIVER_NUM = 2;
  private static final String[] METADATA_DRIVERS =
  {
    "MetadataDriver",
    "DBMetadataDriver",
    "XMLMetadataDriver",
  };

  // Used with for loop and get(int).
  protected ArrayList<TypeBaseIntf> typeByNum;

  // Used with Enumeration/Hashtable for quick field access.
  protected Hashtable<String,TypeBaseIntf> typeByName;

  private String className;
  protected int driverNum;
  private String[] keyList;

  // The column number of the key field. Can only have 1 key field.
  private int keyFieldIx = -1;

  /**
  * Constructor.
  */
  public Metadata(
    String aClassName)
  {
    className = new String(aClassName);
    driverNum = METADATA_DRIVER_NUM;
    typeByNum = new ArrayList<TypeBaseIntf>(10);
    typeByName = new Hashtable<String,TypeBaseIntf>(10,.75f);
  }

  /**
  * Makes a copy of the Metadata object.
  *
  * @return Object
  */
  public Object clone()
  {
    Metadata metadata = new Metadata(className);
    metadata.setTypeByNumber(typeByNum);
    metadata.setTypeByName(typeByName);
    metadata.keyFieldIx = keyFieldIx;
    return metadata;
  }

  /**
  * Sets the field list based on fields indexed by position.
  *
  * @param aNumberList ArrayList&lt;TypeBaseIntf&gt;
  */
  public void setTypeByNumber(
    ArrayList<TypeBaseIntf> aNumberList)
  {
    typeByNum.clear();
    typeByNum.addAll(aNumberList);
  }

  /**
  * Sets the field list based on fields identified by name.
  *
  * @param aNameList Hashtable&lt;String,TypeBaseIntf&gt;
  */
  public void setTypeByName(
    Hashtable<String,TypeBaseIntf> aNameList)
  {
    typeByName.clear();
    typeByName.putAll(aNameList);
  }

  /**
  * Returns an Enumeration of all the field metadata
  * for this data store.
  *
  * @return Enumeration&lt;TypeBaseIntf&gt;
  */
  public Enumeration<TypeBaseIntf> getDataFields()
  {
    return typeByName.elements();
  }

  /**
  * Adds a defined field type to the MAP object.
  *
  * @param aFieldNum int
  * @param aFieldName String
  * @param aDriverFieldName String
  * @param aFieldType int
  * @param aFieldSize int
  * @param aRequired boolean
  * @throws ClassNotFoundException
  */
  public void setupField(
    int aFieldNum,
    String aFieldName,
    String aDriverFieldName,
    int aFieldType,
    int aFieldSize,
    boolean aRequired)
    throws ClassNotFoundException
  {
    TypeIntf fd = Type.createFieldType(
      aFieldNum,
      aFieldName,
      aDriverFieldName,
      aFieldType,
      aFieldSize,
      aRequired);

    typeByNum.add(fd);
    typeByName.put(aFieldName,fd);
  }

  /**
  * Deletes a field from the map container so subsequent
  * calls to initData will just exclude the field and
  * not alter the current data selected.
  *
  * @param aFieldName String
  */
  public void deleteField(
    String aFieldName)
  {
    // Create a new List of metadata fields.
    ArrayList<TypeBaseIntf> tmp = new ArrayList<TypeBaseIntf>();

    // Loop through the existing fields.
    boolean flag = false;
    for(int i = 0; i < typeByNum.size(); i++)
    {
      TypeBaseIntf field = typeByNum.get(i);

      // If a match on the field name is found, mark the flag to adjust
      // surrounding field numbers.
      if(field.getFieldName().equals(aFieldName))
      {
        flag = true;
        if(i == keyFieldIx)
          keyFieldIx = -1;
        else if(i < keyFieldIx)
          keyFieldIx--;
      }

      else
      {
        // If the field is after the deleted field number,
        // fix the field number.
        if(flag)
          field.setFieldNumber(field.getFieldNumber()-1);

        tmp.add(field);
      }
    }

    // Replace the previous field list.
    typeByNum = tmp;

    // Remove field from hashtable.
    typeByName.remove(aFieldName);
  }

  /**
  * Initializes each metadata field for the
  * respective column of data.
  *
  * @param aDataFields Hashtable&lt;String,DataIntf&gt;
  */
  public void initData(
    Hashtable<String,DataIntf> aDataFields)
  {
    // Set the output fields based on the selected fields.
    for(int i = 0; i < typeByNum.size(); i++)
    {
      TypeIntf type = (TypeIntf)typeByNum.get(i);
      DataIntf data;
      try
      {
        data = Data.createDataType(type);
        aDataFields.put(type.getFieldName(),data);
      }
      catch(ClassNotFoundException cnfex)
      {
        // Skip fields whose data column cannot be created.
      }
    }
  }

  /**
  * Returns metadata information based on a field name.
  *
  * @param aFieldName String
  * @return TypeBaseIntf
  */
  public TypeBaseIntf getType(
    String aFieldName)
  {
    return typeByName.get(aFieldName);
  }

  /**
  * Returns metadata information based on a column number.
  *
  * @param aCol int
  * @return TypeBaseIntf
  */
  public TypeBaseIntf getType(
    int aCol)
  {
    if(0 <= aCol && aCol < typeByNum.size())
      return typeByNum.get(aCol);

    return null;
  }

  /**
  * Returns metadata information based on a field name.
  *
  * @param aFieldName String
  * @return TypeBaseIntf
  */
  public TypeBaseIntf getTypeBase(
    String aFieldName)
  {
    return typeByName.get(aFieldName);
  }

  /**
  * Returns metadata information based on a column number.
  *
  * @param aCol int
  * @return TypeBaseIntf
  */
  public TypeBaseIntf getTypeBase(
    int aCol)
  {
    if(0 <= aCol && aCol < typeByNum.size())
      return typeByNum.get(aCol);

    return null;
  }

  /**
  * Class name of a specific type of object for the
  * current datastore.
  *
  * @return String
  */
  public String getClassName()
  {
    return className;
  }

  /**
  * Return the driver number.
  *
  * @return int
  */
  public int getDriverNumber()
  {
    return driverNum;
  }

  /**
  * Return the driver name.
  *
  * @return String
  */
  public String getDriverName()
  {
    return METADATA_DRIVERS[driverNum];
  }

  /**
  * Returns the primary key field list.
  *
  * @return String[]
  */
  public String[] getKeyList()
  {
    return keyList;
  }

  /**
  * Return key field.
  *
  * @return int
  */
  public int getKeyField()
  {
    return keyFieldIx;
  }

  /**
  * Returns the number of fields in current metadata.
  *
  * @return int
  */
  public int getNumberFields()
  {
    return typeByNum.size();
  }

  /**
  * Returns the MAP object containing all the metadata
  * as a List object for the current table.
  *
  * @return ArrayList&lt;TypeBaseIntf&gt;
  */
  public ArrayList<TypeBaseIntf> getHeaderFields()
  {
    return typeByNum;
  }

  /**
  * Sets the field number of the primary key field.
  *
  * @param aKeyField int
  */
  public void setKeyField(
    int aKeyField)
  {
    keyFieldIx = aKeyField;
  }

  /**
  * Clear out internal data structures.
  *
  * @param aDataFields Hashtable&lt;String,DataIntf&gt;
  */
  public void clearTableData(
    Hashtable<String,DataIntf> aDataFields)
  {
    Enumeration<DataIntf> elements = aDataFields.elements();
    while(elements.hasMoreElements())
    {
      DataIntf data = elements.nextElement();
      data.clearTableData();
    }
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
