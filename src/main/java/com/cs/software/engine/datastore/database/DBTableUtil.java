package com.cs.software.engine.datastore.database;

import com.cs.software.api.DataStoreParamIntf;
import com.cs.software.engine.datastore.DBAccessIntf;
import com.cs.software.engine.datastore.DatabaseQuery;
import com.cs.software.engine.datastore.storage.DBMetadata;
import com.cs.software.engine.datastore.storage.TypeDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class DBTableUtil used for database.    <p>
 * 
 */
public class DBTableUtil
{
    private   Logger  cat             = LoggerFactory.getLogger(this.getClass().getName());
    private   static Hashtable<String,List<DataStoreParamIntf>> tables = new Hashtable<>(101, .75f);
    private   List<DataStoreParamIntf> batchFieldsInsert;
    private   String                 tableInsertStrFull;


    public void cleanUp()
    {
        if(batchFieldsInsert != null)
        {
            batchFieldsInsert.clear();
            batchFieldsInsert = null;
        }

        tableInsertStrFull = null;
    }


    public synchronized void setTable(String aDBPoolName, String aTableName)
    {
        synchronized(tables)
        {
            getParameters(aDBPoolName, aTableName);
        }
    }


    public synchronized void clearTableMetaData(String aDBPoolName, String aTableName)
    {
        synchronized(tables)
        {
            tables.remove(aDBPoolName + aTableName);
        }
    }


    /**
     * This method returns a HashTable built from the given List, keyed on the Param name. The full list parameter object
     * is returned in the table. 
     * 
     * @param   aParameterList  List of DataStoreParamIntf containers...to be the same order as objects passed in later. 
     * @return  the Hash map full of the defined container objects
     */
    public Hashtable<String,DBParam> getParametersHash(List<DBParam> aParameterList)
    {
        Hashtable<String,DBParam> hash = new Hashtable<>(aParameterList.size()+11, .75f);
        for(int i = 0; i < aParameterList.size(); i++)
        {
            DBParam db = aParameterList.get(i);
            hash.put(db.getName(), db);
        }

        return hash;
    }
    

    /**
     * This method returns a HashMap built from the given List, keyed on the Param name. The full list parameter object
     * is returned in the table. 
     * 
     * @param   aParameterList  List of DataStoreParamIntf containers...to be the same order as objects passed in later. 
     * @return  the Hash map full of the defined container objects
     */
    public Map<String,DataStoreParamIntf> getParametersMap(List<DataStoreParamIntf> aParameterList)
    {
        Map<String,DataStoreParamIntf> hash = new HashMap<>(aParameterList.size()+11, .75f);
        for(int i = 0; i < aParameterList.size(); i++)
        {
            DataStoreParamIntf db = aParameterList.get(i);
            hash.put(db.getName(), db);
        }

        return hash;
    }    
    

    /**
     * Creates clones of each of the elements of the list passed to it.  These objects 
     * are not related to the original objects on the passed in list.
     * 
     * @param aParameterList
     * @return List
     */
    public List<DataStoreParamIntf> cloneParameters(List<DataStoreParamIntf> aParameterList)
    {
        List<DataStoreParamIntf> newList = new ArrayList<>();
        for(int i = 0; i < aParameterList.size(); i++)
        {
            DataStoreParamIntf param = aParameterList.get(i);
            newList.add(param.cloneDBParam());
        }

        return newList;
    }


    private synchronized List<DataStoreParamIntf> getFields(String aDBPoolName, String aTableName)
    {
        synchronized(tables)
        {
            List<DataStoreParamIntf> dbList = tables.get(aDBPoolName + aTableName);
            if(dbList != null)
            {
                return cloneParameters(dbList);
            }

            return null;
        }
    }


    public List<DataStoreParamIntf> getParameters(String aDBPoolName, String aTableName)
    {
        List<DataStoreParamIntf> dbList = getFields(aDBPoolName, aTableName);
        if(dbList != null)
        {
            return dbList;
        }

        return getParametersInt(aDBPoolName, aTableName);
    }


    public synchronized List<DataStoreParamIntf> getParametersInt(String aDBPoolName, String aTableName)
    {
        synchronized(tables)
        {
            List<DataStoreParamIntf>             dbList   = new ArrayList<>();

            try
            {				
                DatabaseQuery                        dbAdapter = new DatabaseQuery(aDBPoolName);
                StringBuilder			       	     bufTmp    = null;
                DBAccessIntf		                 dbAccess  = dbAdapter.getDBAccess();

                dbAdapter.removeMetadata(aTableName);
            
                if(dbAccess.getVendorName().equals("MSSqlServer"))
				{
					 bufTmp=new StringBuilder("SELECT TOP 1 * FROM ");
                }
				else
				{
					 bufTmp=new StringBuilder("SELECT * FROM ");
				}

                bufTmp.append(aTableName);
                bufTmp.append(" WHERE ('A' = 'B')");

                dbAdapter.setQueryRange(0, 1);// only need one record

                dbAdapter.doQuery(aTableName, bufTmp.toString());

                DBMetadata metaDB = (DBMetadata)dbAdapter.getMetadata(aTableName); 	
                if(metaDB != null)
                {
                    for(int i = 0; i < metaDB.getNumberFields(); i++)
                    {	
                        TypeDB    type    = (TypeDB)metaDB.getTypeBase(i);
                        DataStoreParamIntf dbParam = new DBParam(type.getColumnName(), type.getColumnPosition(), type.getType(), type.isPrimaryKey(), type.isIdentity());
                        dbParam.setDataType(type.getTypeIntf().getFieldType());
                        dbList.add(dbParam);
                    }
                }

		// primarykey position modification, ie order 
                List<String> l = dbAccess.getPrimaryKeys(dbAdapter.getDataSource(), aTableName);
                boolean tmpBol = false;
                for(int i = 0; i < l.size(); i++)
                {
                    tmpBol = true;
                    String colName = l.get(i);            

                    for(int x = 0; x < dbList.size(); x++)
                    {
                         DataStoreParamIntf param = dbList.get(x);
                         if(colName.equals(param.getName()))
                         {
                             param.setPrimaryKey(true);
                             dbList.remove(x);
                             dbList.add(param);
                             break;
                         }
                    }
                }            

		        String tmpColumn = dbAccess.getIdentityColumn(dbAdapter.getDataSource(), aTableName);
		        for(int x = 0, n = dbList.size(); x < n; x++)
                {
                     DataStoreParamIntf param = dbList.get(x);
                     if(tmpColumn != null && tmpColumn.equals(param.getName()))
                     {
                     	 param.setIdentity(true);
                     }
                     
                     if(param.isIdentity())
                     {
                         tmpBol = true;
                         dbList.remove(x);
                         dbList.add(param);
                         x--;
                         n--;
                     }
                }            

                if(tmpBol == true)
                {
                    for(int x = 0; x < dbList.size(); x++)
                    {
                         DataStoreParamIntf param = dbList.get(x);
                         param.setPosition(x+1);
                    }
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

                return cloneParameters(dbList);
            }

            List<DataStoreParamIntf> tmpL = cloneParameters(dbList);

            tables.put(aDBPoolName + aTableName, dbList);

            return tmpL;
        }
    }


    /**
     * Creates the INSERT statement for all non-identity parameters and adds those
     * parameters to the batch field list.  The statement and field list are cached
     * and reused on later calls until cleanUp() is called.
     * 
     * This method is to be used when writing off the Parameter values and names
     * in the order presented by the List parameter object.
     * 
     * @param aTableName
     * @param aList
     * @return
     */
    public String getTableInsertStr(String aTableName, List<DataStoreParamIntf> aList, List<DataStoreParamIntf> aBatchFields)
    {
        if(tableInsertStrFull != null)
        {
            aBatchFields.addAll(batchFieldsInsert);
            return tableInsertStrFull;
        }

        batchFieldsInsert = new  ArrayList<>();

        int i = 0;

        StringBuilder  fields = new StringBuilder("INSERT INTO ");
        fields.append(aTableName).append(" (");
        StringBuilder values = new StringBuilder(") VALUES (");

        for(Iterator<DataStoreParamIntf> it = aList.iterator();it.hasNext();)
        {
            DataStoreParamIntf db = it.next();
            if(!db.isIdentity())
            {
                if(i == 0)
                {
                    fields.append(db.getName());
                    values.append("?");
                }
                else
                {
                    fields.append(", "+db.getName());
                    values.append(", ?");
                }
                i++;

                aBatchFields.add(db);
                batchFieldsInsert.add(db);
            }
        }

        fields.append(values.toString());
        fields.append(")");
        this.tableInsertStrFull = fields.toString();

        return fields.toString();
    }


    /**
     * Creates the INSERT statement for the used, non-identity parameters and adds
     * those parameters to the batch field list.
     * 
     * @param aTableName
     * @param aList
     * @return
     */
    public String getTableInsertSelectiveStr(String aTableName, List<DataStoreParamIntf> aList, List<DataStoreParamIntf> aBatchFields)
    {
        int i = 0;

        StringBuilder  fields = new StringBuilder("INSERT INTO ");
        fields.append(aTableName).append(" (");
        StringBuilder values = new StringBuilder(") VALUES (");

        for(Iterator<DataStoreParamIntf> it = aList.iterator();it.hasNext();)
        {
            DataStoreParamIntf db = it.next();
            if(db.isUse() && !db.isIdentity())
            {
                if(i == 0)
                {
                    fields.append(db.getName());
                    values.append("?");
                }
                else
                {
                    fields.append(", "+db.getName());
                    values.append(", ?");
                }
                i++;

                aBatchFields.add(db);
            }
        }

        fields.append(values.toString());
        fields.append(")");

        return fields.toString();
    }


    /**
     * This method is to be used when writing off the Parameter values and names
     * in the order presented by the List parameter object.   
     *   The sql statement is built such that the primarkeys become the 
     * last part of the statement and are built in the sequence as defined
     * on the List parameter object, while the other parameter names preceed
     * this in the order as defined by the List parameter object. 
     * 
     * @param aTableName
     * @param aList
     * @return String
     */
    public String getTableUpdateStr(String aTableName, List<DataStoreParamIntf> aList, List<DataStoreParamIntf> aBatchFields, boolean sqlServer)
    {
        int             i     = 0;
        int             x     = 0;
        String          hint  = "";

        if(sqlServer) hint = " WITH(ROWLOCK) ";
        StringBuilder fields = new StringBuilder("UPDATE ");
        fields.append(aTableName+hint+" SET ");
        StringBuilder where = new StringBuilder(" WHERE ");

        List<DataStoreParamIntf> tmpList = new ArrayList<>();
        for(Iterator<DataStoreParamIntf> it = aList.iterator();it.hasNext();)
        {
            DataStoreParamIntf db = it.next();
            if(db.isPrimaryKey())
            {
                if(x > 0)  where.append(" AND ");
                where.append(db.getName());
                where.append("= ?");
                x++;
                tmpList.add(db);
            }
            else if(!db.isIdentity())
            {
                if(i > 0)  fields.append(", ");
                fields.append(db.getName());
                fields.append("= ?");
                i++;
                aBatchFields.add(db);
            }
        }

        fields.append(where.toString());                                        
        aBatchFields.addAll(tmpList);

        return fields.toString();
    }


    /**
     * This method is to be used when writing off the Parameter values and names
     * in the order presented by the List parameter object; only used parameters
     * are included.
     *   The sql statement is built such that the primarkeys become the 
     * last part of the statement and are built in the sequence as defined
     * on the List parameter object, while the other parameter names preceed
     * this in the order as defined by the List parameter object.
     * 
     * @param aTableName
     * @param aList
     * @param aBatchFields
     * @return String
     */
    public String getTableUpdateSelectiveStr(String aTableName, List<DataStoreParamIntf> aList, List<DataStoreParamIntf> aBatchFields, boolean sqlServer)
    {
        int             i     = 0;
        int             x     = 0;
        String          hint  = "";

        if(sqlServer) hint = " WITH(ROWLOCK) ";
        StringBuilder fields = new StringBuilder("UPDATE ");
        fields.append(aTableName+hint+" SET ");
        StringBuilder where = new StringBuilder(" WHERE ");

        List<DataStoreParamIntf> tmpList = new ArrayList<>();
        for(Iterator<DataStoreParamIntf> it = aList.iterator();it.hasNext();)
        {
            DataStoreParamIntf db = it.next();
            if(db.isUse())
            {
                if(db.isPrimaryKey())
                {
                    if(x > 0)  where.append(" AND ");
                    where.append(db.getName());
                    where.append("= ?");
                    x++;
                    tmpList.add(db);
                }
                else if(!db.isIdentity())
                {
                    if(i > 0)  fields.append(", ");
                    fields.append(db.getName());
                    fields.append("= ?");
                    i++;

                    aBatchFields.add(db);
                }
            }
        }

        fields.append(where.toString());                                        
        aBatchFields.addAll(tmpList);

        return fields.toString();
    }


    /**
     * Creates the DELETE statement with a WHERE clause on the primarykey parameters,
     * in the order presented by the List parameter object, and adds those
     * parameters to the batch field list.
     * 
     * @param aTableName
     * @param aList
     * @return String
     */
    public String getTableDeleteStr(String aTableName, List<DataStoreParamIntf> aList, List<DataStoreParamIntf> aBatchFields)
    {
        int             x     = 0;

        StringBuilder fields = new StringBuilder("DELETE FROM ");
        fields.append(aTableName);

        fields.append(" WHERE ");
        for(Iterator<DataStoreParamIntf> it = aList.iterator();it.hasNext();)
        {
            DataStoreParamIntf db = it.next();
            if(db.isPrimaryKey())
            {
                if(x > 0)  fields.append(" AND ");
                fields.append(db.getName());
                fields.append(" = ?");
                x++;
                aBatchFields.add(db);
            }
        }

        return fields.toString();
    }


    /**
     * Creates the SELECT statement with a WHERE clause on the primarykey parameters,
     * in the order presented by the List parameter object.
     * 
     * @param aTableName
     * @param aList
     * @return String
     */
    public String getTableSelectStr(String aTableName, List<DataStoreParamIntf> aList)
    {
        int             x     = 0;

        StringBuilder fields = new StringBuilder("SELECT * ");

        StringBuilder where = new StringBuilder(" FROM ");
        where.append(aTableName).append(" WHERE ");

        for(Iterator<DataStoreParamIntf> it = aList.iterator();it.hasNext();)
        {
            DataStoreParamIntf db = it.next();
            if(db.isPrimaryKey())
            {
                if(x > 0)  where.append(" AND ");
                where.append(db.getName());
                where.append("= ?");
                x++;
            }
        }

        fields.append(where.toString());

        return fields.toString();
    }

}
