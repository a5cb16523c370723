/*
 * Thin static wrapper over jBCrypt: each method passes its arguments straight to the jBCrypt
 * method of the same name and returns that result unchanged.
 */
package com.cs.software.engine.util.key;

/**
 * BCrypt password hashing, delegating to org.mindrot.jbcrypt.BCrypt.
 */
public class BCrypt {

	private BCrypt() {
	}

	public static String hashpw(String aPassword, String aSalt) {
		return org.mindrot.jbcrypt.BCrypt.hashpw(aPassword, aSalt);
	}

	public static String gensalt(int aLogRounds) {
		return org.mindrot.jbcrypt.BCrypt.gensalt(aLogRounds);
	}

	public static boolean checkpw(String aPassword, String aHash) {
		return org.mindrot.jbcrypt.BCrypt.checkpw(aPassword, aHash);
	}

}  // end BCrypt
