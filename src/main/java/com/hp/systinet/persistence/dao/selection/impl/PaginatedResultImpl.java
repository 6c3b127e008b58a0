/*
 * Immutable holder that pairs one page of records with a total count and the pagination that
 * produced it. Each getter returns the reference or value the constructor stored.
 */
package com.hp.systinet.persistence.dao.selection.impl;

import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;

import java.util.List;

public class PaginatedResultImpl<T> implements PaginatedResult<T> {

    private final List<T> records;

    private final int count;

    private final Pagination pagination;

    public PaginatedResultImpl(List<T> records, int count, Pagination pagination) {
        this.records = records;
        this.count = count;
        this.pagination = pagination;
    }

    public List<T> getRecords() {
        return records;
    }

    /**
     * Returns the count exactly as passed in; nothing here checks it against the size of the
     * record list.
     */
    public int getTotalCount() {
        return count;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
