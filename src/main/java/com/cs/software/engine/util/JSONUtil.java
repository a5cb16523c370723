package com.cs.software.engine.util;

import com.cs.software.api.FileUtilIntf;
import com.cs.software.engine.schema.SchemaConfig;
import com.cs.software.engine.schema.SchemaConfigIntf;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;

/**
 * JSONUtil holds the loaded schema configuration and converts JSON data; XMLUtil is its twin.
 */
public class JSONUtil {

	/** Schema configuration loaded by setSchemaConfigFile. */
	public static SchemaConfigIntf schemaConfigIntf;

	/** Bucket of the schema configuration file, used by a cloud file service. */
	public static String configBucket;

	private JSONUtil() {
	}

	/**
	 * Load the schema configuration file into schemaConfigIntf, through the file
	 * service of the active cloud provider, and build its table map.
	 * @param aFileName - path of the SchemaConfig JSON file
	 * @throws Exception
	 */
	public static void setSchemaConfigFile(String aFileName) throws Exception {
		FileUtilIntf fileUtil = (FileUtilIntf) CloudFactory.getInstance().getCloudService(CloudFactory.FILE_SERVICE);
		fileUtil.setBucketName(configBucket);
		fileUtil.setFileName(aFileName);
		SchemaConfig config;
		try (InputStream in = fileUtil.getInputStream()) {
			ObjectMapper mapper = new ObjectMapper();
			config = mapper.readValue(in, SchemaConfig.class);
		}
		config.buildTableMap();
		schemaConfigIntf = config;
	}

	/**
	 * Return an object de-serialized from JSON data
	 * @param aJSONData - JSON Data in byte format
	 * @param aClass - Class of the object to de-serialize
	 * @throws Exception
	 */
	public static Object getObjectFromData(byte[] aJSONData, Class<?> aClass)
			throws Exception {

		ObjectMapper mapper = new ObjectMapper();

		return mapper.readValue(aJSONData, aClass);
	}

	/**
	 * Escape a text for use inside a JSON string value.
	 * @param aData - text
	 * @return the escaped text, empty for null
	 */
	public static String convertToJSON(String aData) {
		if (aData == null) return "";

		StringBuilder str = new StringBuilder();
		int len = aData.length();
		for (int i = 0; i < len; i++) {
			char ch = aData.charAt(i);
			switch (ch) {
				case '"':
					str.append("\\\"");
					break;
				case '\\':
					str.append("\\\\");
					break;
				case '\b':
					str.append("\\b");
					break;
				case '\f':
					str.append("\\f");
					break;
				case '\n':
					str.append("\\n");
					break;
				case '\r':
					str.append("\\r");
					break;
				case '\t':
					str.append("\\t");
					break;
				default:
					if (ch < 0x20) {
						str.append(String.format("\\u%04x", (int) ch));
					} else {
						str.append(ch);
					}
					break;
			}
		}
		return str.toString();
	}  // end convertToJSON

}  // end JSONUtil
