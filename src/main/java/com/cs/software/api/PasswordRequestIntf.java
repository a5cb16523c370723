/*
 * Password change or reset request: login id, old and new passwords, and a reset code.
 */
package com.cs.software.api;

public interface PasswordRequestIntf {
	public String getLoginId();
	public String getOldPassword();
	public void setOldPassword(String anOldPassword);
	public String getNewPassword();
	public String getResetCode();
	public void setResetCode(String aResetCode);
}
