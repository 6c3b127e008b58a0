package com.hp.systinet.persistence.dao.selection;

/**
 * Representation of one page: the index of its first record and the number of records in it.
 * BasicHibernateDao's query methods read a count of 0 as an empty page, a negative count as no limit.
 *
 */
public class Pagination {

    private final int first;

    private final int count;

    /**
     * Neither value is checked. first is zero-based, so (10, 5) covers records 10 to 14.
     */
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
