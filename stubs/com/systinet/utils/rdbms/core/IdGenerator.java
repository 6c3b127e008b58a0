/*
 * Stand-in for the database utilities' IdGenerator, which cannot be had here: it hands out ids
 * from blocks booked through HandlerFactory's SequenceBooker.
 */
package com.systinet.utils.rdbms.core;

import com.systinet.utils.rdbms.HandlerFactory;
import com.systinet.utils.rdbms.RdbmsCoreException;

import java.sql.SQLException;

public class IdGenerator {

    private static final String SEQUENCE_NAME = "ID_GENERATOR";

    private static final int BLOCK = 100;

    /**
     * The next id to hand out and the last one of the booked block; none is booked at first.
     */
    private static long next = 1;

    private static long limit = 0;

    private IdGenerator() {
    }

    /**
     * @return a new id, higher than all handed out before
     */
    public static synchronized Long nextValue() throws RdbmsCoreException {
        if (next > limit) {
            SequenceBooker booker = (SequenceBooker) HandlerFactory.getInstance(SequenceBooker.class.getName());
            booker.createSequence(SEQUENCE_NAME, 1, 1, true);
            try {
                limit = booker.allocate(SEQUENCE_NAME, BLOCK);
            } catch (SQLException e) {
                throw new RdbmsCoreException(e.getMessage(), e);
            }
            next = limit - BLOCK + 1;
        }
        return next++;
    }
}
