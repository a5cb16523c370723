/*
 * Sends a text message over a raw SMTP conversation on a socket. Callers fill in recipients,
 * sender, subject and body through the setters and then call send, which calls createMessage to
 * turn that state into a table of commands, each paired with the reply prefix the server must
 * answer with. format builds the DATA payload from the same fields, and singleLine keeps each
 * value placed into a command or header on one line. send walks the table in order and reads each
 * full reply before moving on. After a failed step it still tries QUIT, then throws the failing
 * reply.
 */
package com.cs.software.engine.util.mail;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple means of sending email from an application.
 *
 */
public class SimpleMailMsg {
  private static final int DEF_ERROR_CODE = -9119;
  private static Logger cat = LoggerFactory.getLogger(SimpleMailMsg.class.getName());
  public static final String SMTP_DEFAULT = "company.example";
  private final static String SPACE = " ";
  /**
   * Standard SMTP port, used by the no-argument send.
   */
  public final int SMTP_PORT = 25;
  /**
   * Column indexes into each steps row: the text to write, then the prefix the reply must start
   * with.
   */
  private final int COMMAND = 0;
  private final int REPLY = 1;
  /**
   * Each list holds space-separated addresses in one buffer and stays null until its setter is
   * first called; the matching count decides whether to create the buffer or append to it.
   */
  private StringBuffer to = null;
  private StringBuffer cc = null;
  private StringBuffer bcc = null;
  private StringBuffer bodyStr;
  private String subject;
  private String from;
  private String mailHost;
  private int toCount = 0;
  private int ccCount = 0;
  private int bccCount = 0;
  /**
   * Rebuilt by every createMessage call, so each send starts from the current field values.
   */
  private String steps [][];
  
  public SimpleMailMsg() {
    bodyStr = new StringBuffer(" ");
    mailHost = SMTP_DEFAULT;
    subject = " ";
  }

  public void init(String aMailHost) {
    if (aMailHost == null) {
      mailHost = SMTP_DEFAULT;
    } else {
      mailHost = aMailHost;
    }
  }
  
  /**
   * Clears only the recipient lists; sender, subject, body and host carry over to the next
   * message.
   */
  public void initMsg() {
    to = null;
    cc = null;
    bcc = null;
    toCount = 0;
    ccCount = 0;
    bccCount = 0;
  }
  /**
   * The first call since initMsg creates the buffer and later calls append after a space, so
   * setTo("a") then setTo("b") gives "a b".
   */
  public void setTo(String aTo) {
    //set the to
    if (toCount == 0) {
    	to = new StringBuffer(aTo);
    } else {
    	to.append(SPACE + aTo);
    }
    toCount ++;
  }
  public void setCc(String aCc) {
    //set the cc
    if (ccCount == 0) {
    	cc = new StringBuffer(aCc);
    } else {
    	cc.append(SPACE + aCc);
    }

    ccCount ++;
  }
  public void setBcc(String aBcc) {
	if (bccCount == 0) {
		bcc = new StringBuffer(aBcc);
	} else {
	    bcc.append(SPACE + aBcc);
	}
    bccCount ++;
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
   * creates a commands in a two dimensional struture to be sent to the SMTP server.
   * @exception java.net.UnknownHostException
   */
  public void createMessage() throws UnknownHostException {
    // Row 0 has an empty command so that send only reads the server greeting; row 3 is a
    // placeholder that is replaced below by one RCPT row per recipient.
    steps = new String [][] {{"",                                     "2"},
                             {"HELO " + InetAddress.getLocalHost().getHostName() + "\r\n",   "2"},
                             {"MAIL FROM: <" + singleLine(from) + ">\r\n",        "2"},
                             {"RCPT TO: <" + singleLine(to) + ">\r\n",            "2"},
                             {"DATA\r\n",                             "354"},
                             {format() + "\r\n.\r\n",                 "2"},
                             {"QUIT\r\n",                             "2"}
                            }; 
    // one RCPT TO per address (steps[3] stands for them all)
    String rcpts = to.toString();
    // Requires at least one setTo call since initMsg, because to.toString() runs on the buffer
    // unchecked; cc and bcc are optional.
    if (cc != null) {
      rcpts += SPACE + cc;
    }
    if (bcc != null) {
      rcpts += SPACE + bcc;
    }
    // With to "a b" and cc "c", rcpts is "a b c" and toList has three entries; runs of spaces
    // count as one separator.
    String[] toList = rcpts.trim().split(" +");
    // Seven rows minus the placeholder plus one per recipient, so two recipients give eight rows.
    String[][] allSteps = new String [steps.length - 1 + toList.length][];
    for (int i = 0; i < 3; i++) {
      allSteps[i] = steps[i];
    }
    for (int i = 0; i < toList.length; i++) {
      allSteps[3 + i] = new String[] {"RCPT TO: <" + singleLine(toList[i]) + ">\r\n", "2"};
    }
    // With two recipients, DATA, the payload and QUIT move from rows 4 to 6 into rows 5 to 7.
    for (int i = 4; i < steps.length; i++) {
      allSteps[toList.length + i - 1] = steps[i];
    }
    steps = allSteps;
  }
  /**
   * formats the data section.
   * @return the headers followed by the message body
   */
  protected String format() {
    // Room for the body plus an estimate for the headers, so the buffer seldom has to grow.
    StringBuffer data = new StringBuffer((bodyStr.length() + 256));
    data.append("Date: ");
    // Locale.US keeps day and month names in English whatever the default locale is.
    data.append(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date()));     //add new Date
    data.append("\r\nFrom: ");
    data.append(singleLine(from));
    data.append("\r\nSubject: ");
    data.append(singleLine(subject));
    data.append("\r\nTo: ");
    // Turns the space-separated list into a comma list, so "a@x b@y" becomes "a@x, b@y".
    data.append(singleLine(to.toString()).trim().replaceAll(" +", ", "));
    // Bcc addresses get RCPT commands but no header, so the other recipients do not see them.
    if (cc != null) {
      data.append("\r\nCc: ");
      data.append(singleLine(cc.toString()).trim().replaceAll(" +", ", "));
    }
    data.append("\r\n\r\n");
    String body = bodyStr.toString();
    // Doubles a dot at the start of any body line, so the server never reads a lone "." line as
    // the end of data; ".x\n.y" becomes "..x\n..y".
    if (body.startsWith(".")) {
      data.append('.');
    }
    data.append(body.replace("\n.", "\n.."));
    return data.toString();
  }
  /**
   * renders a value on a single line for use in a command or header.
   * @param value
   * @return the value with line breaks replaced by spaces
   */
  private static String singleLine(Object value) {
    // A null value becomes the text "null" through String.valueOf.
    return String.valueOf(value).replace('\r', ' ').replace('\n', ' ');
  }
  /**
   * sends the email message using the default smtp server and port
   * @exception java.lang.Exception
   * @exception java.net.UnknownHostException
   * @exception java.io.IOException
   */
  public void send() throws Exception, UnknownHostException, IOException {
    send(mailHost, SMTP_PORT);
  }
  /**
   * send the email message using the user specified smtp server and port
   * @param mailhost
   * @param port
   * @exception java.lang.Exception
   * @exception java.net.UnknownHostException
   * @exception java.io.IOException
   */
  public void send(String mailhost, int port) throws Exception, UnknownHostException, IOException {
    Socket socket = null;
    
    createMessage();
    
    // The socket opens before the try, so a failed connect throws with nothing left to close.
    socket = new Socket(InetAddress.getByName(mailhost), port);
    try {
      DataOutputStream out = new DataOutputStream(socket.getOutputStream());
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      String  inLine;
      // Index of the next row in steps; the loop ends once it passes the last row.
      int     state = 0; //COMMAND
      String  error = null;
      while (state < steps.length ) {
        // writeBytes sends only the low eight bits of each char.
        out.writeBytes(steps[state][COMMAND]);
        out.flush();
        //get the completion reply code
        //since the format of a reply to the mail commands is <resultCode> <readable_result> 
        do {
          // A closed connection reports any earlier failed reply first, so the first error is not
          // hidden.
          inLine = in.readLine();
          if (inLine == null) {
            if (error != null) {
              throw new Exception(error);
            }
            throw new IOException("connection closed by server");
          }
        } while (inLine.charAt(3) != ' ');
        // Matches on the prefix only, so "250 OK" passes a "2" step and DATA needs a reply that
        // starts with "354".
        if (inLine.startsWith(steps[state][REPLY])) {
          state++;
        } else {
          // on failure skip ahead to QUIT, or stop if QUIT itself failed
          error = inLine;
          // A failure on RCPT in a seven-row table jumps to row 6 (QUIT); if QUIT then succeeds,
          // state becomes 7 and the loop ends with error still set. A failure on QUIT itself ends
          // the loop at once.
          state = state < (steps.length - 1) ? (steps.length - 1) : steps.length;
        }
      }
        // Throws the first rejected reply text after QUIT has been tried.
        if(error != null) throw new Exception(error);
    } finally {
      if (socket != null) {
        socket.close();
      }
    }
  }
  /**
   * sets the message body.
   * @param aMsgBody
   */
  public void setBody(String aMsgBody) {
    // A null body becomes a single space, the same default the constructor sets.
    if (aMsgBody == null) {
      bodyStr = new StringBuffer(" ");
    } else {
      bodyStr = new StringBuffer(aMsgBody);
    }
  }
  public static void main(String[] args) {
	  MailMsg msg = new MailMsg();
	  msg.init(SMTP_DEFAULT);
	  msg.initMsg();
	  msg.setFrom("Workflow@company.example");
	  msg.setSubject("Test HTML");
	  
	  StringBuffer bodyBuf = new StringBuffer();
	  bodyBuf.append("<!DOCTYPE html><html>");
	  bodyBuf.append("<head>");
	  bodyBuf.append("<title>Workflow Email</title>");
	  bodyBuf.append("</head>");
	  bodyBuf.append("<body>");
	  bodyBuf.append("<form id=\"mailform\" method=\"post\" action=\"mailto:jane.doe@company.example\">");
	  bodyBuf.append("<table>");
	  bodyBuf.append("<tr><td>[Client HTML Body Will Go Here]</td></tr>");
	  bodyBuf.append("<tr><td></td></tr>");
	  bodyBuf.append("<tr><td></td></tr>");
	  bodyBuf.append("<tr><td>");
	  bodyBuf.append("<a href=\"mailto:jane.doe@company.example?Subject=Workflow&Body=ID:1234567890:Accept\n Reason Code:\" style=\"font-size:16px; font-weight: bold; font-family: Helvetica, Arial, sans-serif; text-decoration: none; line-height:40px; width:100%; display:inline-block\"><span style=\"color: green\">Accept</span></a>");
	  bodyBuf.append("</td></tr>");
	  bodyBuf.append("<tr><td></td></tr>");
	  bodyBuf.append("<tr><td>");
	  bodyBuf.append("<a href=\"mailto:jane.doe@company.example?Subject=Workflow&Body=ID:1234567890:Reject\n Reason Code:\" style=\"font-size:16px; font-weight: bold; font-family: Helvetica, Arial, sans-serif; text-decoration: none; line-height:40px; width:100%; display:inline-block\"><span style=\"color: red\">Reject</span></a>");
	  bodyBuf.append("</td></tr>");
	  bodyBuf.append("<tr><td>Reject (Please Select a Reason Code)");
	  bodyBuf.append("</td></tr>");
	  bodyBuf.append("<tr><td>");
	  bodyBuf.append("<a href=\"mailto:jane.doe@company.example?Subject=Workflow&Body=ID:1234567890:Reject Reason Code: Reason 1\" style=\"font-size:16px; font-weight: bold; font-family: Helvetica, Arial, sans-serif; text-decoration: none; line-height:40px; width:100%; display:inline-block\"><span style=\"color: red\">Reason 1</span></a>");
	  bodyBuf.append("</td></tr>");
	  bodyBuf.append("<tr><td>");
	  bodyBuf.append("<a href=\"mailto:jane.doe@company.example?Subject=Workflow&Body=ID:1234567890:Reject Reason Code: Reason 2\" style=\"font-size:16px; font-weight: bold; font-family: Helvetica, Arial, sans-serif; text-decoration: none; line-height:40px; width:100%; display:inline-block\"><span style=\"color: red\">Reason 2</span></a>");
	  bodyBuf.append("</td></tr>");
	  bodyBuf.append("</form>");
	  bodyBuf.append("</table>");
	  bodyBuf.append("</body></html>");
	  msg.setBody(bodyBuf.toString());
	  msg.addBodySection(bodyBuf.toString(), "text/html; charset=utf-8");
	  msg.setFrom("sender@company.example");
     
	  SimpleMailMsg smm = new SimpleMailMsg();
	  smm.setTo("jane.doe@company.example");
      smm.setFrom("Workflow@company.example");
      smm.setSubject("Test Simple Mail2");
      smm.setBody("This is a test of SimpleMailMsg");
      smm.init(null);
	  try {
        msg.setTo("jane.doe@company.example");
		msg.send();
      }
      catch (Exception e) {
        // Without debug logging only the exception's text is logged; with it, the stack trace is
        // logged as well.
        if (!cat.isDebugEnabled()) {
          cat.warn("Redirecting exception to log file: " + e);
        } else {
          cat.warn("Redirecting exception to log file: ", e);
        }
      }
  } 
  public int getDefError() {
    return DEF_ERROR_CODE;
  }
}
