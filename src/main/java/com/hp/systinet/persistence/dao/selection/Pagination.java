package com.hp.systinet.persistence.dao.selection;

/**
 * Representation of one page: the index of its first record and the number of records in it.
 * A count of 0 asks for an empty page, a negative count for no limit.
 *
 */
public class Pagination {

    private final int first;

    private final int count;

    public Pagination(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getCount() {
        return count;
    }
}
