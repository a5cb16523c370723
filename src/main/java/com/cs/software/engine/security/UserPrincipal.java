package com.cs.software.engine.security;

import com.cs.software.api.GenPasswordIntf;
import com.cs.software.api.UserIntf;
import com.cs.software.api.Variables;
import com.cs.software.engine.util.DateUtil;

import java.io.Serializable;
import java.security.Principal;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * User principal holding the login, password and account state.
 */
public class UserPrincipal implements UserIntf, Serializable {

	private static final long serialVersionUID	= 9038190770688279642L;
	private static final int ERROR = -9119;

	public static int MaxIdlePeriod = 0;
	public static int FailedAttempts = 5;
	public static int UniquePasswordCount = 5;
	
    
	private String loginId = "";
	private String password;
	private String firstName;
	private String lastName;
	private String email;
	private String cellPhone;
	private String sessionCsrfToken;
	private String location;
	private String dateFormatStr;
	private String dateTimeFormatStr;
	
	private long userId = 0;

	private Date lastLogonDate;
	private Date lastPasswordChangedDate;
	private Date expiredDate;
	
	private Locale userLocale;

	private int numOfDaysExpired;
	private int numOfDaysNotLogged;
	private int maxLifeOfPassword;
	private int numOfFailedAttempts;

	private boolean disabled;
	private boolean forcedLocked;
	private boolean forcedChangedPassword;
	private boolean passwordNeverExpires;
	private boolean newPasswordRequired;
	
	private Date createdDate;
	private long createdBy;
	private Date changedDate;
	private long changedBy;
	
    
    /**
     * Constructor for UserPrincipal
     */
    public UserPrincipal() {
		firstName = "";
		lastName = "";
		email = null;
		password = null;
		lastLogonDate = null;
		expiredDate = null;

		forcedLocked = false;
		forcedChangedPassword = false;
		passwordNeverExpires = false;
		numOfDaysNotLogged = -1;
		numOfDaysExpired = -1;
		numOfFailedAttempts = 0;
    	sessionCsrfToken = "TOKEN Goes Here";
    	createdDate = null;
    	setCreatedBy(0);
    	changedDate = null;
    	setChangedBy(0);
    	
    }
    
    /**
     * Gets the hashCode for UserPrincipal
     * @return the hashCode
     */
    public int hashCode() {
        return loginId.hashCode();
    }
    
    /**
     * Gets the First Name 
     * @return the First Name 
     */
    public String getFirstName() 
    {
        return firstName;
    }
    /**
     * Sets the First Name 
     */
    public void setFirstName(String aName) 
    {
    	firstName = aName;
    }
    
    /**
     * Gets the Last Name 
     * @return the Last Name 
     */
    public String getLastName() 
    {
        return lastName;
    }
    /**
     * Sets the Last Name 
     */
    public void setLastName(String aName) 
    {
    	lastName = aName;
    }
    
    /**
     * Gets the Full User Name
     * @return the Full User Name
     */
    public String getFullName() 
    {
        return new String(firstName + " " + lastName );
    }
    
    /**
     * Gets the Email
     * @return the Email
     */
    public String getEmail() {
        return email;
    }
    /**
     * Sets Email
     *
     */
    public void setEmail(String anEmail) {
        email = anEmail;
    }
    
    /**
     * Gets the Cell Phone
     * @return the Cell Phone
     */
    public String getCellPhone() {
        return cellPhone;
    }
    /**
     * Sets CellPhone
     */
    public void setCellPhone(String aPhone) {
        cellPhone = aPhone;
    }
   
    /**
     * Gets the name of the principal.
     * @return the loginId
     */
    public String getName() {
        return loginId;
    }

	/**
	 * Gets the session Csrf Token
	 * @return the Session Csrf Token
	 */
	public String getSessionCsrfToken() {
		return sessionCsrfToken;
	}

	/**
	 * Sets the session Csrf Token
	 */
	public void setSessionCsrfToken(String token) {
		sessionCsrfToken = token;
	}

    
    /**
     * Gets the ToString for UserPrincipal
     * @return the ToString
     */
    public String toString() {
        return new StringBuilder("UserPrincipal: ").append(loginId).toString();
    }

    /**
     * Gets the number of failed attempts
     * @return the number of failed attempts
     */
    public int getNumberOfFailedAttempts() {
        return numOfFailedAttempts;
    }

    /**
     * Sets the number of failed atempts
     */
    public void setNumberOfFailedAttempts(int aNumOfFailedAttempts) {
		numOfFailedAttempts = aNumOfFailedAttempts;
		
    }

    /**
     * checks for equality between this principal and another.<br>
     * compares based on the username only
     * @return true if this is equals to that
     * @param anObj the <code>Object</code> to compare to
     */
    public boolean equals(Object anObj) {
        if (anObj == null) {
            return false;
        }
        
        return loginId.equals(((Principal)anObj).getName());
    }

    /**
     * Gets the loginId
     * @return the loginId
     */
    public String getLoginId() 
    {
        return loginId;
    }
    
    /**
     * Sets the loginId
     */
    public void setLoginId(String aLoginId) 
    {
    	loginId = aLoginId;
    }
    
    /**
     * Gets the userId
     * @return the userId
     */
    public long getUserId() 
    {
        return userId;
    }
    
    /**
     * Sets the User Id
     */
    public void setUserId(long anUserId) 
    {
    	userId = anUserId;
    }

    /**
     * Gets the password
     * @return the password
     */
    public String getPassword() 
    {
        return password;
    }
    
    /**
     * Sets the password
     */
    public void setPassword(String aPassword) 
    {
    	password = aPassword;
    }

    /**
     * Gets the lastLogonDate
     * @return the lastLogonDate
     */
    public Date getLastLogonDate() 
    {
        return lastLogonDate;
    }

    /**
     * Sets the lastLogonDate
     */
    public void setLastLogonDate(Date aDate) 
    {
    	lastLogonDate = aDate;
    }

    /**
     * Gets the last Password Changed Date
     * @return the last Password Changed Date
     */
    public Date getLastPasswordChangedDate() 
    {
        return lastPasswordChangedDate;
    }

    /**
     * Sets the last Password Changed Date
     */
    public void setLastPasswordChangedDate(Date aDate) 
    {
    	lastPasswordChangedDate = aDate;
    }

    
	public void setLogonStatus(boolean aLogonStatus) 
	{
		if ( aLogonStatus == true ) {
			lastLogonDate = new Date();
			expiredDate = null;
			numOfDaysNotLogged = 0;
			numOfFailedAttempts = 0;
		}
		else {  // failed logon
			numOfFailedAttempts++; 
		}
	
	}
	
    /**
     * Check for whether a user is disabled. 
     */

    public boolean isDisabled() 
    {
        Date today = new Date();

		if (expiredDate != null && !expiredDate.after(today) )
		   return true;
    	return false;
    }

    /**
     * Disable the User Logon.
     */

    public void setDisabled() 
    {
        expiredDate = new Date();
    }

    /**
     * Gets the expired date
     * @return expired date
     */
    public Date getExpiredDate() 
    {
    	return expiredDate;
    }
        
    /**
     * Sets the expired date
     */
    public void setExpiredDate(Date anExpiredDate) 
    {
		expiredDate = anExpiredDate;
    }
    

    /**
     * Gets the ForcedChangedPassword
     * @return ForcedChangedPassword
     */
    public boolean isForcedChangedPassword() 
    {
    	return forcedChangedPassword;
    }
    
    /**
     * 
     * Sets the forcedChangedPassword
     */
    public void setForcedChangedPassword(boolean aFlag) 
    {
    	forcedChangedPassword = aFlag;
    }
    
    
    /**
     * Gets the ForcedLocked
     * @return ForcedLocked
     */
    public boolean isForcedLocked() 
    {
    	return forcedLocked;
    }
        
    /**
     * Sets the forcedLocked
     */
    public void setForcedLocked(boolean aFlag) 
    {
    	forcedLocked = aFlag;
    }
        
    /**
     * Gets the passwordNeverExpires
     * @return passwordNeverExpires
     */
    public boolean isPasswordNeverExpires() 
    {
    	return passwordNeverExpires;
    }
    
    /**
     * Sets the passwordNeverExpires
     */
    public void setPasswordNeverExpires(boolean aFlag) 
    {
    	passwordNeverExpires = aFlag;
    }
    
    /**
     * Gets the NumOfDaysExpired
     * @return NumOfDaysExpired
     */
    public int getNumOfDaysExpired() 
    {
    	return numOfDaysExpired;
    }   
    
    /**
     * 
     * Set the NumOfDaysExpired
     */
    public void setNumOfDaysExpired(int aDays) 
    {
    	numOfDaysExpired = aDays;
    }
 
    /**
     * Gets the NumOfDaysNotLogged
     * @return the NumOfDaysNotLogged
     */
    public int getNumOfdaysNotLogged() 
    {
    	return numOfDaysNotLogged;
    }
    
    /**
     * Sets the NumOfDaysNotLogged
     */
    public void setNumOfdaysNotLogged(int aDays) 
    {
    	numOfDaysNotLogged = aDays;
    }
    
	public static int getError() 
	{
		return 	ERROR;
	}
	
    /**
     * Gets the createdDate
     * @return the createdDate
     */
    public Date getCreatedDate() 
    {
    	return createdDate;
    }
    
    /**
     * Sets the createdDate
     */
    public void setCreatedDate(Date val) 
    {
		createdDate = val;
    }

	    
    /**
     * Gets the changedDate
     * @return the changedDate
     */
    public Date getChangedDate() 
    {
		return changedDate;
    }
    
    /**
     * Sets the changedDate
     */
    public void setChangedDate(Date val) 
    {
		changedDate = val;  	
    }
    
    /**
     * Sets the changedBy Value
     */
    public void setChangedBy(long changedBy)
    {
    	this.changedBy = changedBy;
    }
    
    /**
     * Sets the createdBy Value
     */
    public void setCreatedBy(long createdBy)
    {
    	this.createdBy = createdBy;
    }
    
    /**
     * Gets the createdBy Value
     */
    public long getCreatedBy()
    {
    	return createdBy;
    }
    
    /**
     * Gets the changedBy Value
     */
    public long getChangedBy()
    {
    	return changedBy;
    }

    
    
    /**
     * Gets the Locale.
     * @return the Locale
     */
    public Locale getUserLocale() 
    {
    	if ( userLocale == null )
    		setUserLocale(Locale.getDefault());
        return userLocale;
    }
    
    /**
     * Sets the UserLocale.
     */
    public void setUserLocale( Locale anUserLocale ) 
    {
    	userLocale = anUserLocale;
		DateUtil dateUtil = new DateUtil();
		dateFormatStr = dateUtil.getDateTimeInstanceFormat(DateFormat.SHORT,
		    -9999, userLocale);
		dateTimeFormatStr = dateUtil.getDateTimeInstanceFormat(
		    DateFormat.SHORT, DateFormat.MEDIUM, userLocale);
    }

    /**
     * Gets the Date format.
     * @return the Date format
     */
	public String getDateFormat() 
	{
		if ( dateFormatStr == null )
			setUserLocale(Locale.getDefault());
		return dateFormatStr;
	}

    /**
     * Gets the DateTime format.
     * @return the DateTime format
     */
	public String getDateTimeFormat() 
	{
		if ( dateTimeFormatStr == null )
			setUserLocale(Locale.getDefault());
		return dateTimeFormatStr;
	}

	 /**
     * Performs validation on session to be part of a JVM-User...(UserIntf)
 	* @param aDatabasePoolName
 	* @param aLoginId
 	* @param aPassword
     * @param aSkipPasswordCheck
     * @return true if valid, otherwise an exception is thrown
     * @throws Exception
     */
    public boolean isValid(final String aDatabasePoolName, final String aLoginId
        , final String aPassword, final boolean aSkipPasswordCheck)
        throws Exception {
        UserDB userDb = new UserDB();
        userDb.init(aDatabasePoolName, this);
        try {
            if (loginId != null) {
                if (!aLoginId.equals(loginId)) {
                    userDb.setUserData(aLoginId);
                }
            }
            else {
                userDb.setUserData(aLoginId);
            }

            //check status
            checkStatus();

            // check password
            if (aSkipPasswordCheck == true) {
		        lastLogonDate = new Date();
				numOfFailedAttempts = 0;
            }
            else {
                checkPassword(aPassword, aLoginId);
            }
        } catch (Exception e) {
            userDb.save();
            throw e;
        }

        userDb.save();
        return true;
    }

	public void setPlainTextPassword(String aPassword)
	{
		password = computeBCrypt(aPassword);
	}
	
	/**
     * Gets the location
     * @return the location
     */
    public String getLocation() 
    {
    	return location;
    }

    /**
     * Sets the location
     */
    public void setLocation(String aLocation) 
    {
    	location = aLocation;
    }

	/**
     * Gets the new Password Required
     * @return the new Password Required
     */
	public boolean isNewPasswordRequired() 
	{
		return newPasswordRequired;
	}

	/**
     * Sets new Password Required
     */
	public void setNewPasswordRequired(boolean aPasswordRequired) 
	{
		newPasswordRequired = aPasswordRequired;
	}
	
	
	private void checkPassword(String plaintextPassword, String loginId) 
		throws Exception
	{

		if ((plaintextPassword == null)
		    || (!compareBCrypt(plaintextPassword, password))) {
		    setLogonStatus(false);
		    if (numOfFailedAttempts >= FailedAttempts) {
		    	setForcedLocked(true);
		    }
			
			if (forcedLocked)  {
				throw new Exception("INVALID LOGIN - LOCKED");
		    }
		    else
				throw new Exception("INVALID LOGIN!");
			
		}
		else {
		    setLogonStatus(true);
		    if (maxLifeOfPassword > 0) {
				int tmpNum = maxLifeOfPassword - numOfDaysExpired;
				if (tmpNum < 1) {
					setForcedChangedPassword(true);
				}
		    }
		}

	}

	private void checkStatus() 
	    throws Exception
	{
		if ( MaxIdlePeriod > 0 )
		{
			if (numOfDaysNotLogged > MaxIdlePeriod)
				forcedLocked = true;
		}

		if (disabled ) {
			throw new Exception("INVALID LOGIN - DISABLED");
		}
		
		if (forcedLocked ) {
			throw new Exception("INVALID LOGIN - LOCKED");
		}

	}
	
	private String computeBCrypt(String aPassword)
	{
		GenPasswordIntf genPass = Variables.getPasswordClass();
		return genPass.encyptPassword(aPassword);
	}

	private boolean compareBCrypt(String aPassword, String hash)
	{
		try
		{
			GenPasswordIntf genPass = Variables.getPasswordClass();
			if (!genPass.comparePass(aPassword, hash))
    			return false;
    	else
    			return true;
		}
		catch ( Exception e )
		{
			return false;
		}
	}
	
}
