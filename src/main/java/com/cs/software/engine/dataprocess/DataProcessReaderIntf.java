/*
 * Contract for an input reader. openInput binds it to the config, the template and the source
 * BufferedReader. It exposes a header and a file token, loads data on its own or into a
 * DataProcess and DataStoreUtil, counts rows and errors, can cap rows, and shuts down.
 */
package com.cs.software.engine.dataprocess;

import com.cs.software.engine.datastore.DataStoreUtil;

import java.io.BufferedReader;

public interface DataProcessReaderIntf
{
	public void openInput(DataProcessConfigIntf aConfig, 
			DataProcessTemplateIntf aTemplate, BufferedReader aReader) throws Exception;
	public String getFileToken();
	public void setFileData(String aName, String aValue);
	public String getHeader() throws Exception;
	public int getCount();
	public int getErrorCount();
	public void limitLoadRows(int aLimit);
	public void loadDataFile() throws Exception;
	public void loadDataFile(DataProcess aProcess, DataStoreUtil aDataStore) throws Exception;
	public void processTemplate(DataProcessTemplateIntf aTemplate, DataProcess aProcess) throws Exception;
	public void shutdown() throws Exception;
}
