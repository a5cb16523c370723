package com.cs.software.engine.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CloudFactory hands out the services of the active cloud provider.
 * Provider "OS" means no cloud: the services work on the local file system.
 */
public class CloudFactory {

	/**
	 * Logger
	 */
	private static Logger cat = LoggerFactory.getLogger(CloudFactory.class.getName());

	/** Name of the file service. */
	public static final String FILE_SERVICE = "FileService";

	/**
	 * Cloud providers.
	 */
	public enum CloudTag {
		/** No cloud, local files. */
		OS
	}

	private static CloudFactory instance;

	private static CloudTag activeCloud = CloudTag.OS;

	private CloudFactory() {
	}

	/** @return the factory */
	public static synchronized CloudFactory getInstance() {
		if (instance == null) {
			instance = new CloudFactory();
		}
		return instance;
	}

	/**
	 * Set the active cloud provider.
	 * @param aCloud - provider name, "OS" (also null or empty) for no cloud
	 */
	public static synchronized void setActiveCloud(String aCloud) {
		activeCloud = getCloudTag(aCloud);
		cat.debug("Active cloud provider: " + activeCloud);
	}

	/**
	 * Get the provider of a name.
	 * @param aCloud - provider name; null or empty gives the active provider
	 * @return the provider
	 * @throws IllegalArgumentException for a provider with no implementation
	 */
	public static CloudTag getCloudTag(String aCloud) {
		if (aCloud == null || aCloud.trim().isEmpty()) {
			return activeCloud;
		}
		for (CloudTag tag : CloudTag.values()) {
			if (tag.name().equalsIgnoreCase(aCloud.trim())) {
				return tag;
			}
		}
		throw new IllegalArgumentException("Unsupported cloud provider: " + aCloud);
	}

	/**
	 * Get a service of the active cloud provider.
	 * @param aServiceName - service name, e.g. FileService
	 * @return a new service object
	 */
	public Object getCloudService(String aServiceName) {
		return getCloudService(activeCloud, aServiceName);
	}

	/**
	 * Get a service of a cloud provider.
	 * @param aCloudTag - provider, null for the active one
	 * @param aServiceName - service name, e.g. FileService
	 * @return a new service object
	 * @throws IllegalArgumentException for a service the provider does not have
	 */
	public Object getCloudService(CloudTag aCloudTag, String aServiceName) {
		CloudTag tag = (aCloudTag != null) ? aCloudTag : activeCloud;
		switch (tag) {
			case OS:
				if (FILE_SERVICE.equalsIgnoreCase(aServiceName)) {
					return new FileUtil();
				}
				break;
		}
		throw new IllegalArgumentException("Unknown service [" + aServiceName + "] for cloud provider " + tag);
	}

}  // end CloudFactory
