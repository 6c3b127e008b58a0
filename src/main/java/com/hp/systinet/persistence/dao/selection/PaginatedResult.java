package com.hp.systinet.persistence.dao.selection;

import java.util.List;

/**
 * The result of returning query result that provides only subset of found records(pagination).
 * The type of returned records depends on particular used query type.
 *
 */
public interface PaginatedResult<T> {
    /**
     * Retrieve returned records.
     * 
     * @return the records
     */
    List<T> getRecords();

    /**
     * Total number of records without pagination. Set to the value -1 when not asked to give this information.
     *
     * @return total returned records
     */
    int getTotalCount();

    /**
     * Returns pagination used during processing of the query.
     * 
     * @return pagination
     */
    Pagination getPagination();
}
