package com.hp.systinet.persistence;

/**
 * Dialects that can leave out read locks per thread.
 */
public interface NoLockDialect {
    /**
     * Indicates records should be read without lock. Should be set to false when records are set and no results
     * are returned.
     *
     * @param noLock indicates records should be read without lock
     */
    void setNoLock(boolean noLock);
}
