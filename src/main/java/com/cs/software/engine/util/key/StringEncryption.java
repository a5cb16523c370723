package com.cs.software.engine.util.key;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * StringEncryption turns text into a printable cipher text and back.
 * The text is encrypted with AES/GCM under a key fixed in this class and a random IV;
 * the IV and the cipher bytes are shown through ByteArrayToCharacterMapping, so the
 * display form holds no white space. getTextDisplay is the exact inverse of
 * getCipherTextDisplay.
 */
public class StringEncryption {

	private static final String CIPHER_NAME = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	/** Phrase the fixed AES key is derived from. */
	private static final String KEY_PHRASE = "com.cs.software.engine.util.key.StringEncryption";

	private static final SecureRandom random = new SecureRandom();

	private static SecretKeySpec keySpec;

	private StringEncryption() {
	}

	private static synchronized SecretKeySpec getKey() throws GeneralSecurityException {
		if (keySpec == null) {
			byte[] digest = MessageDigest.getInstance("SHA-256")
										 .digest(KEY_PHRASE.getBytes(StandardCharsets.UTF_8));
			keySpec = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		}
		return keySpec;
	}

	/**
	 * Encrypt a text.
	 * @param aText - plain text
	 * @return the cipher text for display, null for null
	 */
	public static String getCipherTextDisplay(String aText) {
		if (aText == null) return null;
		try {
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(CIPHER_NAME);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, iv));
			byte[] cipherBytes = cipher.doFinal(aText.getBytes(StandardCharsets.UTF_8));
			ByteBuffer buf = ByteBuffer.allocate(iv.length + cipherBytes.length);
			buf.put(iv);
			buf.put(cipherBytes);
			return ByteArrayToCharacterMapping.map(buf.array());
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Unable to encrypt text", e);
		}
	}

	/**
	 * Decrypt a text made by getCipherTextDisplay.
	 * @param aCipherText - cipher text for display
	 * @return the plain text, null for null
	 */
	public static String getTextDisplay(String aCipherText) {
		if (aCipherText == null) return null;
		try {
			byte[] data = ByteArrayToCharacterMapping.unmap(aCipherText);
			Cipher cipher = Cipher.getInstance(CIPHER_NAME);
			cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Unable to decrypt text", e);
		}
	}

}  // end StringEncryption
