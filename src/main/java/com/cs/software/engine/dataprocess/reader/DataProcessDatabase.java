/*
 * Reads rows from a database query instead of a file. The reader config names a SQL statement in
 * the template, the statement is run through the DataStoreUtil, and each row becomes one line of a
 * single page, with the lines also kept newline-joined in pages. setFileData must have created the
 * lists before loadDataFile(DataProcess, DataStoreUtil) is called.
 */
package com.cs.software.engine.dataprocess.reader;

import com.cs.software.engine.dataprocess.DataProcess;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessSql;
import com.cs.software.engine.dataprocess.DataProcessTemplateIntf;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.datastore.MetadataIntf;
import com.cs.software.engine.datastore.TypeBaseIntf;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

/*****************************************************
 * Process Database Table Input
 * <br><br>
 */

public class DataProcessDatabase extends DataProcessReaderBase
{
    /** Default error */
    private static final int DEF_ERROR_CODE = -9119;
    
    /** token value */
    protected String fileToken = "\0";
    
    /** Data Store */
    protected DataStoreUtil dataStore = null;

	/**
	* Open Input - a table has no file to open
	* @param aConfig - config
	* @param aTemplate - template
	* @param aBufferedReader - not used
	*/

	public void openInput(DataProcessConfigIntf aConfig, DataProcessTemplateIntf aTemplate, BufferedReader aBufferedReader) throws Exception
	{
		dataProcessConfig = aConfig;
		template = aTemplate;
	}

	/**
	* Load DataFile
	* @param aLoader - loader
	* @param aDataStore - data store util
	*/
    
    public void loadDataFile(DataProcess aLoader, DataStoreUtil aDataStore) throws Exception
    {
        dataStore = aDataStore;
        if (dataStore == null)
        {
            throw new Exception("Data Store Util is null - must be configuired");
        }
        StringBuffer tmp = new StringBuffer();
        List<String> page = new ArrayList<String>();
        // The page is registered before the query runs, so it is in pageList even if the query
        // then throws.
        pageList.add(page);
        Map<String, String> readerData = dataProcessConfig.getReaderMap();
        String sqlName = readerData.get("SQLName");
        DataProcessSql outputSql = template.getSql(sqlName);
        List<Object> paramList = new ArrayList<Object>();
        paramList.addAll(outputSql.getParams());
        String sqlStr = outputSql.getSqlStr();
		String groupBy = outputSql.getGroupBy();
		// A non-empty group-by clause is appended after a space.
		if (groupBy != null && !groupBy.isEmpty())
		{
			sqlStr += " " + groupBy;
		}
		String refName = "DPS_" + outputSql.getName();
        // The result is requested under "DPS_" plus the statement name, with a copy of the
        // statement's parameters.
        DataView os = dataStore.getData(refName, sqlStr, paramList);
        // A missing or empty result is an error rather than an empty page.
        if (os == null || os.getRowCount() == 0)
        {
            throw new Exception("Error while fetching data from table using query:" + sqlStr + ", No data rows are returned");
        }
        MetadataIntf metaData = os.getMetadata();
        // Columns are counted by walking the metadata, because only the count is used to index
        // fields.
        Enumeration<TypeBaseIntf> columns = metaData.getDataFields(); 
        int colCount = 0;
        while (columns.hasMoreElements())
        {
            columns.nextElement();
            colCount++;
        }
        for (int i = 0; i < os.getRowCount(); i++)
        {
            StringBuilder buf = new StringBuilder();
            for (int col = 0; col < colCount; col++)
            {
                String fieldValue = os.getFieldStr(i, col);
                buf.append(fieldValue);
                // Every value, including the last, is followed by the NUL separator, so "A" and
                // "B" give "A\0B\0".
                buf.append(fileToken);
            }
            // A line can only be empty when there are no columns, and such lines are skipped.
            if (buf.length() != 0)
            {
                page.add(buf.toString());
                tmp.append(buf);
                tmp.append("\n");
            }
        }
        // The table data is cleared only after every row has been copied.
        os.clearTableData();
        pages.add(tmp.toString());
    }

	/**
	* Signature change
	*/
	
	public void loadDataFile() throws Exception
	{
		// Only the two-argument form loads, because it supplies the DataStoreUtil.
		throw new Exception("Invalid method call");
	}
    
	/**
	* Default Error
	*/
	
	public int getDefError()
	{
		return DEF_ERROR_CODE;
	}    

}
