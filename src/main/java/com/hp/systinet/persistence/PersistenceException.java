/*
 * Unchecked, localizable exception for the persistence layer; its constructors pass an L10n
 * message, a cause, or both to LocalizedRuntimeException.
 */
package com.hp.systinet.persistence;

import org.hp.systinet.localization.L10n;
import org.hp.systinet.localization.LocalizedRuntimeException;

/**
 * Root exception for persistence except.
 *
 */
public class PersistenceException extends LocalizedRuntimeException {

	private static final long serialVersionUID = 1L;

	public PersistenceException() {
		super();
	}
	
	/**
	 * Only the cause is recorded; no localized message is passed to the superclass.
	 */
	public PersistenceException(Exception cause) {
		initCause(cause);
	}

	/**
	 * @param message localizable message
	 */
    public PersistenceException(L10n message) {
        super(message);
    }

    public PersistenceException(L10n message, Exception e) {
        super(message, e);
    }

}
