package com.cs.software.engine.util.key;

import com.cs.software.api.GenPasswordIntf;
import com.cs.software.api.StringEncryptionIntf;

/**
 * This class implement the interface for generating an encrypted password.
 *
 */
public class DatabasePWDEncryption implements StringEncryptionIntf
                                            , GenPasswordIntf {

	/** Default error bus message identifier. */
	private static final int DEF_ERROR_CODE = -9119;
	
	private static final String TOKEN_KEY = "PutTokenHere";

	/**
	 *
	 * @param aPassword
	 * @return aPwdHash
	 */
	public String encyptPassword(String aPassword) {

		String pwHash = 
			BCrypt.hashpw(aPassword, 
						  BCrypt.gensalt(12));
		return pwHash;
	}

	/**
	 * Check if the password was hashed with this new value
	 *
	 * @param aNewPass
	 * @param aHashPass
	 * @return
	 */
	public boolean comparePass(String aNewPass,
							   String aHashPass) {
		return BCrypt.checkpw(aNewPass,
							  aHashPass);
	}

	/**
	 * Encrypt the key combined with the token.
	 * @param aKey
	 * @return
	 */
	@Override
	public String getTokenHashKey(String aKey) {
		return StringEncryption.getCipherTextDisplay(aKey+TOKEN_KEY);
	}
	@Override
	public String getTokenText(String aKey) {
		return StringEncryption.getTextDisplay(aKey);
	}
	@Override
	public boolean compareTokenHashKey(String aNewPass, String aHashPass) {
		String passText = StringEncryption.getTextDisplay(aHashPass);
		if (passText.equals(aNewPass+TOKEN_KEY)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String encryptString(String aText) {
		String results = StringEncryption.getCipherTextDisplay(aText);
		return results;
	}
	
	@Override
	public String decryptString(String aText) {
		String results = StringEncryption.getTextDisplay(aText);
		return results;
	}

	/** @return the default error number to use. */
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}  // end DatabasePWDEncryption
