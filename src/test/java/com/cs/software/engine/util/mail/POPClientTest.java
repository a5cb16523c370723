/*
 * Reads, counts and deletes mail with POPClient against a GreenMail POP3 server started for each
 * test on free ports. Mail is put in the mailbox through GreenMail's SMTP side and read back as
 * POPClient's text with CRLF line ends. Each test connects, reads and disconnects. A deletion
 * shows up only on a fresh connection, and a wrong password must raise POPException and leave the
 * client disconnected.
 */
package com.cs.software.engine.util.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * POPClient against an in-process GreenMail POP3 server (free ports on 127.0.0.1).
 */
public class POPClientTest {

	private static final String USER = "reader@x.example";

	private GreenMail greenMail;

	@Before
	public void setUp() {
		greenMail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3));
		greenMail.start();
		// Creates the mailbox, with login "reader" and password "secret", that client logs into.
		greenMail.setUser(USER, "reader", "secret");
	}

	@After
	public void tearDown() {
		greenMail.stop();
	}

	private POPClient client(String aPassword) {
		POPClient pc = new POPClient();
		pc.setMailServer("127.0.0.1");
		pc.setMailPort(greenMail.getPop3().getPort());
		pc.setUsername("reader");
		pc.setPassword(aPassword);
		// 5000 ms keeps a stalled connection from hanging the test.
		pc.setTimeout(5000);
		return pc;
	}

	@Test
	public void readsCountsAndDeletesMails() throws Exception {
		ServerSetup smtp = greenMail.getSmtp().getServerSetup();
		GreenMailUtil.sendTextEmail(USER, "sender@x.example", "First", "Body one", smtp);
		GreenMailUtil.sendTextEmail(USER, "sender@x.example", "Second", "Body two", smtp);

		POPClient pc = client("secret");
		pc.connect();
		assertEquals(2, pc.getMessageCount());
		MailMessage[] mails = pc.getAllMessages();
		assertEquals(2, mails.length);
		String first = mails[0].toString();
		assertTrue(first, first.contains("From: sender@x.example\r\n"));
		assertTrue(first, first.contains("To: " + USER + "\r\n"));
		assertTrue(first, first.contains("Subject: First\r\n"));
		// The Date header must be present with a 20xx year.
		assertTrue(first, first.matches("(?s).*\r\nDate: [^\r]*20\\d\\d[^\r]*\r\n.*"));
		assertTrue(first, first.contains("Body one\r\n"));
		// Messages are numbered from 1, so 2 is the second mail.
		String second = pc.getMessage(2).toString();
		assertTrue(second, second.contains("Subject: Second\r\n"));
		assertTrue(second, second.contains("Body two\r\n"));

		pc.deleteMessage(mails[0].getId());
		// POP3 removes mail marked for deletion when the session ends, so the count is checked on
		// a new connection.
		pc.disconnect();

		pc = client("secret");
		pc.connect();
		assertEquals(1, pc.getMessageCount());
		assertTrue(pc.getMessage(1).toString().contains("Subject: Second\r\n"));
		pc.disconnect();
	}

	@Test
	public void readsAMailWithANamedSenderAndATextPriority() throws Exception {
		MimeMessage mail = GreenMailUtil.createTextEmail(USER, "sender@x.example", "Named", "Body one", greenMail.getSmtp().getServerSetup());
		mail.setFrom(new InternetAddress("sender@x.example", "Sender Name"));
		mail.setHeader("X-Priority", "3 (Normal)");
		GreenMailUtil.sendMimeMessage(mail);

		POPClient pc = client("secret");
		pc.connect();
		String text = pc.getMessage(1).toString();
		pc.disconnect();
		assertTrue(text, text.contains("From: sender@x.example\r\n"));
		assertTrue(text, text.contains("X-Priority: 3\r\n"));
		// One blank line separates headers from body, never two.
		assertTrue(text, text.endsWith("\r\n\r\nBody one\r\n"));
		assertFalse(text, text.contains("\r\n\r\n\r\n"));
	}

	@Test
	public void wrongPasswordIsReported() throws Exception {
		POPClient pc = client("wrong");
		try {
			pc.connect();
			fail("login with a wrong password succeeded");
		} catch (POPException e) {
			// The server's -ERR reply to PASS is kept in the message.
			assertTrue(e.getMessage(), e.getMessage().startsWith("PASS refused: -ERR"));
		}
		assertFalse(pc.isConnected());
	}
}
