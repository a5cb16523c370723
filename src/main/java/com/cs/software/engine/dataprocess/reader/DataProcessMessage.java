/*
 * Turns the JSON payload carried by a message into one record. The values of the top-level object
 * are joined with '~' to form the only line of a single page and are also kept in pages. The
 * two-argument loadDataFile takes the message from the DataProcess and delegates to the
 * no-argument form, and openInput only stores the config and template.
 */
package com.cs.software.engine.dataprocess.reader;

import com.cs.software.api.MessageIntf;
import com.cs.software.engine.dataprocess.DataProcess;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessTemplateIntf;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.util.JSONUtil;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*****************************************************
 * Process Message as data
 * <br><br>
 */

public class DataProcessMessage extends DataProcessReaderBase
{
    /** Default error */
    private static final int DEF_ERROR_CODE = -9119;

    /** message object */
	protected MessageIntf message;

	/**
	* Open Input - a message has no file to open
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
	* Load Data File
	*/
    
    public void loadDataFile() throws Exception
	{
		StringBuffer tmp = new StringBuffer();
		List<String> page = new ArrayList<String>();
		// Needs pageList and pages from setFileData. A page and a pages entry are added even when
		// nothing is read.
		pageList.add(page);
		fileToken = "~";
		if (message != null)
		{
			String payLoadType = (String)message.getParam("__Payload Type");
			String payLoad = (String)message.getParam("__Payload");
			// The message must carry a "__Payload Type" parameter. Any type other than json, in
			// any case, leaves the page empty.
			if (payLoadType.equalsIgnoreCase("json"))
			{
				StringBuilder buf = null;
				@SuppressWarnings({ "unchecked", "rawtypes" })
				Class<Map<String, String>> cls = (Class) LinkedHashMap.class;
				@SuppressWarnings("cast")
				Map<String, String> jsonData = (Map<String, String>) JSONUtil.getObjectFromData(payLoad.getBytes(), cls);
				Iterator<String> it = jsonData.keySet().iterator();
				int count = 0;
				while(it.hasNext())
				{
					String field = it.next();
					String value = jsonData.get(field);
					// The first value starts the buffer and each later one is prefixed with '~':
					// {"a":"1","b":"2"} gives "1~2", and the keys are dropped.
					if (count == 0)
					{
						buf = new StringBuilder(value);
					}
					else
					{
						buf.append(fileToken);
						buf.append(value);
					}
					count++;
				}
				// An empty object leaves buf null, so no line is added.
				if (buf != null)
				{
					page.add(buf.toString());
					tmp.append(buf.toString());
				}
			}
		}
		pages.add(tmp.toString());
	}
	
	/**
	* Load Data File
	* @param aLoader - Loader
	* @param aDataStore - Data Store
	*/
	
	public void loadDataFile(DataProcess aLoader, DataStoreUtil aDataStore) throws Exception
    {
		message = aLoader.getMessage();
		loadDataFile();
	}
	
	/**
	* Default Error
	*/
	
	public int getDefError()
	{
		return DEF_ERROR_CODE;
	}    
}
