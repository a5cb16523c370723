package com.cs.software.engine.util.mail;

/**
General POP exception.
*/
public class POPException extends Exception {

  /**
  Default serial ID
  */
  private static final long serialVersionUID = 4636753116081937239L;

  /**
  the default error number
  */
  private static final int DEF_ERROR_CODE = -9119;
  
  /**
  <strong>POPException</strong><br>
  Public constructor for POPException.java
  <p>
  <strong>Usage Information: </strong><br>
  <pre>
  {@code
  try{
    // Do something
  }catch(Exception e) {
    throw new POPException(e.toString());
  }
  }
  </pre></p>
    @param description General POP exception.
  */
  public POPException(String description) {
    super(description);
  }

  /**
  Get the default error number
  */
  public int getDefError(){
    return (DEF_ERROR_CODE);
  }

}
// END OF POPException
