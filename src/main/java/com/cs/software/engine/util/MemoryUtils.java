package com.cs.software.engine.util;

/**
 * MemoryUtils reports the memory of this JVM in bytes.
 */
public class MemoryUtils {

	private MemoryUtils() {
	}

	/** @return the memory currently held by the JVM */
	public static long getTotalMemory() {
		return Runtime.getRuntime().totalMemory();
	}

	/** @return the free part of the memory held by the JVM */
	public static long getAvailableMemory() {
		return Runtime.getRuntime().freeMemory();
	}

}  // end MemoryUtils
