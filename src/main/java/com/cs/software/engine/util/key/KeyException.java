package com.cs.software.engine.util.key;

public class KeyException extends Exception {

    private static final long serialVersionUID = -8806344292647359323L;

    /** Default error bus message identifier. */
    private static final int DEF_ERROR_CODE = -9119;
    

    public KeyException() {
        super();
    }

    public KeyException(String message) {
        super(message);
    }

    /** @return the default error number to use. */
    public int getDefError() {
        return DEF_ERROR_CODE;
    }
}
