/*
 * SQL Server dialect whose lock hint depends on the lock mode and a per-thread flag. Modes above
 * READ get update row locks; otherwise tables are read with nolock while setNoLock(true) is in
 * effect on the current thread.
 */
package com.hp.systinet.persistence;

import org.hibernate.LockMode;
import org.hibernate.dialect.SQLServerDialect;

public class SQLServerNoLockDialect extends SQLServerDialect implements NoLockDialect {
    private static final ThreadLocal<Boolean> noLockThreadlocal = new ThreadLocal<Boolean>();

    @Override
    public String appendLockHint(LockMode mode, String tableName) {
        if (mode.greaterThan(LockMode.READ)) {
            return tableName + " with (updlock, rowlock)";
        } else if (noLockThreadlocal.get() != null) {
            return tableName + " with (nolock)";
        } else {
            return tableName;
        }
    }

    public void setNoLock(boolean noLock) {
        if (noLock) {
            noLockThreadlocal.set(Boolean.TRUE);
        } else {
            // The entry is removed rather than set to FALSE, because appendLockHint only checks
            // whether the value is non-null.
            noLockThreadlocal.remove();
        }
    }
}
