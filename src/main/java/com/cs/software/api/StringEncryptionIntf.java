/*
 * Encrypts text to a string and decrypts such a string back.
 */
package com.cs.software.api;

public interface StringEncryptionIntf {
	public String encryptString(String aText);
	public String decryptString(String aText);
}
