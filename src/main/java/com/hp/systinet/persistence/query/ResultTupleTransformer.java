package com.hp.systinet.persistence.query;

/**
 * Transformer of query results (one tuple = one object). It converts a result tuple (several objects-fields)
 * into one result object.
 *
 */
public interface ResultTupleTransformer<T> {
    /**
     * Transforms the result tuple into one object.
     *
     * @param sqlResultTupple result columns translated to given objects.
     * @return transformed result object.
     */
    T transformTuple(Object[] sqlResultTupple);

}
