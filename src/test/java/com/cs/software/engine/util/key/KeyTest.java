/*
 * Checks that DatabasePWDEncryption and the two character-mapping classes give back exactly what
 * went in.
 */
package com.cs.software.engine.util.key;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cs.software.api.StringEncryptionIntf;

import org.junit.Test;

public class KeyTest {

	@Test
	public void encryptDBPasswordRoundTrip() {
		// EncryptDBPassword's path: encryptString, then decryptString back to the plain text
		StringEncryptionIntf encryptionClass = new DatabasePWDEncryption();
		String encrypted = encryptionClass.encryptString("secret123");
		assertNotEquals("secret123", encrypted);
		// The encrypted form must contain no whitespace character.
		assertFalse(encrypted.matches(".*\\s.*"));
		assertEquals("secret123", encryptionClass.decryptString(encrypted));
	}

	@Test
	public void byteArrayMappingRoundTrip() {
		// (byte) 250 is negative in Java, so the round trip also covers bytes above 127.
		byte[] data = {1, 2, 3, (byte) 250};
		String mapped = ByteArrayToCharacterMapping.map(data);
		assertArrayEquals(data, ByteArrayToCharacterMapping.unmap(mapped));
	}

	@Test
	public void byteMappingTable() throws Exception {
		// Bytes 0 to 63 must all map and unmap back; 64 is the first value outside the table and
		// must throw KeyException.
		for (byte b = 0; b < 64; b++)
			assertEquals(b, ByteToCharacterMapping.unmap(ByteToCharacterMapping.map(b)));
		try {
			ByteToCharacterMapping.map((byte) 64);
			// Reached only if map returned, which makes the test fail.
			assertTrue(false);
		} catch (KeyException e) {
			// out of the table
		}
	}

}
