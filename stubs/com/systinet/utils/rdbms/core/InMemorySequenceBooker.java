/*
 * Stand-in for the database utilities' table-backed sequence booker, which cannot be had here:
 * it keeps the sequences in memory, safe across threads.
 */
package com.systinet.utils.rdbms.core;

import com.systinet.utils.rdbms.RdbmsCoreException;

import java.util.HashMap;
import java.util.Map;

public class InMemorySequenceBooker implements SequenceBooker {

    /**
     * Per sequence: the next value to book and the step.
     */
    private final Map<String, long[]> sequences = new HashMap<String, long[]>();

    public synchronized long allocate(String sequenceName, int block) throws RdbmsCoreException {
        long[] sequence = sequences.get(sequenceName);
        if (sequence == null) {
            throw new RdbmsCoreException("Unknown sequence: " + sequenceName);
        }
        long limit = sequence[0] + (block - 1) * sequence[1];
        sequence[0] = limit + sequence[1];
        return limit;
    }

    public synchronized void createSequence(String sequenceName, long initValue, long step, boolean merge)
            throws RdbmsCoreException {
        if (sequences.containsKey(sequenceName)) {
            if (!merge) {
                throw new RdbmsCoreException("Sequence already exists: " + sequenceName);
            }
        } else {
            sequences.put(sequenceName, new long[] {initValue, step});
        }
    }

    public synchronized boolean sequenceExists(String sequenceName) {
        return sequences.containsKey(sequenceName);
    }
}
