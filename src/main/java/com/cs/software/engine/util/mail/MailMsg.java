package com.cs.software.engine.util.mail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends email like SimpleMailMsg, through javax.mail, with extra body sections
 * (e.g. an HTML version of the body) added by addBodySection.
 * The SMTP port is javax.mail's: the mail.smtp.port system property, else 25.
 */
public class MailMsg {
  private List<String> to = new ArrayList<>();
  private List<String[]> sections = new ArrayList<>();
  private String body;
  private String subject;
  private String from;
  private String mailHost;

  public MailMsg() {
    body = " ";
    mailHost = SimpleMailMsg.SMTP_DEFAULT;
    subject = " ";
  }

  public void init(String aMailHost) {
    if (aMailHost == null) {
      mailHost = SimpleMailMsg.SMTP_DEFAULT;
    } else {
      mailHost = aMailHost;
    }
  }

  public void initMsg() {
    to.clear();
    sections.clear();
  }
  public void setTo(String aTo) {
    to.add(aTo);
  }
  public void setFrom(String aFrom) {
    from = aFrom;
  }
  public void setSubject(String aSubject) {
    if (aSubject == null) {
      subject = " ";
    } else {
      subject = aSubject;
    }
  }
  /**
   * sets the message body (the plain text part).
   * @param aMsgBody
   */
  public void setBody(String aMsgBody) {
    if (aMsgBody == null) {
      body = " ";
    } else {
      body = aMsgBody;
    }
  }
  /**
   * adds an alternative version of the body, sent after the plain text part.
   * @param aBody the section content
   * @param aContentType its content type, e.g. "text/html; charset=utf-8"
   */
  public void addBodySection(String aBody, String aContentType) {
    sections.add(new String[] {aBody, aContentType});
  }
  /**
   * sends the email message through the mail host set by init.
   * @exception java.lang.Exception
   */
  public void send() throws Exception {
    Properties props = new Properties();
    props.putAll(System.getProperties());
    props.put("mail.smtp.host", mailHost);
    MimeMessage msg = new MimeMessage(Session.getInstance(props));
    if (from != null) {
      msg.setFrom(new InternetAddress(from));
    } else {
      msg.setFrom();
    }
    msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(String.join(",", to), false));
    msg.setSubject(subject, "utf-8");
    msg.setSentDate(new Date());
    if (sections.isEmpty()) {
      msg.setText(body, "utf-8");
    } else {
      MimeMultipart multipart = new MimeMultipart("alternative");
      MimeBodyPart part = new MimeBodyPart();
      part.setText(body, "utf-8");
      multipart.addBodyPart(part);
      for (String[] section : sections) {
        part = new MimeBodyPart();
        part.setContent(section[0], section[1]);
        multipart.addBodyPart(part);
      }
      msg.setContent(multipart);
    }
    Transport.send(msg);
  }
}
