package com.cs.software.api;

import com.cs.software.engine.util.key.DatabasePWDEncryption;

public class Variables {
	/**
	 * Database pool name, set by DataStoreUtil when it connects
	 */
	public static String DS_MYSQL;

	public static GenPasswordIntf getPasswordClass() {
		return new DatabasePWDEncryption();
	}
}
