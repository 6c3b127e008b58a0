/*
 * Wraps a SequenceBooker from HandlerFactory so each operation runs in its own new, writable
 * transaction. Each method forwards its arguments, and any result, unchanged. The delegate is
 * resolved once, when the object is built.
 */
package com.hp.systinet.persistence.id;

import com.hp.systinet.persistence.PersistenceException;
import com.systinet.utils.rdbms.HandlerFactory;
import com.systinet.utils.rdbms.RdbmsCoreException;
import com.systinet.utils.rdbms.core.SequenceBooker;

import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class TransactionalSequenceBooker implements SequenceBooker {
    private static final Log log = LogFactory.getLog(TransactionalSequenceBooker.class.getName());

    private SequenceBooker sequenceBooker;


    public TransactionalSequenceBooker() {
        // A HandlerFactory lookup failure leaves the constructor as an unchecked
        // PersistenceException.
        init();
    }

    public void init() {
        try {
            sequenceBooker = (SequenceBooker)HandlerFactory.getInstance(SequenceBooker.class.getName());
        } catch (RdbmsCoreException e) {
            throw new PersistenceException(e);
        }
    }


    /**
     * REQUIRES_NEW suspends any caller transaction, so the booked block commits or rolls back
     * independently of it; Spring applies this only when the call goes through its transactional
     * proxy.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    public long allocate(String sequenceName, int block) throws SQLException, RdbmsCoreException {
        return sequenceBooker.allocate(sequenceName, block);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    public void createSequence(String sequenceName, long initValue, long step, boolean merge) throws RdbmsCoreException {
        sequenceBooker.createSequence(sequenceName, initValue, step, merge);
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    public boolean sequenceExists(String sequenceName) throws RdbmsCoreException {
        return sequenceBooker.sequenceExists(sequenceName);
    }
}
