package com.cs.software.engine.dataprocess;

import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.util.JSONUtil;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs data process jobs the way DataProcess.main does, with the shipped config/ files
 * or a copy of the shipped DataProcessConfig.json pointing at another template / output.
 */
class DataProcessJobs
{
	static final String SCHEMA_CONFIG = "config/SchemaConfig.json";
	static final String DP_CONFIG = "config/DataProcessConfig.json";

	// an empty work directory under target/
	static File dir(String aName) throws Exception
	{
		File dir = new File("target/dataprocess-test/" + aName);
		if (dir.exists())
		{
			for (File f : dir.listFiles()) f.delete();
		}
		dir.mkdirs();
		return dir;
	}

	static File write(File aDir, String aName, String aText) throws Exception
	{
		File f = new File(aDir, aName);
		Files.write(f.toPath(), aText.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	// The shipped config with its template and output replaced
	static DataProcessConfig config(File aTemplate, String anOutputType, File anOutDir) throws Exception
	{
		DataProcessConfig config = (DataProcessConfig) JSONDataProcess.loadDataProcessConfigFile(DP_CONFIG);
		config.setTemplatePath(aTemplate.getPath());
		Map<String, String> outputMap = new HashMap<String, String>(config.getOutputMap());
		outputMap.put("OutputType", anOutputType);
		outputMap.put("OutputDir", anOutDir.getPath());
		config.setOutputMap(outputMap);
		return config;
	}

	static File save(File aDir, DataProcessConfig aConfig) throws Exception
	{
		File f = new File(aDir, "DataProcessConfig.json");
		new ObjectMapper().writeValue(f, aConfig);
		return f;
	}

	// What DataProcess.main does, without the System.exit
	static DataProcess run(String aConfigPath, String aFileType, String anInputFile) throws Exception
	{
		DataProcess loader = new DataProcess();
		int err = loader.setRunTimeParams(new String[] { "-ConfigDir", SCHEMA_CONFIG, "-DPConfigDir", aConfigPath,
				"-FileType", aFileType, "-InputFile", anInputFile });
		if (err > 0) throw new Exception("setRunTimeParams failed " + err);
		loader.run();
		return loader;
	}

	static String read(File aFile) throws Exception
	{
		return new String(Files.readAllBytes(aFile.toPath()), StandardCharsets.UTF_8);
	}

	// a connection to the database of config/SchemaConfig.json
	static DataStoreUtil dataStore() throws Exception
	{
		JSONUtil.setSchemaConfigFile(SCHEMA_CONFIG);
		DataStoreUtil dataStore = new DataStoreUtil();
		dataStore.connectToDB(JSONUtil.schemaConfigIntf.getDatabaseMap());
		return dataStore;
	}
}
