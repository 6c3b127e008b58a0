/*
 * Static factory that wraps Hibernate Restrictions in CriteriaFilter objects, so callers build
 * Filter trees without touching the criteria API. The results can be combined with combineAnd,
 * combineOr and not.
 */
package com.hp.systinet.persistence.dao.selection;

import com.hp.systinet.persistence.dao.hibernate.filter.CriteriaFilter;

import org.hibernate.criterion.Restrictions;

/**
 * Factory class which produce Filters.
 *
 */
public class FilterFactory {

    /**
     * The private constructor prevents instantiation, since every member is static.
     */
    private FilterFactory() {}


    public static Filter isNull(String propertyName) {
        return new CriteriaFilter(Restrictions.isNull(propertyName));
    }

    public static Filter isNotNull(String propertyName) {
        // Built as the negation of isNull, so it yields not(is null) rather than
        // Restrictions.isNotNull.
        return isNull(propertyName).not();
    }

    public static Filter eq(String propertyName, Object value) {
        return new CriteriaFilter(Restrictions.eq(propertyName, value));
    }
    
    /**
     * The value is passed unchanged, so any wildcards and escaping are up to the caller.
     */
    public static Filter like(String propertyName, String value) {
        return new CriteriaFilter(Restrictions.like(propertyName, value));
    }
    
    public static Filter ilike(String propertyName, String value) {
        return new CriteriaFilter(Restrictions.ilike(propertyName, value));
    }

    public static Filter le(String propertyName, Object value) {
        return new CriteriaFilter(Restrictions.le(propertyName, value));
    }

    public static Filter lt(String propertyName, Object value) {
        return new CriteriaFilter(Restrictions.lt(propertyName, value));
    }

    public static Filter ge(String propertyName, Object value) {
        return new CriteriaFilter(Restrictions.ge(propertyName, value));
    }

    public static Filter gt(String propertyName, Object value) {
        return new CriteriaFilter(Restrictions.gt(propertyName, value));
    }
    
    /*
     * Case insensitive like '%someString%'
     */
    public static Filter contains(String propertyName, Object value) {
        // The value is concatenated by string conversion, so contains("name", "ab") gives the
        // pattern %ab%. A % or _ inside the value stays a wildcard, and a null value becomes
        // %null%.
        return new CriteriaFilter(Restrictions.ilike(propertyName, "%" + value + "%"));
    }

}
