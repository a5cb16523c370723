/*
 * Runs one data process. It parses the JSON configuration bytes and builds a DataProcess bound to
 * that configuration and the caller's reader. It then sets run-time parameters with no template
 * and with an extension made from contentType ("csv" gives ".csv"), and runs it.
 */
package com.cs.software.engine.dataprocess;

import com.cs.software.api.DataProcessExecutorIntf;

import java.io.BufferedReader;

public class DataProcessExecutor implements DataProcessExecutorIntf
{
	@Override
	public void doDataProcess(byte[] aProcessConfigJSON,
			String aTemplateName, BufferedReader aBufferedReader, String contentType ) throws Exception
	{
		DataProcessConfigIntf dataProcessConfig = JSONDataProcess.loadDataProcessConfigFile(aProcessConfigJSON);
		DataProcessTemplateIntf template = null;
    	DataProcess loader = new DataProcess();
    	loader.setDataProcessConfigIntf(dataProcessConfig);
    	loader.setBufferedReader(aBufferedReader);
    	int err = loader.setRunTimeParams(null, template, contentType, "." + contentType, null);
    	// A positive code ends the JVM with that code as its exit status, so run is never reached.
    	if (err > 0) System.exit(err);
    	loader.run();
	}
}
