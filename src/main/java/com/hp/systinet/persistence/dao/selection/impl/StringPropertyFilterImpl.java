/*
 * Immutable pair of a property name and a search string, both stored as given, with no check for
 * null or empty values.
 */
package com.hp.systinet.persistence.dao.selection.impl;

import com.hp.systinet.persistence.dao.selection.StringPropertyFilter;

public class StringPropertyFilterImpl implements StringPropertyFilter {

    private final String propertyName;

    private final String searchString;

    public StringPropertyFilterImpl(String propertyName, String searchString) {
        this.propertyName = propertyName;
        this.searchString = searchString;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getSearchString() {
        return searchString;
    }
}
