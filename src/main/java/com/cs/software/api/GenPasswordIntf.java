/*
 * Hashes passwords and token keys and checks a new plain value against a stored hash.
 */
package com.cs.software.api;

public interface GenPasswordIntf {
	public String encyptPassword(String aPassword);
	public boolean comparePass(String aNewPass, String aHashPass);
	public String getTokenHashKey(String aKey);
	public String getTokenText(String aKey);
	public boolean compareTokenHashKey(String aNewPass, String aHashPass);
}
