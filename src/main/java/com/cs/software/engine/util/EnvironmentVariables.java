package com.cs.software.engine.util;

import java.util.Map;
import java.util.Properties;

/**
 * EnvironmentVariables gives the process environment as properties.
 */
public class EnvironmentVariables {

	private EnvironmentVariables() {
	}

	/**
	 * @return the environment variables of this process
	 */
	public static Properties getEnvVars() {
		Properties props = new Properties();
		for (Map.Entry<String, String> entry : System.getenv().entrySet()) {
			props.setProperty(entry.getKey(), entry.getValue());
		}
		return props;
	}

}  // end EnvironmentVariables
