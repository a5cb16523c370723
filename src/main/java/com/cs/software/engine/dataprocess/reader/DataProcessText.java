package com.cs.software.engine.dataprocess.reader;

import com.cs.software.engine.dataprocess.DataProcessConfigIntf;

import java.io.BufferedReader;
import java.util.List;

/*****************************************************
 * Process Text File (Base Class for File Based Text) Input
 * <br><br>
 */

public class DataProcessText extends DataProcessReaderBase
{
    /** Default error */
    private static final int DEF_ERROR_CODE = -9119;

    /** configuration */
    protected DataProcessConfigIntf dataProcessConfig;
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
    /** token value */
	protected String fileToken = null;
	/** script path */
	protected String scriptPath;
	
    /**
     * Default Error
     */
     	

	public int getDefError()
	{
		return DEF_ERROR_CODE;
	}

}
