/*
 * Runs a native table-locking statement, picked by the database type that DbTypeHolder reports on
 * each call, through the JdbcTemplate inherited from JdbcDaoSupport. The class-level MANDATORY
 * propagation makes every lock call join a transaction that is already active; Spring refuses the
 * call otherwise. The lock then lasts until that transaction ends.
 */
package com.hp.systinet.persistence.lock;

import com.hp.systinet.persistence.DbType;
import com.hp.systinet.persistence.DbTypeHolder;
import com.hp.systinet.persistence.PersistenceException;
import com.hp.systinet.persistence.l10n.L10nPersistenceUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * ExplicitLock implementation for Oracle, MS SQL, and DB2 RDBMS.
 *
 */
@Transactional(readOnly = false, propagation = Propagation.MANDATORY)
public class ExplicitLockImpl extends JdbcDaoSupport implements ExplicitLock {
    private DbTypeHolder dbTypeHolder;


    @Autowired
    public void setDbTypeHolder(DbTypeHolder dbTypeHolder) {
        this.dbTypeHolder = dbTypeHolder;
    }

    /**
     * @see ExplicitLock#acquireExclusiveLock(String)
     */
    public void acquireExclusiveLock(String tableName) {
        DbType dbType = dbTypeHolder.getDbType();
        // the following queries cause the current transaction to block until a full lock is achieved
        String query;
        // Oracle and DB2 share the LOCK TABLE syntax. The table name is concatenated straight into
        // the SQL, so it must be the native table name.
        if (dbType == DbType.oracle || dbType == DbType.db2) {
            query = "LOCK TABLE " + tableName + " IN EXCLUSIVE MODE";
        } else if (dbType == DbType.mssql) {
            // For MS SQL the TABLOCKX hint takes the exclusive lock, and WHERE 1=2 keeps the
            // select from returning any row.
            query = "SELECT 0 FROM " + tableName + " WITH (TABLOCKX) WHERE 1=2";

        } else {
            // Any other type, including a null from the holder, fails with a localized
            // unknown_db_type message.
            throw new PersistenceException(new L10nPersistenceUtils("unknown_db_type").arg(dbType));
        }
        getJdbcTemplate().execute(query);
    }

    public void acquireSharedLock(String tableName) {
        DbType dbType = dbTypeHolder.getDbType();

        // the following queries cause the current transaction to block until a full lock is achieved
        String query;
        if (dbType == DbType.oracle || dbType == DbType.db2) {
            query = "LOCK TABLE " + tableName + " IN SHARE MODE";
        } else if (dbType == DbType.mssql) {
            // HOLDLOCK keeps the shared TABLOCK until the transaction ends instead of releasing it
            // right after the read.
            query = "SELECT 0 FROM " + tableName + " WITH (TABLOCK, HOLDLOCK)";
        } else {
            throw new PersistenceException(new L10nPersistenceUtils("unknown_db_type").arg(dbType));
        }
        getJdbcTemplate().execute(query);
    }

}
