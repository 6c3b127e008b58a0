package com.hp.systinet.persistence.query;

import java.util.Iterator;

/**
 * This is an extension of java.util.Iterator
 * which defines an ability to close iterator resources (like cursor).
 *
 */
public interface ResultIterator<T> extends Iterator<T> {
    /**
     * Closes iterator related resources.
     */
    void close();
}
