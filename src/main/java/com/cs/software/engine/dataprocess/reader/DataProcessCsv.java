package com.cs.software.engine.dataprocess.reader;

/*****************************************************
 * Process CSV File Input
 * <br><br>
 */

public class DataProcessCsv extends DataProcessReaderBase
{
    /** Default error */
    private static final int DEF_ERROR_CODE = -9119;

	/**
	 * construction
	 */
	public DataProcessCsv()
	{
		fileToken = ",";
	}
	/**
	 * Default Error
	 */	
	public int getDefError()
	{
		return DEF_ERROR_CODE;
	}    

}
