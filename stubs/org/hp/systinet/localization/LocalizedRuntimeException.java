/*
 * Stand-in for the localization library's LocalizedRuntimeException, which cannot be had here:
 * a runtime exception whose message is the text of an L10n.
 */
package org.hp.systinet.localization;

public class LocalizedRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public LocalizedRuntimeException() {
    }

    public LocalizedRuntimeException(L10n message) {
        super(message.toString());
    }

    public LocalizedRuntimeException(L10n message, Throwable cause) {
        super(message.toString(), cause);
    }
}
