package com.cs.software.engine.util.mail;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
Simple POP3 client.
@see      java.util.StringTokenizer
 */
public class POPClient {

  private static final int DEF_ERROR_CODE = -9119;
  /** 
  Common logger.
  */
  private static Logger cat = LoggerFactory.getLogger(POPClient.class.getName());  
  /** 
  Default pop port connection.
  */
  private static final int DEFAULT_PORT = 110;
  /** 
  Open socket of POP3 server.
  */
  private Socket                  socket;
  /** 
  BufferedReader object for monitoring input from POP3 server.
  */
  private BufferedReader          in;
  /** 
  Output filter to POP3 server.
  */
  private DataOutputStream        out;
  /** 
  POP3 server.
  */
  private String                  mailServer = "";
  /** 
  Username used to connect to POP3 server.
  */
  private String                  username = "";
  /** 
  Password used to connect to POP3 server.
  */
  private String                  password = "";
  /** 
  POP3 port used.
  */
  private int                     mailPort = DEFAULT_PORT;
  /** 
  Milliseconds to time out the connection.
  */
  private int                     timeout = 0;
  /** 
  Flag tell the class to delete the email immediately after reading it from the server.
  */
  private boolean                 delete = false;
  /** 
  Flag to know if the POPClient is actually connected to a POP3 server.
  */
  private boolean                 connected = false;
  
  /**
  Create and open the the connection for the POP3 session.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  }
  </pre></p>
   @see java.net.Socket
   @see java.io.BufferedReader
   @see java.io.DataOutputStream
   @see java.net.UnknownHostException
   @see java.io.IOException
   @exception POPException General POP exception.
  */
  public void connect() throws POPException {
    try {
      socket = new Socket(mailServer, mailPort);
      socket.setSoTimeout(timeout);
      in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      out = new DataOutputStream(socket.getOutputStream());
      connected = true;

      // get the connection message
      String tmp = in.readLine();
      cat.debug("Connected: " + tmp);

      // LOG into server
      out.writeBytes("USER " + username + "\r\n");
      tmp = in.readLine();
      cat.debug("User Returned: " + tmp);
      if(tmp == null || !tmp.startsWith("+OK")){disconnect();throw new POPException("USER refused: " + tmp);}

      out.writeBytes("PASS " + password + "\r\n");
      tmp = in.readLine();
      cat.debug("Pass Returned: " + tmp);
      if(tmp == null || !tmp.startsWith("+OK")){disconnect();throw new POPException("PASS refused: " + tmp);}
    }catch(java.net.UnknownHostException ex) {
      connected = false;
      throw new POPException(ex.getMessage());
    }catch(IOException ex) {
      connected = false;
      try{if(socket != null)socket.close();}catch(IOException e){}
      throw new POPException(ex.getMessage());
    }catch(Exception ex) {
      throw new POPException(ex.getMessage());
    }
  }

  /**
  Return the NUMBER of messages on the POP3 server.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  mm = pc.getMessageCount();
  }
  </pre></p>
   @see java.io.BufferedReader
   @see java.io.DataOutputStream
   @see java.io.IOException
   @exception POPException General POP exception.
  */
  public int getMessageCount() throws POPException {
    int i = 0;
    try{
      if(!connected)throw new POPException("POPClient not connected");

      out.writeBytes("STAT \r\n");            //this makes server return the message count
      String reply = in.readLine();           //reply should look like "+OK # #", where # is a number
      StringTokenizer st = new StringTokenizer(reply, " ");
      st.nextToken();                     // this gets rid of the +OK
      i = Integer.parseInt(st.nextToken());     // extract the first number, which is the message count
    }catch(IOException ex) {
      throw new POPException(ex.getMessage());
    }catch(Exception ex) {
      throw new POPException(ex.getMessage());
    }
    return i;
  }

  /**
  Return the UIDL of a particular message.
  Get the m'th unique ID of the emails.
    @param  message The number of the message whose UIDL is retrieved.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  String uidl = pc.getMessageUIDL(message);
  }
  </pre></p>
   @see java.io.BufferedReader
   @see java.io.DataOutputStream
   @see java.io.IOException
   @exception POPException General POP exception.
  */
  public String getMessageUIDL(int message) throws POPException {
    String uid = "";
    try{
      if(!connected)throw new POPException("POPClient not connected");

      out.writeBytes("UIDL " + message + "\r\n");
      String reply = in.readLine();
      if (reply.startsWith("-ERR"))throw new POPException("Message "+message+" does not exist");

      StringTokenizer st = new StringTokenizer(reply," ");
      st.nextToken(); // Discard the positive reply indicator
      st.nextToken(); // Discard the message number
      uid = st.nextToken(); // Get the unique id
    }catch(IOException ex) {
      throw new POPException(ex.getMessage());
    }catch(Exception ex) {
      throw new POPException(ex.getMessage());
    }
    return uid;
  }

  /**
  Return the top lines of the m'th message.
    @param  message Message number.
    @param  lines The number of lines to retrieve.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  String msg = pc.getTopOfMessage(message, lines);
  }
  </pre></p>
   @see java.io.BufferedReader
   @see java.io.DataOutputStream
   @see java.io.IOException
   @exception POPException General POP exception.
  */
  public String getTopOfMessage(int message, int lines) throws POPException {
    String result = "";
    StringBuffer stringMsg = new StringBuffer();
    String line, stemp;
    try{
      if(!connected)throw new POPException("POPClient not connected");

      out.writeBytes("TOP " + message + " " + lines + "\r\n");
      stemp = in.readLine();
      if(stemp.startsWith("-ERR"))throw new POPException("Message "+message+" does not exist");

      while(true) {
        line = in.readLine();
        stringMsg.append(line + "\r\n");
        if(line.equals("."))break;
      }
      result = stringMsg.toString();
    }catch(IOException ex) {
      throw new POPException(ex.getMessage());
    }catch(Exception ex) {
      throw new POPException(ex.getMessage());
    }
    return result;
  }

  /**
  Return message 'aMessageId' of this file in MailMessage format.
    @param  aMessageId Message number.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  MailMessage message = pc.getMessage(message);
  }
  </pre></p>
   @see java.io.BufferedReader
   @see java.io.DataOutputStream
   @see java.io.IOException
   @exception POPException General POP exception.
  */
  public MailMessage getMessage(int aMessageId) throws POPException {
    MailMessage message = null;
    String stemp, line;
    StringBuffer stringMsg = new StringBuffer();

    try{
      if(!connected)throw new POPException("POPClient not connected");

      out.writeBytes("RETR " + aMessageId + "\r\n");
      stemp = in.readLine();
      if(stemp.startsWith("-ERR"))throw new POPException("Message "+aMessageId+" does not exist");

      while(true) {
        line = in.readLine();
        stringMsg.append(line + "\r\n");
        if(line.equals("."))break;
      }
      // Set the message object
      message = setMessage(stringMsg.toString());
      message.setId(aMessageId);
      if(delete)deleteMessage(aMessageId);
    }catch(IOException ex) {
      throw new POPException(ex.getMessage());
    }catch(Exception ex) {
      throw new POPException(ex.getMessage());
    }

    return message;
  }

  /**
  Return all of the messages from the server in MailMessage array.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  MailMessage messages[] = pc.getAllMessages();
  }
  </pre></p>
   @see java.io.BufferedReader
   @see java.io.DataOutputStream
   @see java.io.IOException
   @exception POPException General POP exception.
  */
  public MailMessage[] getAllMessages() throws POPException {
    MailMessage messages[] = null;

    try{
      if(!connected)throw new POPException("POPClient not connected");

      int nbMessage = getMessageCount();
      messages = new MailMessage[nbMessage];

      for ( int i = 1; i <= nbMessage; i++ ){
        // For each email message get the message headers
        out.writeBytes("RETR " + i + "\r\n");
        String stemp = in.readLine();
        if(stemp.startsWith("-ERR"))throw new POPException("Message "+i+" does not exist");

        StringBuffer stringMsg = new StringBuffer();
        // Read all of this messages headers and data
        while(true) {
          String line = in.readLine();
          stringMsg.append(line + "\r\n");
          if(line.equals("."))break;
        }

        messages[i-1] = setMessage(stringMsg.toString());
        messages[i-1].setId(i);
        if(delete)deleteMessage(i);
      }
    }catch(IOException ex) {
      throw new POPException(ex.getMessage());
    }catch(Exception ex) {
      throw new POPException(ex.getMessage());
    }

    return messages;
  }

  /**
  Delete the message from the server.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  pc.deleteMessage(message.getId());
  }
  </pre></p>
   @param  aMessageId Message identifier.
   @see java.io.BufferedReader
   @see java.io.DataOutputStream
   @see java.io.IOException
   @exception POPException General POP exception.
  */
  public void deleteMessage(int aMessageId) throws POPException {
    try {
      if(!connected)throw new POPException("POPClient not connected");

      out.writeBytes("DELE " + aMessageId + "\r\n");
      String reply = in.readLine();
      if(reply.startsWith("-ERR"))throw new POPException("Message "+aMessageId+" does not exist");
    }catch(IOException ex) {
      throw new POPException(ex.getMessage());
    }catch(Exception ex) {
      throw new POPException(ex.getMessage());
    }
  }

  /**
  Disconnect from the POP3 server.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  ...
  pc.disconnect();
  }
  </pre></p>
   @see java.io.BufferedReader
   @see java.io.DataOutputStream
   @see java.io.IOException
   @exception POPException General POP exception.
  */
  public void disconnect() throws POPException {
    try{
      if(connected) {
        try {
          out.writeBytes("QUIT\r\n");
        } finally {
          connected = false;
          in.close();
          out.close();
          socket.close();
        }
      }
      connected = false;
    }catch(IOException ex) {
      throw new POPException(ex.getMessage());
    }catch(Exception ex) {
      throw new POPException(ex.getMessage());
    }
  }

  /**
  Set the name of the POP3 email server.
    @param  server POP3 e-mail server.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  ...
  pc.disconnect();
  }
  </pre></p>
  */
  public void setMailServer(String server) {
    mailServer = server;
  }

  /**
  Set the user name for this POP session.
    @param  user Account name.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  ...
  pc.disconnect();
  }
  </pre></p>
  */
  public void setUsername(String user) {
    username = user;
  }

  /**
  Set the milliseconds to time out the connection during the session.
    @param seconds Time out value in milliseconds.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.setTimeout(30000);
  pc.connect();
  ...
  pc.disconnect();
  }
  </pre></p>
  */
  public void setTimeout(int seconds) {
    timeout = seconds;
  }

  /**
  Set the password for this POP session.
    @param  pass Password for this POP3 session.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  ...
  pc.disconnect();
  }
  </pre></p>
  */
  public void setPassword(String pass) {
    password = pass;
  }

  /**
  Set the port for the POP3 server.  This defaults to 110.
    @param  port Port for this POP3 session.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.setMailPort(port);
  pc.connect();
  ...
  pc.disconnect();
  }
  </pre></p>
  */
  public void setMailPort(int port) {
    mailPort = port;
  }

  /**
  Set the flag to whether or not delete the emails immediately after
  reading them from the server.
    @param  enabled Immediately delete emails.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.setDelete(enabled);
  pc.connect();
  ...
  pc.disconnect();
  }
  </pre></p>
  */
  public void setDelete(boolean enabled) {
    delete = enabled;
  }

  /**
  Retrieve the connection status fot the POPClient object.
    @return <i>boolean</i> Connected to the POP3 server.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  if(pc.isConnected()) {
    // Grab messages
  }else{
    // error
  }
  }
  </pre></p>
  */
  public boolean isConnected() {
    return connected;
  }

  /**
  Retrieve the user name for this POP session.
    @return <i>String</i> Username for this POP3 session.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  ...
  pc.disconnect();
  System.out.println("Username: "+pc.getUsername());
  }
  </pre></p>
  */
  public String getUsername() {
    return username;
  }

  /**
  Retrieve the password for this POP session.
    @return <i>String</i> Password for this POP3 session.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  ...
  pc.disconnect();
  }
  </pre></p>
  */
  public String getPassword() {
    return password;
  }

  /**
  Retrieve the name of the POP3 e-mail server.
    @return <i>String</i> POP3 e-mail server.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  ...
  pc.disconnect();
  System.out.println("Server: "+pc.getMailServer());
  }
  </pre></p>
  */
  public String getMailServer() {
    return mailServer;
  }

  /**
  Retrieve the port for the POP3 server.  This defaults to 110.
    @return <i>int</i> Port for this POP3 session.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.connect();
  ...
  pc.disconnect();
  System.out.println("Mail Port: "+pc.getMailPort());
  }
  </pre></p>
  */
  public int getMailPort() {
    return mailPort;
  }

  /**
  Retrieve the milliseconds to time out the connection during the session.
    @return <i>int</i> Time out value in milliseconds.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.setTimeout(30000);
  pc.connect();
  ...
  pc.disconnect();
  System.out.println("Time Out: "+pc.getTimeout());
  }
  </pre></p>
  */
  public int getTimeout() {
    return timeout;
  }

  /**
  Retrieve the flag to whether or not delete the emails immediately after
  reading them from the server.
    @return <i>boolean</i> Immediate delete flag.
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  POPClient pc = new POPClient();
  pc.setMailServer("mail.example");
  pc.setUsername(username);
  pc.setPassword(password);
  pc.setDelete(enabled);
  pc.connect();
  ...
  pc.disconnect();
  System.out.println("Delete status: "+pc.isDelete());
  }
  </pre></p>
  */
  public boolean isDelete() {
    return delete;
  }

  /**
  Helper function for parsing email message.
  */
  private MailMessage setMessage(String smsg) {
    MailMessage message = new MailMessage();

    Vector<String> lines = setEmailLines(smsg);
    for(int i = 0; i < lines.size(); i++) {
      String line = lines.get(i);
      System.out.println("LINE: "+line);
      if(line.startsWith("From:")) {
        message.setFrom(setEmail(line.substring(6)));
      }else if(line.startsWith("Reply-To:")) {
        message.setReplyTo(line.substring(10));
      }else if(line.startsWith("To:")) {
        message.setTo(setEmail(line.substring(4)));
      }else if(line.startsWith("Subject:")) {
        message.setSubject(line.substring(9));
      }else if(line.startsWith("Date:")) {
        message.setDate(line.substring(6));
      }else if(line.startsWith("MIME-Version:")) {
        message.setMimeVersion(line.substring(14));
      }else if(line.startsWith("X-Priority:")) {
        message.setPriority(Integer.parseInt(new StringTokenizer(line.substring(12)).nextToken()));
      }else if(line.startsWith("Content-Type:")) {
        message.setContentType(line.substring(14));
      }else if(line.trim().equals("")) {
        // This is the body of the email
        StringBuffer sb = new StringBuffer();
        line = lines.get(++i);
        while(!line.equals(".")) {
          sb.append(line + "\r\n");
          line = lines.get(++i);
        }
        message.setBody(sb.toString());
      }
    }
    return message;
  }

  /**
  Helper function for parsing email message.
  */
  private Vector<String> setEmailLines(String text) {
    Vector<String> lines = new Vector<>();

    int endpos = 0;
    while(text.indexOf("\r\n") > -1){
      endpos = text.indexOf("\r\n");
      lines.add(text.substring(0, endpos));
      text = text.substring(endpos + 2);
    }
    return lines;
  }

  /**
  Helper function for parsing email message.
  */
  private String setEmail(String email) {
    String result = email;
    int length = email.length();

    // Take the address between angle brackets, if present
    int open, close;
    if(((open = email.indexOf('<')) != -1) && ((close = email.indexOf('>')) != -1)) {
      result = email.substring(open + 1, close);
    }

    return setEmailPad(result, length, false);
  }

  /**
  Helper function for parsing email message.
  */
  private String setEmailPad(String in, int length, boolean pad) {
    String result = in;
    if(pad && (result.length() < length)) {
      char[] padding = new char[length - result.length()];
      for(int i = 0; i < padding.length; i++)padding[i] = ' ';
      result = result + new String(padding);
    }
    if(result.length() > length)result = result.substring(0, length);
    return result;
  }

  public static void main(String[] argv) {

    try {
      String userName = null;
      String password = null;

      POPClient pc = new POPClient();
      pc.setMailServer("mail.example");
      pc.setUsername(userName);
      pc.setPassword(password);
      pc.connect();

      MailMessage[] mm = pc.getAllMessages();
      System.out.println("Number of Messages: "+mm.length);
      System.out.println(mm[0]);
    }catch(Exception e) {
      if (!cat.isDebugEnabled()) {
        cat.warn("Redirecting exception to log file: "+e);
      }else{
        cat.warn("Redirecting exception to log file: ", e);
      }
    }

    System.exit(0);
  }

  /**
  Get the default error number
  */
  public int getDefError(){
    return (DEF_ERROR_CODE);
  }

}
// END OF POPClient
