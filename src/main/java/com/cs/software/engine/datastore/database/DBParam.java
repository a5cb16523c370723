package com.cs.software.engine.datastore.database;

import com.cs.software.api.DataStoreParamIntf;
import com.cs.software.engine.util.DateUtil;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Class DBParam    <p>
 *  
 *  Container class for holding info (name, metadata, values) for a field to be stored in a database.
 *   <p>
 *
 */
public class DBParam implements DataStoreParamIntf
{

	/** Default object to deal with dates and times. */
	private DateUtil  dateUtil;
	/** Object being stored */
	private Object    value;
    /** List of Objects being stored */
    private List<Object> valueList;

    /** Column name of the database Field. */
	private String               name;
    /** Object deal with the formating of the value object when it is presented. */
	private Format               fieldFormat;
    /** Position of the column in the record. */
	private int                  position;
    /** Sql column datatype. see java.sql.Types */
	private int                  sqlDataType;
    /** Engine data type as defined @see com.cs.software.engine.datastore.storage.TypeIntf#getFieldType() */
	private int                  dataType;
    /** Indicator that this column is or makes up the primarykey of the record (it is used to determine which columns to delete, update, select) */
	private boolean              primaryKey;
    /** Indicator that this column is an identity (i.e. if you update this column it has no effect, but it is returned by the insert)*/
	private boolean              identity;
    /** Indicator if this data column should be used when storing this Param */
	private boolean              use;   // if used...will be put into the SQL statements created for Param operations

    private static final double MIN_ROUNDINGNECESSARY = .001;

    private Logger cat = LoggerFactory.getLogger(this.getClass().getName());


    /**
     * Constructor for creating a DBParam container, does NOT set the primary flag.
     *  
     * @param aName
     * @param aPosition
     * @param aSqlDataType
     */
    public DBParam(String aName, int aPosition, int aSqlDataType)
	{
        name         = aName;
        position     = aPosition;
        sqlDataType  = aSqlDataType;
        fieldFormat  = null;
        value        = null;
        valueList    = null;
        primaryKey   = false;
        identity     = false;
        use          = true;
    }


    /**
     * Constructor for creating a DBParam container, that sets wheather it is a primary key or identity field.
     * 
     * @param aName
     * @param aPosition
     * @param aSqlDataType
     * @param aPrimaryKey
     * @param anIdentity
     */
    public DBParam(String aName, int aPosition, int aSqlDataType, boolean aPrimaryKey, boolean anIdentity)
	{
        name         = aName;
        position     = aPosition;
        sqlDataType  = aSqlDataType;
        fieldFormat  = null;
        value        = null;
        primaryKey   = aPrimaryKey;
        identity     = anIdentity;
        use          = true;
        dataType     = -1;
    }


	/**
	 * ToString.
	 * 
	 * @return String
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append("{").append("type=").append(dataType)
		   .append(", name=").append(name)
		   .append(", value=").append(value)
		   .append("}");

		return buf.toString();
	}


    /**
     * Getter for the data type of the field as defined by the engine.
     * see <code>com.cs.software.engine.datastore.storage.TypeDBParam</code>
     * @return int
     */
    public int getDataType()
	{
		return dataType;
    }


    /**
     * Setter for the data type of the field as used in the engine.
     * see <code>com.cs.software.engine.datastore.storage.TypeDBParam</code>
     * @see com.cs.software.engine.datastore.storage.TypeIntf#getFieldType()
     */
    public void setDataType(int aDataType)
	{
		dataType = aDataType;
    }


    /**
     * Method cloneDBParam.    <p>
     * 
     * Creates a copy of this object, minus the object and obejct list elements.
     * @return DBParam
     */
    public DBParam cloneDBParam()
	{
	    DBParam p = new DBParam(name, position, sqlDataType, primaryKey, identity);
	    p.setDataType(dataType);
	    return p;
    }


    /**
     * Set the indicator that this parameter is part of the primarykey.
     * @param aKey
     */
    public void setPrimaryKey(boolean aKey)
	{
        primaryKey = aKey;
    }


    /**
     * Set the indicator that this parameter is an identity paramater.
     * @param anIdentity
     */
    public void setIdentity(boolean anIdentity)
	{
        identity = anIdentity;
    }


    /**
     * Test to see if this parameter should be used during database in/up INSERT/UPDATES.
     * 
     * @return
     */
    public boolean isUse()
	{
        return use;
    }


    /**
     * Set wether this parameter should be used during database in/up INSERT/UPDATES.
     * 
     * @param anUse
     */
    public void setUse(boolean anUse)
	{
        use = anUse;

        if(!use)
		{
            valueList = null;
        }
    }


    /**
     * Test wether this parameter is a primarykey to the record.
     * @see #setPrimaryKey(boolean)
     * @return boolean
     */
    public boolean isPrimaryKey()
	{
        return primaryKey;
    }


    /**
     * Test wether this parameter is an identity.
     * @see #setIdentity(boolean)
     * @return boolean
     */
    public boolean isIdentity()
	{
	    return identity;
    }


    /**
     * Gets name of the DBParam container.
     * @return String
     */
    public String getName()
	{
        return name;
    }


    /**
     * Get the raw object being used in the persistance store transaction.
     * @return Object
     */
    public Object getValue()
	{
        return value;
    }


    /**
     * Get the raw object being used in the persistance store transaction
     * for the specified row of the batch list.
     * @param aRow
     * 
     * @return Object
     */
    public Object getValue(int aRow)
	{
	    try
	    {
            if(valueList == null)
            {
                return value;
            }

            return valueList.get(aRow);
        }
        catch(Exception e)
        {
            if(!cat.isDebugEnabled())
            {
                cat.warn("Redirecting exception to log file: " + e);
            }
            else
            {
                cat.warn("Redirecting exception to log file: ", e);
            }
        }

        return null;
    }


    /**
     * Get the String representation of the formated object being used in the persistance store transaction,
     * or the raw object if no format is set.
     * @return Object
     */
    public Object getValueStr()
	{
		if(fieldFormat != null)
		{
		    return fieldFormat.format(value);
        }

		return value;
    }


    /**
     * Get the String representation of the formated object being used in the persistance store transaction
     * for the specified row of the batch list, or the raw object if no format is set.
     * @param aRow
     * @return Object
     */
    public Object getValueStr(int aRow)
	{
	    try
	    {
            if(valueList == null)
            {
        		if(fieldFormat != null)
        		{
        		    return fieldFormat.format(value);
                }

        		return value;
            }
        	else
            {
        		if(fieldFormat != null)
        		{
        		    return fieldFormat.format(valueList.get(aRow));
                }

        		return valueList.get(aRow);
            }
        }
        catch(Exception e)
        {
            if(!cat.isDebugEnabled())
            {
                cat.warn("Redirecting exception to log file: " + e);
            }
            else
            {
                cat.warn("Redirecting exception to log file: ", e);
            }
        }

        return null;
    }


    /**
     * Gets the formating object associated with the value.
     * @return Format
     */
    public Format getFormat()
	{
        return fieldFormat;
    }


    /**
     * Sets the formating object associated with the value.
     * @param aFormat
     */
    public void setFormat(Format aFormat)
	{
        fieldFormat = aFormat;
    }


	/**
	 * Method setObjectWithHandler. <p>
	 * 
	 * Convert the supplied String to an object.  also sets use to true.
	 * @see com.cs.software.engine.datastore.database.DBParam#convertStringToObjectWithHandler(String)
	 * @param aValue
	 * @throws Exception anything went wrong
	 */
	public void setObjectWithHandler(String aValue) throws Exception
	{
		value     = convertStringToObjectWithHandler(aValue);
		use       = true;
		valueList = null;
	}


    /**
     * Method setObject.    <p>
     * 
     * Convert the supplied String to an object.  also sets use to true.
     * @see com.cs.software.engine.datastore.database.DBParam#convertStringToObject(String)
     * @param aValue
     */
    public void setObject(String aValue)
	{
	    value     = convertStringToObject(aValue);
	    use       = true;
	    valueList = null;
    }


    /**
     * Method setObject.    <p>
     * 
     * Set the Object to be used in the persistance store transaction.  also sets use to true.
     * @param aValue
     */
    public void setObject(Object aValue)
	{
	    value     = aValue;
	    use       = true;
	    valueList = null;
    }


    /**
     * Method setObjectList.   <p>
     * 
     * Add the following object to the list.
     * also sets use to true.
     * @see #convertStringToObject(String)
     * @param aValue
     */
    public void setObjectList(String aValue)
	{
	    if(valueList == null)
	    {
	         valueList = new ArrayList<>();
        }

        valueList.add(convertStringToObject(aValue));
        use = true;
    }


    /**
     * Method setObjectList.   <p>
     * 
     * Add this object to a list of valuesto be used in the persistance store transaction.  also sets use to true.
     * @param aValue
     */
    public void setObjectList(Object aValue)
    {
        if(valueList == null)
        {
             valueList = new ArrayList<>();
        }

        valueList.add(aValue);
        use = true;
    }


    /**
     * Returns indicator if this container is in batch mode.
     * 
     * @return boolean
     */
    public boolean isBatchMode()
    {
        return (valueList != null);
    }


    /**
     * Method convertStringToObjectWithHandler.  <p>
     * 
     * If it is not a valid String representation of the object it will throw an exception,
     * if you do not want an exception use convertStringToObject(String aValue) instead.   
     * <p>
     * 
     * Converts the String value to an Object based upon the sql data type.
     * 
     * @param aValue
     * @return Object
     * @throws Exception anything went wrong
     */
	private Object convertStringToObjectWithHandler(String aValue) throws Exception
	{
		try
		{
			if(cat.isDebugEnabled())
			{
			   StringBuilder buf = new StringBuilder();
			   buf.append("name="+name).append(", value="+aValue).append(", datatype="+sqlDataType);

			   if(aValue != null)
			   {
			       buf.append(", type="+aValue.getClass().getName());
               }

			   cat.debug("convertStringToObject: "+buf.toString());
			}

			if((aValue == null) || (aValue.length() == 0))
			{
			    return null;
            }

			Object obj = null;
			switch(sqlDataType)
			{
				case Types.TIMESTAMP:
				case Types.TIME:
				case Types.DATE:
				{
					if(dateUtil == null)
					{
					   dateUtil = new DateUtil();
                    }

					obj=dateUtil.getDate(aValue);
					break;
				}

				case Types.INTEGER:
				{
					obj=new Integer(aValue);
					break;
				}

				case Types.BIGINT:
				{
					obj=new Long(aValue);
					break;
				}

				case Types.FLOAT:
				{
					obj=new Float(aValue);
					break;
				}

				case Types.DOUBLE:
				{
					obj=new Double(aValue);
					break;
				}

				case Types.NUMERIC:
				case Types.DECIMAL:
				{
					if(aValue.equalsIgnoreCase("N"))
					{
						obj=new BigDecimal(0);
					}
					else if(aValue.equalsIgnoreCase("Y"))
					{
						obj=new BigDecimal(1);
					}
					else if(aValue.equals("true"))
					{
						obj=new BigDecimal(1);
					}
					else if(aValue.equals("false"))
					{
						obj=new BigDecimal(0);
					}
					else if(aValue.equalsIgnoreCase("t"))
					{
						obj=new BigDecimal(1);
					}
					else if(aValue.equalsIgnoreCase("f"))
					{
						obj=new BigDecimal(0);
					}
					else
					{
                        String bValue = null;
                        if(aValue != null)
                        {
                             bValue = aValue.trim();
                        }

                        BigDecimal objBD = new BigDecimal(bValue);

                        int pos = bValue.indexOf(".");
                        if(pos >= 0)
                        {
                            int scale = (bValue.length()-pos-1);
                            if(scale > 18)   // the scale is capped at 18
                            {
                                scale = 18;
                                if(objBD.abs().doubleValue() < MIN_ROUNDINGNECESSARY)
                                {
                                     objBD = BigDecimal.valueOf(objBD.doubleValue()).setScale(scale, BigDecimal.ROUND_HALF_UP);
                                }
                                else
                                {
                                	 objBD = objBD.setScale(scale, BigDecimal.ROUND_HALF_UP);
                                }
                            }
                            else
                            {
                                if(objBD.abs().doubleValue() < MIN_ROUNDINGNECESSARY)
                                {
                                     objBD = BigDecimal.valueOf(objBD.doubleValue()).setScale(scale, BigDecimal.ROUND_HALF_UP);
                                }
                                else
                                {
                                     objBD = objBD.setScale(scale);
                                }
                            }
                        }

                        obj = objBD;
					}
					break;
				}

				case Types.BIT:
				{
					obj=new Boolean(aValue);
					break;
				}

				case Types.CHAR:
				case Types.VARCHAR:
				{
					obj=aValue;
					break;
				}

				case Types.VARBINARY:
				{
					byte[] sValue = aValue.getBytes();

					obj=sValue;
					break;
				}

				case Types.LONGVARCHAR:
				{
					obj=aValue;
					break;
				}

				default:
				{
					obj=aValue;
					break;
				}
		   }

		   return obj;
		}
		catch(Exception e)
		{
			throw new Exception("Error converting string to object '" + name + "' based upon database target and type: "+
								"sqlDataType=" + this.getDataTypeName(sqlDataType) + " string=" + aValue);
		}
	}


	/**
	 * Method convertStringToObject.   <p>
	 * 
	 * This should be a safe conversion...does not throw an exception.  
	 * 
	 * @see #convertStringToObjectWithHandler(String)
	 * @param aValue
	 * @return Object
	 */
	private Object convertStringToObject(String aValue)
	{
	    try
	    {
	        return convertStringToObjectWithHandler(aValue);
        }
        catch(Exception e)
        {
            return null;
        }
    }


    /**
     * Gets the position of the data in relation to the columns.
     * @return int
     */
    public int getPosition()
	{
        return position;
    }


    /**
     * Sets the position of the data in relation to the columns.
     * @param aPosition
     */
    public void setPosition(int aPosition)
	{
	    position = aPosition;
    }


    /**
     * Gets the SQL data type for this column.
     * java.sql.Types
     * @return int
     */
    public int getSqlDataType()
	{
        return sqlDataType;
    }


    /**
     * Set the SQL data type for this column.
     * java.sql.Types
     * @param aType
     */
    public void setSqlDataType(int aType)
	{
        sqlDataType = aType;
    }


	/**
	 * Method getDataTypeName.
	 * @param dataType
	 * @return String
	 */
	private String getDataTypeName(int dataType) 
	{
		switch(dataType) 
		{
			case Types.BIT:         return "BIT";
			case Types.INTEGER:     return "INTEGER";
			case Types.BIGINT:      return "BIGINT";
			case Types.FLOAT:       return "FLOAT";
			case Types.DOUBLE:      return "DOUBLE";
			case Types.NUMERIC:     return "NUMERIC";
			case Types.DECIMAL:     return "DECIMAL";
			case Types.CHAR:        return "CHAR";
			case Types.VARCHAR:     return "VARCHAR";
			case Types.LONGVARCHAR: return "LONGVARCHAR";
			case Types.DATE:        return "DATE";
			case Types.TIME:        return "TIME";
			case Types.TIMESTAMP:   return "TIMESTAMP";
			case Types.VARBINARY:   return "VARBINARY";
			case Types.NULL:        return "NULL";
			default:		        return "UNKNOWN[" + dataType + "]";
		}
	}

}
