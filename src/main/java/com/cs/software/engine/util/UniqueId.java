package com.cs.software.engine.util;

import java.util.Random;

/**
 * UniqueId builds ids from a prefix, a random number drawn once from a seed, and a counter.
 * getRandomNumber returns 0 until init has been called.
 */
public class UniqueId {

	private static long randomNumber;
	private static String prefix = "";
	private static long counter;

	private UniqueId() {
	}

	/**
	 * Initialize the id source.
	 * @param aSeed - seed of the random number
	 * @param aPrefix - prefix of every id
	 */
	public static synchronized void init(long aSeed, String aPrefix) {
		long number = 0;
		Random random = new Random(aSeed);
		while (number == 0) {
			number = random.nextLong() & Long.MAX_VALUE;
		}
		randomNumber = number;
		prefix = (aPrefix != null) ? aPrefix : "";
		counter = 0;
	}

	/** @return the random number drawn by init, 0 before init */
	public static synchronized long getRandomNumber() {
		return randomNumber;
	}

	/** @return a new id, unique within this JVM */
	public static synchronized String getId() {
		counter++;
		return prefix + Long.toHexString(randomNumber) + "-" + counter;
	}

}  // end UniqueId
