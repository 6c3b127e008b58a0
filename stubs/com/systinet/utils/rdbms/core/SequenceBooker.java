/*
 * Stand-in for the database utilities' SequenceBooker interface, which cannot be had here.
 */
package com.systinet.utils.rdbms.core;

import com.systinet.utils.rdbms.RdbmsCoreException;

import java.sql.SQLException;

/**
 * Books blocks of values from named sequences.
 */
public interface SequenceBooker {

    /**
     * Books the next block values of the sequence.
     *
     * @return the limit of the block: the last value booked
     */
    long allocate(String sequenceName, int block) throws SQLException, RdbmsCoreException;

    /**
     * Creates a sequence that starts at initValue and moves by step; when merge is true an
     * existing sequence is kept, otherwise it is an error.
     */
    void createSequence(String sequenceName, long initValue, long step, boolean merge) throws RdbmsCoreException;

    boolean sequenceExists(String sequenceName) throws RdbmsCoreException;
}
