package com.cs.software.engine.security;

import com.cs.software.api.GenPasswordIntf;
import com.cs.software.api.Variables;
import com.cs.software.engine.util.Base64;
import com.cs.software.engine.util.DateUtil;
import com.cs.software.engine.util.key.StringEncryption;

import java.io.Serializable;
import java.util.Date;

/**
 ** The Credentials class is the association to login credentials.
 */
public class Credentials
	implements Serializable
{
	private static final long serialVersionUID = -879476788490289728L;
	private static int CREDS_TIMEOUT = 28800; //seconds (8-hr period)

	private String userName;		// Login user name.
	private String password;		// Login user password (unrecoverable).
	private String activeToken;		// Currently active web-security token.


	/**
	 ** Access function to get the user name <i>(read only)</i>.
	 **
	 ** @return		The current user name.
	 */
	public String getUserName() { return(userName); }


	/**
	 ** Access function to set the user name.
	 **
	 ** @param anUserName The user name.
	 */
	public void setUserName(String anUserName) { userName = anUserName; }


	/**
	 ** Access function to get the user password <i>(read only)</i>.
	 **
	 ** @return		The current password.
	 */
	public String getPassword() { return(password); }


	/**
	 ** Access function to set the user password.
	 **
	 ** @param aPassword	The user password.
	 */
	public void setPassword(String aPassword) { password = aPassword; }


	/**
	 ** Set the login credentials token.
	 **
	 ** @param aToken	The base64 encoded credentials token
	 **					associated to this object.
	 */
	@SuppressWarnings("deprecation")
	public void setToken(String aToken)
	{
		Base64 b64     = new Base64();
		byte[] bytes   = null;
		String decAuth = "";

		//[AUTH] Logon token
	    String[] authParts = aToken.split("\\s+");
	    String authInfo    = authParts[1];

	    bytes   = b64.decode(authInfo);
	    decAuth = new String(bytes);

	    // Only the first ':' separates the user name; the password may contain ':'
	    String[] fields = decAuth.split(":", 2);

	    this.userName = fields[0];
	    this.password = fields[1];
	}


	/**
	 ** Get the login credentials for this object.
	 **
	 ** @return			String with the encrypted credentials token.
	 */
	public String getToken()
	{
		if (activeToken != null)
		{
			return(activeToken);
		}

		//Properties
		String djanapi_algo		 = "HS256";
		String djanapi_cryptoType = "JWT";

		String user = this.userName;
		Long curTs  = System.currentTimeMillis();

		//The Header
		String header =
			"{\"typ\" : \"" + djanapi_cryptoType + "\", " +
			  "\"alg\" : \"" + djanapi_algo      + "\"" +
			"}";
	
		//The Payload
		String payload =
			"{ \"iss\" : \"" + user		+ "\", " +
			  "\"iat\" : " + curTs	+
			"}";
	
		//The Secret Key
		GenPasswordIntf genPass = Variables.getPasswordClass();
		String jsonWebTokenKey  = genPass.getTokenHashKey(user);

		Base64 b64 = new Base64();
		String tokenPreEncrypt = 
			b64.encode(header.getBytes()) + "." +
			b64.encode(payload.getBytes()) + "." +
			b64.encode(jsonWebTokenKey.getBytes());

		String tokenHash = StringEncryption.getCipherTextDisplay(tokenPreEncrypt);
      
        return(tokenHash);

	}


	/**
	 ** Will check if the given token is a valid user session loger. This 
	 ** assumes the password library is enlisted.
	 **
	 ** @param aToken		The user token.
	 **
	 ** @return				True if valid; False if invalid.
	 */
	@SuppressWarnings("deprecation")
	public boolean validateToken(String aToken)
	{
		boolean valid = false;
		String txt = "";

		try
		{
			String[] authParts = aToken.split("\\s+");
			String authInfo    = authParts[1];

			GenPasswordIntf genPass = Variables.getPasswordClass();
			txt = StringEncryption.getTextDisplay(authInfo);

			String[] jwt = txt.split("\\.");

			Base64 b64 = new Base64();
			String payLoad = new String(b64.decode(jwt[1]));
			String[] fields = payLoad.split(",");
			String[] userField = fields[0].split(":");
			String[] iatField  = fields[1].split(":");
			this.userName = userField[1];
			this.userName = userName.replaceAll("\"", "").trim();

			String pass = new String(b64.decode(jwt[2]) );

			if(genPass.compareTokenHashKey(this.userName, pass))
			{
				valid = true;
				this.activeToken = authInfo;
				
				String timer = iatField[1].replace("}", "").trim();

				Date timerDate = new Date(new Long(timer).longValue());
				Long currentTime = System.currentTimeMillis();
				DateUtil dateUtil = new DateUtil();

				// Get the configured time out for the token.  The timerDate is
				// in millis, the CREDS_TIMEOUT is in seconds --- convert
				// into millis and add to the timer date
				Date timeOutDate = dateUtil.addSeconds(timerDate, CREDS_TIMEOUT);
				long timeOut = timeOutDate.getTime();

				// If the tokens timeout is less then the current time, then
				// not valid
				if(currentTime > timeOut)
				{
					valid = false;
				}
			}
		}
		catch(Exception ex)
		{
			valid = false;
            ex.printStackTrace();
		}
		
		return(valid);
	}
}
