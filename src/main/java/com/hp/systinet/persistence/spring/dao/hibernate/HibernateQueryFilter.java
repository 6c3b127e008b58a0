package com.hp.systinet.persistence.spring.dao.hibernate;

/**
 * Condition on one column that BasicHibernateDao.addFilterToQuery appends to an HQL query.
 */
public class HibernateQueryFilter {

    /**
     * How the column is compared with the value.
     */
    public enum FilterType {
        /**
         * LIKE with '*' wildcards in the value.
         */
        LIKE,
        /**
         * Plain equality.
         */
        EQUALS
    }

    /**
     * The column alias is also the parameter name, so two filters on the same column would bind
     * one parameter.
     */
    private final String columnName;

    private final Object columnValue;

    private final FilterType type;

    /**
     * @param columnName column alias, also used as the name of the query parameter
     * @param columnValue value to compare with, a String for LIKE
     * @param type kind of comparison
     */
    public HibernateQueryFilter(String columnName, Object columnValue, FilterType type) {
        this.columnName = columnName;
        // For LIKE the value must be a String, and its '*' wildcards are translated before
        // binding.
        this.columnValue = columnValue;
        this.type = type;
    }

    public String getColumnName() {
        return columnName;
    }

    public Object getColumnValue() {
        return columnValue;
    }

    public FilterType getType() {
        return type;
    }
}
