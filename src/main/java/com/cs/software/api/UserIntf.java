/*
 * A login user exposed as a Principal: name, email, phone, login id, numeric user id and password.
 * It also holds password policy state: failed attempt count, last logon and password change dates,
 * forced change and lock flags, and never-expires. The expiry date, the day counts for expiry and
 * not-logged, the created and changed audit dates and users, and the locale can only be set here,
 * not read.
 */
package com.cs.software.api;

import java.security.Principal;
import java.util.Date;
import java.util.Locale;

public interface UserIntf extends Principal {
	public String getFirstName();
	public void setFirstName(String aName);
	public String getLastName();
	public void setLastName(String aName);
	public String getEmail();
	public void setEmail(String anEmail);
	public String getCellPhone();
	public void setCellPhone(String aPhone);
	public String getLoginId();
	public void setLoginId(String aLoginId);
	public long getUserId();
	public void setUserId(long anUserId);
	public String getPassword();
	public void setPassword(String aPassword);
	public int getNumberOfFailedAttempts();
	public void setNumberOfFailedAttempts(int aNumOfFailedAttempts);
	public Date getLastLogonDate();
	public void setLastLogonDate(Date aDate);
	public Date getLastPasswordChangedDate();
	public void setLastPasswordChangedDate(Date aDate);
	public void setExpiredDate(Date anExpiredDate);
	public boolean isForcedChangedPassword();
	public void setForcedChangedPassword(boolean aFlag);
	public boolean isForcedLocked();
	public void setForcedLocked(boolean aFlag);
	public boolean isPasswordNeverExpires();
	public void setPasswordNeverExpires(boolean aFlag);
	public void setNumOfDaysExpired(int aDays);
	public void setNumOfdaysNotLogged(int aDays);
	public void setCreatedDate(Date val);
	public void setChangedDate(Date val);
	/**
	 * createdBy and changedBy take long ids, the same type as getUserId.
	 */
	public void setCreatedBy(long createdBy);
	public void setChangedBy(long changedBy);
	public void setUserLocale(Locale anUserLocale);
}
