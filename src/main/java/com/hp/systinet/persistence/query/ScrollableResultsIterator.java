/*
 * Adapts a Hibernate ScrollableResults cursor to an iterator, turning each row into one object
 * through the given transformer. hasNext reads one row ahead and caches the transformed object,
 * which next returns and clears. After close releases the cursor, hasNext reports no more
 * elements.
 */
package com.hp.systinet.persistence.query;

import java.util.NoSuchElementException;

import org.hibernate.ScrollableResults;

public class ScrollableResultsIterator<R> implements ResultIterator<R> {
    private final ResultTupleTransformer<R> transformer;
    private ScrollableResults scrollableResults;

    private R result;

    public ScrollableResultsIterator(ScrollableResults scrollableResults, ResultTupleTransformer<R> transformer) {
        this.scrollableResults = scrollableResults;
        this.transformer = transformer;
    }

    public void close() {
        if (scrollableResults != null) {
            scrollableResults.close();
            scrollableResults = null;
        }
    }

    public boolean hasNext() {
        // A cached object lets hasNext be called repeatedly without advancing the cursor.
        if (result != null) {
            return true;
        } else if (scrollableResults != null && scrollableResults.next()) {
            result = transformer.transformTuple(scrollableResults.get());
            return true;
        } else {
            return false;
        }
    }

    public R next() {
        if (hasNext()) {
            R tmpResult = result;
            result = null; // not to get it twice
            return tmpResult;
        } else {
            throw new NoSuchElementException();
        }
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

}
