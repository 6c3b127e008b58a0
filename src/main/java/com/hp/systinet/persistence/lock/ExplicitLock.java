package com.hp.systinet.persistence.lock;

/**
 * Locks entire database tables explicitly.
 *
 */
public interface ExplicitLock {

    /**
     * Locks the provided table to the current transaction for the duration of the current transaction. The lock prevents
     * other transactions from querying, modifying or locking the table.
     * <p>
     * In other words, the lock can be acquired for either querying or changing the table with instructing the database
     * to wait until all other locks on the table are finished and released by other transactions.
     * <p>
     * Table locking is ensured to work only against other transactions using the same method exclusively (in the same
     * resource representing a shared database instance).
     *
     * @param tableName name of the table to be locked (the native table name, not a JPA fully qualified class name)
     */
    void acquireExclusiveLock(String tableName);


    /**
     * Locks the provided table to the current transaction for the duration of the current transaction. The lock prevents
     * other transactions from modifying or locking the table, it allows to be read without locking.
     * <p>
     * In other words, the lock can be acquired for changing the table with instructing the database
     * to wait until all other locks on the table are finished and released by other transactions.
     * <p>
     * Table locking is ensured to work only against other transactions using the same lock method exclusively (in the same
     * resource representing a shared database instance).
     *
     * @param tableName name of the table to be locked (the native table name, not a JPA fully qualified class name)
     */
    void acquireSharedLock(String tableName);
}
