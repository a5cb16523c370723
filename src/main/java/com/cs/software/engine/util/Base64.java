package com.cs.software.engine.util;

/**
 * Base64 encodes and decodes standard base64 text.
 */
public class Base64 {

	public Base64() {
	}

	/**
	 * @param aData - bytes to encode
	 * @return base64 text
	 */
	public String encode(byte[] aData) {
		return java.util.Base64.getEncoder().encodeToString(aData);
	}

	/**
	 * @param aData - base64 text
	 * @return the decoded bytes
	 */
	public byte[] decode(String aData) {
		return java.util.Base64.getDecoder().decode(aData);
	}

}  // end Base64
