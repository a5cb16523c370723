package com.cs.software.engine.util.mail;

/**
 * Provides a demonstration of the MailMsg class
 */

public class TestApp
{
  private static final int DEF_ERROR_CODE = -9119;
  public TestApp() {
    // Replace the relay/sender/subject with appropriate values
    // Keep the receiver as your own name.
    try {
      MailMsg msg = new MailMsg();
      msg.init("company.example");
      msg.initMsg();
      msg.setFrom("test@gmail.com");
      msg.setTo("test@hotmail.com"); //your alias here
      msg.setSubject("Here is a test");
      msg.setBody("Test the body");
      msg.send();
      
    } catch(Exception e) {
      System.out.println(e);
    }
    // Message is sent now. Leave the app.
    System.exit(0);
  }
    
  public static void main(String args[]) {
    new TestApp();
  }
  public int getDefError() {
    return DEF_ERROR_CODE;
  }
}
