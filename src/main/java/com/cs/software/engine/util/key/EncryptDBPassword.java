/*
 * Encrypts the first argument with DatabasePWDEncryption, prints it, decrypts it back for
 * comparison and exits with 0. Any exception, including a missing argument, is printed and exits
 * with 1.
 */
package com.cs.software.engine.util.key;

import com.cs.software.api.StringEncryptionIntf;

public class EncryptDBPassword {

    /**
     * Private, so no instance is created.
     */
    private EncryptDBPassword(String[] args) {
    	
    }

    public static void main(String[] args) {
       try {
    	    StringEncryptionIntf encryptionClass = new DatabasePWDEncryption();
    	   	String encryptedPwd = encryptionClass.encryptString(args[0]);
			System.out.println("Encrypted Password --->" + encryptedPwd + "<---");
			System.out.println("Reverse Encrypted " + encryptedPwd 
								+ " to " 
								+ encryptionClass.decryptString(encryptedPwd));
			System.out.println("Completed Encryption.");
       } catch (Exception ex) {
			System.err.println(ex);
			System.exit(1);
       }
       System.exit(0);
    }

}  // end EncryptDBPassword
