/*
 * Stand-in for the database utilities' RdbmsCoreException, which cannot be had here.
 */
package com.systinet.utils.rdbms;

public class RdbmsCoreException extends Exception {
    private static final long serialVersionUID = 1L;

    public RdbmsCoreException(String message) {
        super(message);
    }

    public RdbmsCoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
