/*
 * Tests UserPrincipal login with the admin user loaded by TestSchema.ensure, covering lockout
 * after failed attempts, a password change recorded in the history, and a Credentials token check.
 * Each test changes the shared user row and restores it in finally, so later tests can still log
 * in with the original password.
 */
package com.cs.software.engine.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cs.software.api.Variables;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.schema.TestSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Login of the user loaded from schemaDataConfig (admin / admin123), a password change kept in the
 * password history, and the Credentials token.
 */
public class UserLoginTest
{
	private static final String LOGIN = "admin";
	private static final String PASSWORD = "admin123";

	private String pool;

	@Before
	public void setUp() throws Exception
	{
		TestSchema.ensure();
		// Read after ensure, which points Variables.DS_MYSQL at the test database.
		pool = Variables.DS_MYSQL;
	}

	@Test
	public void loginLockedAfterFailedAttempts() throws Exception
	{
		try
		{
			// FailedAttempts minus one wrong logins get the plain refusal. With a limit of 3, i
			// takes the values 1 and 2, and the third wrong login gets the LOCKED message.
			for (int i = 1; i < UserPrincipal.FailedAttempts; i++) assertRefused(PASSWORD + "x");
			assertRefused(PASSWORD + "x", "INVALID LOGIN - LOCKED");
			// Once the user is locked, even the right password is refused.
			assertRefused(PASSWORD, "INVALID LOGIN - LOCKED");
		}
		finally
		{
			DataStoreUtil dataStore = new DataStoreUtil();
			dataStore.setDataStorePoolName(pool);
			// Clears the counter and the lock directly in the table, because after a lock no login
			// can reset them.
			dataStore.doSql("UPDATE cs_security_user SET FAILEDATTEMPTS = 0, FORCEDLOCKED = 0 WHERE LOGINID = ?", new ArrayList<Object>(Arrays.asList(LOGIN)));
		}
		assertTrue(new UserPrincipal().isValid(pool, LOGIN, PASSWORD, false));
	}

	@Test
	public void passwordChangeIsKeptInHistory() throws Exception
	{
		UserPrincipal user = new UserPrincipal();
		user.isValid(pool, LOGIN, PASSWORD, false);
		UserDB userDb = new UserDB();
		userDb.init(pool, user);
		Long userId = user.getUserId();
		int before = userDb.getPasswords(userId).size();
		try
		{
			user.setPlainTextPassword("changed456");
			userDb.save();
			assertEquals(1, userDb.updatePasswordHistory(userId, user.getPassword()));

			List<String> history = userDb.getPasswords(userId);
			// The history is capped at UniquePasswordCount. With 5 entries before and a cap of 5,
			// it stays at 5.
			assertEquals(Math.min(before + 1, UserPrincipal.UniquePasswordCount), history.size());
			assertTrue(history.contains(user.getPassword()));
			assertTrue(new UserPrincipal().isValid(pool, LOGIN, "changed456", false));
			assertRefused(PASSWORD);
		}
		finally
		{
			user.setPlainTextPassword(PASSWORD);
			// The refused login with the old password counted a failure, so the counter is reset
			// with the password.
			user.setNumberOfFailedAttempts(0);
			userDb.save();
		}
	}

	@Test
	public void tokenValidatedAndRefusedOnceChanged() throws Exception
	{
		Credentials credentials = new Credentials();
		credentials.setUserName(LOGIN);
		String token = credentials.getToken();

		Credentials check = new Credentials();
		assertTrue(check.validateToken("Bearer " + token));
		assertEquals(LOGIN, check.getUserName());

		int i = token.length() / 2;
		// Swapping the middle character between A and B makes sure the token really differs from
		// the original.
		String changed = token.substring(0, i) + (token.charAt(i) == 'A' ? 'B' : 'A') + token.substring(i + 1);
		assertFalse(new Credentials().validateToken("Bearer " + changed));
	}

	private void assertRefused(String aPassword) throws Exception
	{
		assertRefused(aPassword, "INVALID LOGIN!");
	}

	private void assertRefused(String aPassword, String aMessage) throws Exception
	{
		try
		{
			new UserPrincipal().isValid(pool, LOGIN, aPassword, false);
			fail("login accepted");
		}
		catch (Exception e)
		{
			// Both kinds of refusal arrive as exceptions, and their messages are compared exactly.
			assertEquals(aMessage, e.getMessage());
		}
	}
}
