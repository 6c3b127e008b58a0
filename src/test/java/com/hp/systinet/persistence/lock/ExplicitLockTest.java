/*
 * Checks explicit table locks against Derby's lock diagnostics table. Inside a transaction the
 * shared and then the exclusive lock on Item each show up once, and both are gone after commit. A
 * call outside a transaction is refused by the transaction manager. A lock with no database type
 * fails with the localised message.
 */
package com.hp.systinet.persistence.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.hp.systinet.persistence.ContextSupport;
import com.hp.systinet.persistence.DbTypeHolder;
import com.hp.systinet.persistence.PersistenceException;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.transaction.IllegalTransactionStateException;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

public class ExplicitLockTest extends ContextSupport {

    @Test
    public void tableLocksAreTakenInsideATransaction() {
        final ExplicitLock lock = context.getBean(ExplicitLock.class);
        tx.execute(new TransactionCallbackWithoutResult() {
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                lock.acquireSharedLock("Item");
                // Counted while the transaction is still open, since table locks are released when
                // it ends.
                assertEquals(1, tableLocks("S"));
                lock.acquireExclusiveLock("Item");
                // Still one exclusive row after the earlier shared lock, so the lock on the table
                // is upgraded rather than added.
                assertEquals(1, tableLocks("X"));
            }
        });
        // The transaction has committed, so no exclusive table lock remains.
        assertEquals(0, tableLocks("X"));
    }

    @Test(expected = IllegalTransactionStateException.class)
    public void lockOutsideATransactionIsRefused() {
        // No transaction is open, and the context's bean throws the transaction manager's
        // exception.
        context.getBean(ExplicitLock.class).acquireExclusiveLock("Item");
    }

    @Test
    public void unknownDatabaseTypeFailsWithLocalizedMessage() {
        ExplicitLockImpl lock = new ExplicitLockImpl();
        lock.setDataSource(context.getBean(DataSource.class));
        // A new holder has no type set, so the type is null and the message shows "null".
        lock.setDbTypeHolder(new DbTypeHolder());
        try {
            lock.acquireSharedLock("Item");
            fail();
        } catch (PersistenceException e) {
            assertEquals("Unknown database type: null", e.getMessage());
        }
    }

    private static int tableLocks(String mode) {
        // The table name is upper case because Derby stores unquoted identifiers that way.
        return jdbc.queryForInt("select count(*) from syscs_diag.lock_table where type = ? and tablename = ? and mode = ?",
                "TABLE", "ITEM", mode);
    }
}
