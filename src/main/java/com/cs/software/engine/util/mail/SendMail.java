package com.cs.software.engine.util.mail;

import com.cs.software.engine.util.CommandLine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
SendMail.java  test class for sending mail
@see      javax.mail
@see      com.cs.software.engine.util.CommandLine
 */
public  class SendMail {
  /**
  the default error number
  */
  private static final int DEF_ERROR_CODE = -9119;
  /** 
  Common logger.
  */
  private static Logger cat = LoggerFactory.getLogger(SendMail.class.getName());    
  /** 
  Default SMTP server.
  */
  public static String     SMTP_DEFAULT = "mail.example";

  private CommandLine      cmdLine;
  private BufferedReader   in;

  public static void main(String argv[]) {
    new SendMail(argv);
  }

  /**
  <strong>SendMail</strong><br>
  Public constructor for SendMail.java
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  SendMail sm = new SendMail(argv);
  }
  </pre></p>
    @param argv Command line arguments.
    @see com.cs.software.engine.util.CommandLine
  */
  public SendMail(String[] argv) {
    String subject = null, to, from = null;
    String mailer = new String ("SendMail");
    String mailhost = new String(SMTP_DEFAULT);
    boolean debug = false;
    in = new BufferedReader(new InputStreamReader(System.in));

    // Set the command line
    int err = setCommandLine(argv);
    if(err != 0)System.exit(err);

    try{
      to = new String("");
      for (int i=0; i < cmdLine.getParamCount("t"); i++){
        if (i == 0) {
          to = new String (cmdLine.getParam("t", i));
        }else{
          to += " "+cmdLine.getParam("t", i);
        }
      }
      System.out.println("To: "+to);
      debug = cmdLine.getParamSwitch("d");

      subject = cmdLine.getParam("s");
      if(subject == null){
        System.out.print("Subject: ");
        System.out.flush();
        subject = in.readLine();
      }else{
        System.out.println("Subject: "+subject);
      }
      Properties props = System.getProperties();
      mailhost = cmdLine.getParam("M");
      if(mailhost != null)props.put("mail.smtp.host", mailhost);

      Session session = Session.getDefaultInstance(props, null);
      if (debug)session.setDebug(true);
      Message msg = new MimeMessage (session);

      from = cmdLine.getParam("o");
      if(from != null){
        msg.setFrom(new InternetAddress (from));
      }else{
        msg.setFrom();
      }

      msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, false));
      if(cmdLine.getParam("c") != null)msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cmdLine.getParam("c"), false));
      if(cmdLine.getParam("b") != null)msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(cmdLine.getParam("b"), false));
      msg.setSubject (subject);

      collect(in, msg);
      msg.setHeader  ("X-Mailer", mailer);
      msg.setSentDate(new Date());

      Transport.send(msg);
      System.out.println("\nMail was sent successfully.");
    }catch(Exception e) {
      if (!cat.isDebugEnabled()) {
        cat.warn("Redirecting exception to log file: "+e);
      }else{
        cat.warn("Redirecting exception to log file: ", e);
      }
    }
  }

  /**
  Set the command line arguments into the class.
    @param argv Command line arguments.
    @return <i>int</i> Value of the success of the command line arguments.
    @see com.cs.software.engine.util.CommandLine
  */
  public int setCommandLine(String[] argv){
    cmdLine = new CommandLine("SendMail", "1.0");

    // Set the program's user (command line parameter) set
    cmdLine.initArg("T",  false, 1, null, "Protocol");
    cmdLine.initArg("H",  false, 1, null, "Host Name");
    cmdLine.initArg("U",  false, 1, null, "User");
    cmdLine.initArg("P",  false, 1, null, "Password");
    cmdLine.initArg("M",  false, 1,"mail.example", "SMTP Mail Host Name");
    cmdLine.initArg("f",  false, 1, null, "");
    cmdLine.initArg("s",  false, 1, null, "Subject");
    cmdLine.initArg("o",  false, 1, null, "From");
    cmdLine.initArg("c",  false, 1, null, "CC");
    cmdLine.initArg("b",  false, 1, null, "BCC");
    cmdLine.initArg("L",  false, 1, null, "");
    cmdLine.initArg("d",  false);
    cmdLine.initArg("t",  true, -1, null, "to");

    return(cmdLine.setArgs(argv));
  }

  /**
  Read all lines from the reader and set them as the message text.
  */
  public void collect(BufferedReader in,Message msg) throws MessagingException, IOException {
    StringBuffer sb = new StringBuffer();
    String line;
    while ((line = in.readLine()) != null) {
      sb.append(line);   // build up message.
      sb.append("\n");
    }
    msg.setText(sb.toString());
  }

  /**
  Get the default error number
  */
  public int getDefError(){
    return (DEF_ERROR_CODE);
  }

}
// END OF SendMail
