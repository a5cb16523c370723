/*
 * Sends mail through SendMail, SimpleMailMsg and MailMsg to a GreenMail SMTP server started for
 * each test on free ports. It then reads each recipient's inbox from GreenMail to check the
 * subject, sender, Cc header, body and MIME parts. SendMail runs as a separate process, with the
 * SMTP port passed on its command line. The other two senders run in this JVM.
 */
package com.cs.software.engine.util.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

/**
 * SendMail, SimpleMailMsg and MailMsg deliver to an in-process GreenMail SMTP server (free port on 127.0.0.1).
 */
public class MailSendTest {

	private static final String A = "anna@x.example";
	private static final String B = "bert@x.example";
	private static final String C = "carl@x.example";

	private GreenMail greenMail;
	private int smtpPort;

	@Before
	public void setUp() {
		// dynamicPort picks free ports, so runs in parallel do not clash.
		greenMail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3));
		greenMail.start();
		smtpPort = greenMail.getSmtp().getPort();
		// Cleared in tearDown, so later tests in this JVM do not inherit a dead port.
		System.setProperty("mail.smtp.port", String.valueOf(smtpPort));
	}

	@After
	public void tearDown() {
		System.clearProperty("mail.smtp.port");
		greenMail.stop();
	}

	/** the one mail in the mailbox of anAddress */
	private MimeMessage onlyMail(String anAddress) throws Exception {
		List<StoredMessage> messages = greenMail.getManagers().getImapHostManager()
			.getInbox(greenMail.getUserManager().getUserByEmail(anAddress)).getMessages();
		// Exactly one message proves each recipient got the mail once and not a copy per header.
		assertEquals("mails for " + anAddress, 1, messages.size());
		return messages.get(0).getMimeMessage();
	}

	/**
	 * Runs SendMail's main in its own JVM (it may call System.exit, and javax.mail's default Session
	 * of this JVM is already GreenMail's own).
	 * @param aText - what SendMail reads from standard input
	 * @return the exit code, then the output
	 */
	private String[] runSendMail(String aText, String... args) throws Exception {
		// A child JVM does not see this JVM's system properties, so the port is passed as -D.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-Dmail.smtp.port=" + smtpPort, "-cp", System.getProperty("java.class.path"), SendMail.class.getName());
		pb.command().addAll(Arrays.asList(args));
		pb.redirectErrorStream(true);
		Process process = pb.start();
		process.getOutputStream().write(aText.getBytes(StandardCharsets.UTF_8));
		// Closing standard input marks the end of the text SendMail reads.
		process.getOutputStream().close();
		// Output is read to the end before waitFor, so the child cannot stall on a full pipe.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new String[] {String.valueOf(process.waitFor()), output};
	}

	@Test
	public void sendMailDeliversTheTextToEachToCcAndBccRecipient() throws Exception {
		String[] run = runSendMail("Line one\nLine two\n", "-t", A, "-c", B, "-b", C, "-s", "Subject", "-o", "from@x.example", "-M", "127.0.0.1", "-d");

		assertTrue(run[1], run[1].contains("Mail was sent successfully."));
		assertTrue(run[1], run[1].contains("DEBUG SMTP"));
		for (String to : new String[] {A, B, C}) {
			MimeMessage mail = onlyMail(to);
			assertEquals("Subject", mail.getSubject());
			assertEquals("from@x.example", mail.getFrom()[0].toString());
			assertEquals(B, mail.getHeader("Cc", ","));
			// Line ends arrive as CRLF, and the final newline of the input is not in the body.
			assertEquals("Line one\r\nLine two", GreenMailUtil.getBody(mail));
			assertFalse(GreenMailUtil.getHeaders(mail), GreenMailUtil.getHeaders(mail).contains(C));
		}
	}

	@Test
	public void sendMailWithoutToPrintsUsageAndExitsWithCode() throws Exception {
		String[] run = runSendMail("", "-s", "Subject", "-M", "127.0.0.1");

		assertEquals("3", run[0]);
		assertTrue(run[1], run[1].contains("Missing required argument: -t"));
		assertTrue(run[1], run[1].contains("Usage:"));
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	public void simpleMailMsgSendsTextToTwoRecipients() throws Exception {
		SimpleMailMsg smm = new SimpleMailMsg();
		smm.setTo(A);
		smm.setTo(B);
		smm.setFrom("Workflow@x.example");
		smm.setSubject("Test Simple Mail");
		// A line starting with a dot must reach the recipient unchanged.
		smm.setBody("This is a test of SimpleMailMsg\r\n.dot line");
		smm.send("127.0.0.1", smtpPort);

		for (String to : new String[] {A, B}) {
			MimeMessage mail = onlyMail(to);
			assertEquals("Test Simple Mail", mail.getSubject());
			assertEquals("This is a test of SimpleMailMsg\r\n.dot line", GreenMailUtil.getBody(mail));
		}
	}

	@Test
	public void simpleMailMsgSendsToCcAndBccRecipients() throws Exception {
		SimpleMailMsg smm = new SimpleMailMsg();
		smm.setTo(A);
		smm.setCc(B);
		smm.setBcc(C);
		smm.setFrom("Workflow@x.example");
		smm.setSubject("Copies");
		smm.setBody("Copy body");
		smm.send("127.0.0.1", smtpPort);

		for (String to : new String[] {A, B, C}) {
			MimeMessage mail = onlyMail(to);
			assertEquals("Copies", mail.getSubject());
			assertEquals(B, mail.getHeader("Cc", ","));
			assertFalse(GreenMailUtil.getHeaders(mail), GreenMailUtil.getHeaders(mail).contains(C));
		}
	}

	@Test
	public void mailMsgSendsHtmlToTwoRecipients() throws Exception {
		// The non-ASCII check mark tests that the utf-8 charset carries through.
		String html = "<!DOCTYPE html><html><body><p>Accept \u2713</p></body></html>";
		MailMsg msg = new MailMsg();
		msg.init("127.0.0.1");
		// initMsg comes after init and before the setters fill the message.
		msg.initMsg();
		msg.setFrom("sender@x.example");
		msg.setSubject("Test HTML");
		msg.setBody("Accept");
		msg.addBodySection(html, "text/html; charset=utf-8");
		msg.setTo(A);
		msg.setTo(B);
		msg.send();

		for (String to : new String[] {A, B}) {
			MimeMessage mail = onlyMail(to);
			assertEquals("Test HTML", mail.getSubject());
			MimeMultipart parts = (MimeMultipart) mail.getContent();
			// Part 0 holds the text from setBody and part 1 the section added by addBodySection,
			// in that order.
			assertEquals(2, parts.getCount());
			assertEquals("Accept", parts.getBodyPart(0).getContent());
			assertTrue(parts.getBodyPart(1).isMimeType("text/html"));
			assertEquals(html, parts.getBodyPart(1).getContent());
		}
	}
}
