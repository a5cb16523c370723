package com.cs.software.engine.util.mail;

/**
A mail message read from a POP3 server by POPClient.
@see      com.cs.software.engine.util.mail.POPClient
 */
public class MailMessage {

  /** 
  Message number on the POP3 server (as given to POPClient.deleteMessage).
  */
  private int     id;
  private String  from;
  private String  replyTo;
  private String  to;
  private String  subject;
  private String  date;
  private String  mimeVersion;
  private int     priority;
  private String  contentType;
  private String  body;

  public int getId() {
    return id;
  }

  public void setId(int aId) {
    id = aId;
  }

  public void setFrom(String aFrom) {
    from = aFrom;
  }

  public void setReplyTo(String aReplyTo) {
    replyTo = aReplyTo;
  }

  public void setTo(String aTo) {
    to = aTo;
  }

  public void setSubject(String aSubject) {
    subject = aSubject;
  }

  public void setDate(String aDate) {
    date = aDate;
  }

  public void setMimeVersion(String aMimeVersion) {
    mimeVersion = aMimeVersion;
  }

  public void setPriority(int aPriority) {
    priority = aPriority;
  }

  public void setContentType(String aContentType) {
    contentType = aContentType;
  }

  public void setBody(String aBody) {
    body = aBody;
  }

  /**
  The message as header lines, a blank line and the body.
  */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Id: " + id + "\r\n");
    sb.append("From: " + from + "\r\n");
    sb.append("Reply-To: " + replyTo + "\r\n");
    sb.append("To: " + to + "\r\n");
    sb.append("Subject: " + subject + "\r\n");
    sb.append("Date: " + date + "\r\n");
    sb.append("MIME-Version: " + mimeVersion + "\r\n");
    sb.append("X-Priority: " + priority + "\r\n");
    sb.append("Content-Type: " + contentType + "\r\n");
    sb.append("\r\n");
    sb.append(body);
    return sb.toString();
  }

}
// END OF MailMessage
