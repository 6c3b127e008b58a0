/*
 * Exercises the SQL Server dialect's per-thread no-lock switch, the JDBC4 dialect's NVARCHAR
 * mapping and the Oracle dialect's temporary-table setting. The no-lock flag is turned off after
 * each test on the test thread, because it is the thread's state and not the object's that carries
 * over.
 */
package com.hp.systinet.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.sql.Types;

import org.hibernate.LockMode;
import org.junit.After;
import org.junit.Test;

public class DialectsTest {

    /**
     * JUnit creates a new test instance for each method, so every test gets its own dialect
     * object.
     */
    private final SQLServerNoLockDialect noLockDialect = new SQLServerNoLockDialect();

    @After
    public void clearNoLock() {
        noLockDialect.setNoLock(false);
    }

    @Test
    public void noLockHintsPerLockMode() {
        // With the flag off, a READ lock adds no hint.
        assertEquals("T", noLockDialect.appendLockHint(LockMode.READ, "T"));
        noLockDialect.setNoLock(true);
        assertEquals("T with (nolock)", noLockDialect.appendLockHint(LockMode.READ, "T"));
        // An UPGRADE lock gets the update-lock hint while the flag is on.
        assertEquals("T with (updlock, rowlock)", noLockDialect.appendLockHint(LockMode.UPGRADE, "T"));
        noLockDialect.setNoLock(false);
        assertEquals("T", noLockDialect.appendLockHint(LockMode.NONE, "T"));
    }

    @Test
    public void noLockIsPerThread() throws Exception {
        noLockDialect.setNoLock(true);
        final String[] hint = new String[1];
        // The flag was set only on the test thread, so this thread sees it unset and gets no hint.
        Thread other = new Thread() {
            public void run() {
                hint[0] = noLockDialect.appendLockHint(LockMode.READ, "T");
            }
        };
        other.start();
        other.join();
        assertEquals("T", hint[0]);
        assertEquals("T with (nolock)", noLockDialect.appendLockHint(LockMode.READ, "T"));
    }

    @Test
    public void jdbc4DialectMapsNvarchar() {
        SQLServerJDBC4Dialect dialect = new SQLServerJDBC4Dialect();
        // The length argument becomes the size in the column type.
        assertEquals("nvarchar(40)", dialect.getTypeName(Types.NVARCHAR, 40, 0, 0));
        assertEquals("string", dialect.getHibernateTypeName(Types.NVARCHAR));
    }

    @Test
    public void oracleDialectKeepsTemporaryTableDdlInTransaction() {
        assertFalse(new Oracle10gNoTxTtDialect().performTemporaryTableDDLInIsolation());
    }
}
