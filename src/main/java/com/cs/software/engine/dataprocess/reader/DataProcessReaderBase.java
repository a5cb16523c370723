package com.cs.software.engine.dataprocess.reader;

import com.cs.software.api.FileUtilIntf;
import com.cs.software.engine.dataprocess.DataProcess;
import com.cs.software.engine.dataprocess.DataProcessBlock;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessReaderIntf;
import com.cs.software.engine.dataprocess.DataProcessTemplateIntf;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.util.CloudFactory;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;

/*****************************************************
 * Process File Input Base
 * <br><br>
 */

public class DataProcessReaderBase implements DataProcessReaderIntf
{
    /** Default error */
    private static final int DEF_ERROR_CODE = -9119;

	/** cloud factory */
	protected CloudFactory cloudFactory;
	/** file util */
	protected FileUtilIntf fileUtil;
	
    /** configuration */
    protected DataProcessConfigIntf dataProcessConfig;
    
    /** template */
    protected DataProcessTemplateIntf template;
    /** process parsing engine */
    protected DataProcessEngine engine;
	/** file reader */
	protected BufferedReader fileReader;
    /** page list */
	protected List<List<String>> pageList;
    /** tokens */
	protected List<List<List<List<String>>>> pagesTokenData;    
	/** pages */
	protected List<String> pages; 
    /** file path */
	protected String filePath;
    /** bucket name */
	protected String bucketName;
	
    /** token value */
	protected String fileToken = null;
	/** script path */
	protected String scriptPath;
	/** output limit */
	protected int limitRows = 0;  // 0 = no limit
	
    /**
     * Construction
     */
     
	public DataProcessReaderBase()
	{
		fileToken = null;
		engine = new DataProcessEngine();
	}
    
    /**
	* getFileToken
	* @return - file token
	*/
	
	public String getFileToken() 
	{
		return fileToken;
	}


    /**
	* Set File Data
	* @param aBucketName - bucket name
	* @param aFilePath - file path
	*/
	
	public void setFileData(String aBucketName, String aFilePath)
	{
		filePath = aFilePath;
		bucketName = aBucketName;
		pageList = new ArrayList<List<String>>();
		pagesTokenData = new ArrayList<List<List<List<String>>>>();
		pages = new ArrayList<String>();
	}


	/**
	* Open Input
	* @param aConfig - config
	* @param aTemplate - template
	* @param aBufferedReader - buffered reader
	*/
	
	public void openInput(DataProcessConfigIntf aConfig, DataProcessTemplateIntf aTemplate, BufferedReader aBufferedReader) throws Exception
    {		
		if (cloudFactory == null) cloudFactory =  CloudFactory.getInstance();
		dataProcessConfig = aConfig;
        template = aTemplate;
		if (aBufferedReader != null)
		{
		    fileReader = aBufferedReader;
		}
		else
		{
		    fileUtil = (FileUtilIntf)cloudFactory.getCloudService("FileService");
			fileUtil.setBucketName(bucketName);
			fileUtil.setFileName(filePath);
			fileReader = fileUtil.getBufferedReader();
		}				
	}

    /**
	* Get Count
	*/
	
	public int  getCount()
	{
		if (engine != null)
		{
			return engine.getCount();
		}
		else
		{
			return 0;
		}
	}

    /**
	* Get Error Count
	*/
	
	public int  getErrorCount()
	{
		if (engine != null)
		{
			return engine.getErrorCount();
		}
		else
		{
			return 0;
		}
	}

    /**
	* Limit Number of Rows output
	* @param aRows - Limit Rows to output
	*/

	public void limitLoadRows(int aRows)
	{
		limitRows = aRows;
	}
    
    /**
	* Load Data File
	*/
	
	public void loadDataFile() throws Exception
    {
    	StringBuffer tmp = new StringBuffer();
        List<String> page = new ArrayList<String>();
        pageList.add(page);
        String buf = null;
		int rows = 0;
        while((buf = fileReader.readLine()) != null)
        {
            if (buf.length() != 0)
            {
                page.add(buf);
                tmp.append(buf);
                tmp.append("\n");
            }
			rows++;
			if (limitRows > 0 && limitRows == rows) break;
        }             
	   	fileReader.close();
        pages.add(tmp.toString());
	}

    /**
	* Load DataFile
	* @param aLoader - loader
	* @param aDataStore - data store util
	*/
    
    public void loadDataFile(DataProcess aLoader, DataStoreUtil aDataStore) throws Exception
    {
        loadDataFile();
    }
    	
    
    public String getHeader() throws Exception
    {
		DataProcessBlock rootBlock = template.getRootBlock();
        rootBlock.setRootBlock(true);
		List<String> pageData = pageList.get(rootBlock.getCurrentPage());
		rootBlock.setPageList(pageData);
		engine.setData(pages, pageList);
		engine.processHeader(rootBlock);
		return engine.getHeaderStr();
    }

	/**
	* Process Template
	* @param aTemplate - template
	* @param aDataProcess - data process
	*/
	
	public void processTemplate(DataProcessTemplateIntf aTemplate, DataProcess aDataProcess) throws Exception
	{
        engine.setVariable("InputFileName", aDataProcess.getInputFileShortName());
		engine.setData(pages, pageList);
        engine.processTemplate(aTemplate, aDataProcess);
	}
	
	/**
	* Shutdown
	*/
	
	public void shutdown() throws Exception
	{
        /* Nothing */
	}
	
	/**
	* Default Error
	*/
	
	public int getDefError()
	{
		return DEF_ERROR_CODE;
	}    
}
