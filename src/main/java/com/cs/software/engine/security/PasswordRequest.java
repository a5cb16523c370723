package com.cs.software.engine.security;

import com.cs.software.api.PasswordRequestIntf;

public class PasswordRequest
	implements PasswordRequestIntf
{
	private final String  loginId;
	private String        oldPassword;
	private final String  newPassword;
	private String		  resetCode;


	/**
	 **	Constructor.
	 **
	 **	@param aLoginId		Login ID of the user requiring password change.
	 **	@param aNewPassword The new login password of the user.
	 */
	public PasswordRequest(String aLoginId, String aNewPassword)
	{
		this.loginId     = aLoginId;
		this.newPassword = aNewPassword;

		this.resetCode   = null;
		this.oldPassword = null;
	}

    /**
     ** Access function to get login ID <i>(read only)</i>.
     **
     ** @return		The session login ID.
     */
    public String getLoginId() { return this.loginId; }


    /**
     ** Access function to get old password ID <i>(read only)</i>.
     **
     ** @return		The old session login password.
     */
    public String getOldPassword() { return this.oldPassword; }


    /**
     ** Access function to set the old password ID.
     **
     ** @param anOldPassword	The old session login password.
     */
    public void setOldPassword(String anOldPassword)
	{  this.oldPassword = anOldPassword; }


    /**
     ** Access function to get new password ID <i>(read only)</i>.
     **
     ** @return		The new session login password.
     */
    public String getNewPassword() { return this.newPassword; }


	/**
	 ** Get the currently set password reset code.
	 **
	 ** @return		The reset code or null if none is defined.
	 */
	public String getResetCode() { return(this.resetCode); }

	
	/**
	 ** Set a password reset change code.
	 **
	 ** @param aResetCode		The password reset code.
	 */
	public void setResetCode(String aResetCode)
	{
		 this.resetCode = aResetCode;
	}

}
