/*
 * Loads a data process config from a path or from raw JSON bytes, and a template from a path, into
 * their concrete classes. Both path loaders share loadFile, which reads from the config bucket
 * through the cloud file service and deserialises with a new Jackson ObjectMapper. Byte input goes
 * through JSONUtil instead.
 */
package com.cs.software.engine.dataprocess;

import com.cs.software.api.FileUtilIntf;
import com.cs.software.engine.util.CloudFactory;
import com.cs.software.engine.util.JSONUtil;

import java.io.InputStream;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Loads the data process config (DataProcessConfig) and template (DataProcessTemplate) JSON files
 */
public class JSONDataProcess
{
	public static DataProcessConfigIntf loadDataProcessConfigFile(String aPath) throws Exception
	{
		return loadFile(aPath, DataProcessConfig.class);
	}

	public static DataProcessConfigIntf loadDataProcessConfigFile(byte[] aJSONData) throws Exception
	{
		return (DataProcessConfigIntf) JSONUtil.getObjectFromData(aJSONData, DataProcessConfig.class);
	}

	/**
	 * Instance method, unlike the config loaders, so callers need a JSONDataProcess object.
	 */
	public DataProcessTemplateIntf loadDataProcessTemplate(String aPath) throws Exception
	{
		return loadFile(aPath, DataProcessTemplate.class);
	}

	// Read through the file service of the active cloud provider
	private static <T> T loadFile(String aPath, Class<T> aClass) throws Exception
	{
		FileUtilIntf fileUtil = (FileUtilIntf) CloudFactory.getInstance().getCloudService(CloudFactory.FILE_SERVICE);
		fileUtil.setBucketName(JSONUtil.configBucket);
		fileUtil.setFileName(aPath);
		// try-with-resources closes the stream even when Jackson fails to parse it.
		try (InputStream in = fileUtil.getInputStream())
		{
			return new ObjectMapper().readValue(in, aClass);
		}
	}
}
