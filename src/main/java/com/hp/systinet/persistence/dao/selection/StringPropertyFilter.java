package com.hp.systinet.persistence.dao.selection;

/**
 *
 * Simple filter interface for initializing concrete Filters based on input string.
 *
 */
public interface StringPropertyFilter {

    /**
     * Get property name which will be filtered by this StringPropertyFilter.
     * @return property name
     */
    String getPropertyName();

    /**
     * Get value filter will search for (on specified property base).
     * @return search value
     */
    String getSearchString();
}
