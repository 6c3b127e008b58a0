/*
 * Unchecked exception for reflection failures, optionally wrapping the underlying cause.
 */
package com.hp.systinet.persistence.reflect;

public class ReflectionException extends RuntimeException {
    
    public ReflectionException() {
    }
    
    public ReflectionException(Throwable cause) {
        super(cause);
    }
}
