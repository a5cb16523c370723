package com.cs.software.engine.security;

/**
 ** The SessionInfo class contains all the information related to a login 
 ** session.
 */
public class SessionInfo
{
	private final String session;         // Session ID  ( logon session ID )
	private final String accessToken;     // Logon session access token.
	private final String challengeResult; // Result of the application's challenge.
	private Credentials credentials;      // Logon credentials.

	private boolean forcedPasswordReset;
	private boolean forcedPasswordChange;

	/**
	 ** Constructor: full parameters.
	 **
	 ** @param aSession			The unique logon session ID.
	 ** @param anAccessToken	The logon session access token.
	 ** @param aChallengeResult The result of applying the application's 
	 ** 						challenge.
	 */
	public SessionInfo(String aSession, String anAccessToken,
					   String aChallengeResult)
	{
		this.session         = aSession;
		this.accessToken     = anAccessToken;
		this.challengeResult = aChallengeResult;
		this.credentials     = null;
	}


	/**
	 ** Access function to get Credentials for the 
	 ** Session <i>(read-only)</i>.
	 **
	 ** @return				The Credential object if any.
	 */
	public Credentials getCredentials() { return(credentials); }


	/**
	 ** Access function to set Credentials for the 
	 ** Session.
	 **
	 ** @param aCredentials	The Credential object if any.
	 */
	public void setCredentials(Credentials aCredentials)
	{
		this.credentials = aCredentials;
	}


	/**
	 ** Access function to get the current session  ID <i>(read only)</i>.
	 **
	 **	@return		The current session ID.
	 */
	public String getSession() { return(session); }


	/**
	 **	Access function to get the login session challenge result
	 ** <i>(read only)</i>.
	 **
	 **	@return		The current session challenge result.
	 */
	public String getChallengeResult() { return(challengeResult); }


	/**
	 ** Access function to get the current session's access token <i>(read only)</i>
	 **
	 ** @return			The session user access token.
	 */
	public String getAccessToken() { return(accessToken); }


	/**
	 ** Support for Forced password reset because the user password is expired
	 **
	 ** @return boolean set to true if the password reset is Forced
	 */
	public boolean isForcedPasswordReset() { return this.forcedPasswordReset; }

	/**
	 ** Allow the setting to whether Forced Password is needed or not
	 **
	 ** @param aFlag set to true for forced reset
	 */
	public void setForcedPasswordReset(boolean aFlag)
	{
		this.forcedPasswordReset = aFlag;
	}

	/**
	 ** Support for Forced password change for:
	 ** 	1) password expired
	 ** 	2) change on first logon
	 **
	 ** @return boolean set to true if the password change is Forced
	 */
	public boolean isForcedPasswordChange() { return this.forcedPasswordChange; }

	/**
	 ** Allow the setting to whether Forced Password change is needed or not
	 **
	 ** @param aFlag set to true for forced change
	 */
	public void setForcedPasswordChange(boolean aFlag)
	{
		this.forcedPasswordChange = aFlag;
	}


	/**
	 ** Indicates if this object holds valid session information.
	 **
	 ** @return		True if the session information is valid.  False otherwise.
	 */
	public boolean isValid()
	{
		//If the access token is defined then represents a valid session object.
		if (accessToken != null)
			return(true);

		return(false);
	}
}
