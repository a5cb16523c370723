package com.cs.software.engine.security;

import com.cs.software.api.UserIntf;
import com.cs.software.engine.datastore.DataStoreTableIntf;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.datastore.DatabaseQuery;
import com.cs.software.engine.datastore.database.TableAccess;
import com.cs.software.engine.util.DateUtil;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserDB
{
	//----Class Statics-----------------------------------------
	private static Logger cat = LoggerFactory.getLogger(UserDB.class.getName());

	private static final int    ERROR = -2838;
	private static final String NAME  = "Security User DB";


	//----Instance Members--------------------------------------
	private String poolName;
	private TableAccess     userTable;
	private DatabaseQuery   databaseQuery;

	private List<String>  passwordList;
	private UserIntf      user;
	private String      loginId;
	private Date        expDate = null;

	private DataStoreUtil dataStore;

	/**
	 ** Constructor.
	 **
	 **/
	public UserDB()
	{
		super();

		//Initialize Instance Members.
		this.user          = null;
		this.loginId       = "";
		this.passwordList  = null;
		this.databaseQuery = null;
	}


	/**
	 ** Initialize the object with the database pool name and a specified 
	 ** myUser.
	 **
	 ** @param aDatabasePoolName	The database pool name.
	 ** @param anUser			The myUser associated to the login session.
	 */
	public void init(String aDatabasePoolName, UserIntf anUser)
	{
		this.poolName = aDatabasePoolName;
		this.user     = anUser;

		if(this.user == null)
		{
			this.user = new UserPrincipal();
		}
	}


	/**
	 ** Access function to get the user principal <i>(read only)</i>.
	 ** 
	 ** @return		The currently set user principal.
	 */
	public UserIntf getUser() { return this.user; }


	/**
	 ** Access function to set the user.
	 **
	 **	@param anUser		The user to be set.
	 */
	public void setUser(UserIntf anUser) { this.user = anUser; }


	/**
	 **	Access function to get the user principal <i>(read only)</i>.
	 **	
	 **	@return		The currently set user principal.
	 */
	public Principal getUserPrincipal() { return this.user; }


	/**
	 ** Will open the Database if needed.
	 **
	 ** @throws Exception		Thrown if an message is encountered while opening
	 **							the database connection.
	 */
	private void openDatabase() throws Exception
	{
		if (databaseQuery == null)
		{
			databaseQuery = new DatabaseQuery(poolName);
		}
	}


	/**
	 ** Will store the user information into the associated database.
	 **
	 ** @throws	Exception		Thrown if an message is encountered while given
	 **							the user information.
	 */
	public void save() throws Exception
	{

		try
		{
			this.openDatabase();
			if (userTable == null)
				userTable = new TableAccess(poolName, "cs_security_user");

			String loginId = this.user.getLoginId();
			if ( (loginId != null) && (!loginId.isEmpty()) )
			{
				Map<String, Object> userData = new HashMap<String, Object> ();
				userData.put("LOGINID" , loginId);
				userData.put("PASSWORD" , this.user.getPassword());
				userData.put("EXPIREDDATE" , this.expDate);
				userData.put("LASTLOGINDATE" , this.user.getLastLogonDate());
				userData.put("LASTCHANGEDPASSWORDDATE" , this.user.getLastPasswordChangedDate());
				userData.put("PASSWORDNEVEREXPIRES" , new Boolean (this.user.isPasswordNeverExpires()));
				userData.put("FORCEDPASSWORDCHANGE" , new Boolean(this.user.isForcedChangedPassword()));
				userData.put("FAILEDATTEMPTS" , new Integer(this.user.getNumberOfFailedAttempts()));
				userData.put("FORCEDLOCKED" , new Boolean(this.user.isForcedLocked()));
				userData.put("FIRSTNAME" , this.user.getFirstName());
				userData.put("LASTNAME" , this.user.getLastName());
				userData.put("EMAIL" , this.user.getEmail());
				userData.put("CELLPHONE" , this.user.getCellPhone());

				long userId = this.user.getUserId();
				if (userId > 0)
				{
					userData.put("USERID" , new Long(this.user.getUserId()));
					userTable.applyTableData(databaseQuery, DataStoreTableIntf.TABLE_UPDATE, userData);
				}
				else
				{
					userTable.applyTableData(databaseQuery, DataStoreTableIntf.TABLE_INSERT, userData);
					this.user.setUserId(userTable.getIdentityLongValue());
				}
			}
		}
		catch (Exception e)
		{
			 e.printStackTrace();
			if (!cat.isDebugEnabled())
				cat.warn("Error logging Message to database: " + e);
			else
				cat.warn("Error logging Message to database: ", e);
			throw e;
		}
		finally
		{
			try
			{
				if (databaseQuery != null)
				{
					databaseQuery.cleanUp();
					databaseQuery = null;
				}
			}
			catch (Exception se)
			{
				cat.error("Failed committing the new Message to Database: " + se);
			}
		}
	}


	/**
	 ** Will store in memory the given myUser data for the specified login name or.
	 **
	 ** @param aLoginId			Either the loginName or the myUser ID identifying
	 **						the user to retrieve.
	 **
	 ** @throws	Exception		Thrown if an message is encountered while setting
	 **						the user information.
	 */
	public void setUserData(String aLoginId)
		throws Exception
	{
		String userLookupRef = "SecUserLookup";
		String userLookup    = "SELECT * FROM cs_security_user WHERE LOGINID = ?";

		this.setData(aLoginId, userLookupRef, userLookup);
	}

	
	/*
	** Set the data for the user
	**
	** @param  aLookupId		The id can be the LOGINID or the USERID
	** @param  aQueryRef		The label of the lookup
	** @param  aUserQuery		The query to be used
	**
	*/
	private void setData(String aLookupId, 
	   				     String aQueryRef,
					     String aUserQuery)
	throws Exception
	{
		this.openDatabase();
		List<Object> params = new ArrayList<Object>();
		params.add(aLookupId);
		databaseQuery.doQuery(aQueryRef, aUserQuery, params, false);

		DataView view = databaseQuery.getDataView(aQueryRef);

		if(view.getRowCount() != 1)
		{
			throw(new Exception("Invalid Login"));
		}

		user.setUserId((Long) view.getField(0,"USERID"));
		user.setLoginId(view.getFieldStr(0,"LOGINID"));
		String tmpPass = view.getFieldStr(0,"PASSWORD");
		user.setPassword(tmpPass.trim());

		Date expiredDate = (Date) view.getField(0,"EXPIREDDATE");
		if(expiredDate != null)
		{
			user.setExpiredDate(expiredDate);
			this.expDate = expiredDate;
		}

		String tmpFirstName = view.getFieldStr(0,"FIRSTNAME");
		if(tmpFirstName != null)
			user.setFirstName(tmpFirstName.trim());

		String tmpLastName = view.getFieldStr(0,"LASTNAME");
		if(tmpLastName != null)
			user.setLastName(tmpLastName.trim());

		String tmpEmail = view.getFieldStr(0,"EMAIL");
		if(tmpEmail != null)
			user.setEmail(tmpEmail.trim());


		String tmpPhone = view.getFieldStr(0,"CELLPHONE");
		if(tmpPhone != null)
			user.setCellPhone(tmpPhone.trim());

		Integer failedAttempts = (Integer) view.getField(0,"FAILEDATTEMPTS");
		if(failedAttempts != null)
		{
			user.setNumberOfFailedAttempts(failedAttempts.intValue());
		}

		DateUtil dateUtil = new DateUtil();
		Date current = new Date();
		Date lastChangedPass = (Date)view.getField(0,"LASTCHANGEDPASSWORDDATE");

		if(lastChangedPass != null)
		{
			user.setNumOfDaysExpired(dateUtil.getDateDiffInDays(current, lastChangedPass));
			user.setLastPasswordChangedDate(lastChangedPass);
		}
		else
		{
			user.setLastPasswordChangedDate(current);
		}

		Boolean forced = (Boolean)view.getField(0,"FORCEDPASSWORDCHANGE");
		if(forced != null)
		{
			user.setForcedChangedPassword(
				(forced.booleanValue()));
		}

		forced = (Boolean)view.getField(0,"FORCEDLOCKED");
		if(forced != null)
			user.setForcedLocked(forced.booleanValue());

		forced = (Boolean)view.getField(0,"PASSWORDNEVEREXPIRES");
		if(forced != null)
		{
			user.setPasswordNeverExpires(
				forced.booleanValue());
		}

		Date lastLogon =  (Date)view.getField(0,"LASTLOGINDATE");

		if(lastLogon != null)
		{
			user.setLastLogonDate(lastLogon);
			user.setNumOfdaysNotLogged(
				dateUtil.getDateDiffInDays(
					current, lastLogon));

		}
		Object tmp ;
		String tmpLocaleStr = view.getFieldStr(0,"USERLOCALE");
		if((tmpLocaleStr == null) || (tmpLocaleStr.equals("")))
		{
			user.setUserLocale(Locale.getDefault());
		}
		else
		{
			String language = "";
			String country = "";
			String variant = "";
			int field = 1;
			StringBuffer buf = new StringBuffer();
			for(int i = 0;
				i < tmpLocaleStr.length();
				i++)
			{
				char ch = tmpLocaleStr.charAt(i);
				if(ch == '_')
				{
					switch(field)
					{
					case 1:
						language = buf.toString();
						break;
					case 2:
						country = buf.toString();
						break;
					case 3:
						variant = buf.toString();
						break;
					default:
						break;
					}
					buf = new StringBuffer();
					field++;
				}
				else
				{
					buf.append(ch);
				}
			}

			switch(field)
			{
			case 1:
				language = buf.toString();
				break;
			case 2:
				country = buf.toString();
				break;
			case 3:
				variant = buf.toString();
				break;
			default:
				break;
			}
			user.setUserLocale(
				new Locale(language, country, variant));
		}

		tmp = view.getField(0,"CHANGEDBY");

		if(tmp == null)
		{
			tmp = new Long(1);
		}

		user.setChangedBy((Long)tmp);

		tmp = view.getField(0,"CREATEDBY");
		if(tmp == null)
		{
			tmp = new Long(1);
		}

		user.setCreatedBy((Long)tmp);

		tmp = view.getField(0,"CHANGEDDATE");
		if(tmp == null)
		{
			tmp = new Date();
		}
		user.setChangedDate((Date)tmp);


		tmp = view.getField(0,"CREATEDDATE");
		if(tmp == null)
		{
			tmp = new Date();
		}
		user.setCreatedDate((Date)tmp);

	}

	/**
	 ** Instantiate a new myUser.
	 **
	 ** @return	The reference to the newly instantiated myUser.
	 */
	public UserIntf getUserIntf()
	{
		return(new UserPrincipal());
	}


	/**
	 ** Instantiate a new myUser.
	 **
	 ** @return					The newly instantiated and initialized myUser.
	 ** @throws Exception		Thrown if the user can not be found or there
	 **							are database connectivity problems.
	 */
	public UserIntf getUserIntf(Long anUserId)
		throws Exception
	{
		this.user = new UserPrincipal();

		String userLookupRef = "SecUserLookup";
		String userLookup    = "SELECT * FROM cs_security_user WHERE USERID = ?";

		this.setData(anUserId.toString(), userLookupRef, userLookup);

		return(this.user);
	}


	/**
	 **	Gets the list of old passwords associated to the specified user.
	 **	
	 **	@param anUserId		The id of the known user.
	 **
	 **	@return				The list of past passwords.
	 **	
	 **	@exception Exception	Thrown if there was an exception in getting the 
	 **						list of passwords.
	 */
	public List<String> getPasswords(Long anUserId)
		throws Exception
	{
		if (this.passwordList != null)
			this.passwordList.clear();
		else
			this.passwordList = new ArrayList<String>();

		try
		{
			if(dataStore == null)
			{
				// Data Store Utility

				dataStore = new DataStoreUtil();
				dataStore.setDataStorePoolName(this.poolName);
			}

			String sqlStr = "SELECT * FROM cs_security_pwhistory WHERE USERID = ?";

			List<Object> params = new ArrayList<Object>();
			params.add(anUserId);
			DataView view =  dataStore.getData("PWHistoryList",sqlStr, params);

			int rowCount = view.getRowCount();
			for (int i = 0; i < rowCount; i++)
				this.passwordList.add(view.getFieldStr(i, "PASSWORD"));
		}
		catch(Exception se)
		{
			cat.warn("Getting Password List SQL Exception: " + se);
			throw new Exception("Getting Password List SQL Exception: " + se);
		}

		return(this.passwordList);
	}


	/**
	 **	Will update the list of old passwords for the specified user, 
	 **	including the new password set.
	 **
	 **	@param anUserId			The id of the known user.
	 **	@param aNewPassword		The new password to be added.
	 **
	 **	@return					Number of rows affected in updating the list of 
	 **							passwords for the specified user.
	 **
	 **	@exception Exception	Thrown if there was an exception in updating the 
	 **							list of passwords.
	 */
	public int updatePasswordHistory(Long anUserId, String aNewPassword)
		throws Exception
	{
		TableAccess  bssSecPasswordHistory = new TableAccess(poolName, "cs_security_pwhistory");
		Map<String, Object> params = new HashMap<String,Object>();

		params.put("USERID" , anUserId);
		params.put("PASSWORD",  aNewPassword);

		// Password History
		int maxHistory = UserPrincipal.UniquePasswordCount - 1;
		if(this.passwordList != null)
		{
			if(this.passwordList.size() > maxHistory)
			{
				// get the first password in the list
				String pw = this.passwordList.get(0);
				try
				{
					if(dataStore == null)
					{
						// Data Store Utility
						dataStore = new DataStoreUtil();
						dataStore.setDataStorePoolName(this.poolName);
					}
	
					String sqlStrDel = "DELETE FROM cs_security_pwhistory WHERE USERID = ? AND PASSWORD = ?";
					
					List<Object> delParams = new ArrayList<Object>();
					delParams.add(anUserId);
					delParams.add(pw);
		
					dataStore.doSql(sqlStrDel,delParams);
				}
				catch(Exception e)
				{
					cat.warn("Error removing password from history: " + e);
				}
			}
		}

		int numRows = 1;

		try
		{
			this.openDatabase();
			bssSecPasswordHistory.applyTableData(databaseQuery, DataStoreTableIntf.TABLE_INSERT, params);
			return(numRows);
		}
		catch(Exception e)
		{
			cat.warn("Updating Password List Exception: " + e);
			throw new Exception("Updating Password List Exception: " + e);
		}
	}


	//------------------------------------------------------------
	//  Inherited object methods.
	//------------------------------------------------------------

	/**
	* Return a hash code for this object.
	*
	* @return	An integer value that is this object's hash code.
	*/
	@Override
	public int hashCode()
	{
		return super.hashCode() + loginId.hashCode();
	}


	/**
	 ** Returns the name of this object.
	 **
	 ** @return		The name of this object.
	 */
	public String getName() { return(NAME); }


	/**
	 ** Retrieve an error return code generated in this object.
	 **
	 ** @return		The last error generated in this object.
	 */
	public static int getError() { return(ERROR); }
}
