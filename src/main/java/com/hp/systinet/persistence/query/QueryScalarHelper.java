package com.hp.systinet.persistence.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.SQLQuery;

/**
 * Collects scalar column aliases and applies them to SQL queries.
 *
 */
public class QueryScalarHelper {
    /**
     * Order of insertion is kept and duplicates are allowed; aliases are applied in this order.
     */
    private List<String> scalarList = new ArrayList<String>();

    /**
     * Adds scalar to the list.
     *
     * @param scalar scalar to add to list
     * @return this helper object
     */
    public QueryScalarHelper addScalar(String scalar) {
        scalarList.add(scalar);
        // Returns this so calls can be chained.
        return this;
    }

    /**
     * Adds given scalars to the list.
     *
     * @param scalars 1 or more scalars to add.
     */
    public void addScalars(String... scalars) {
        // Passing no arguments adds nothing.
        scalarList.addAll(Arrays.asList(scalars));
    }

    /**
     * Apply scalars to the given query.
     *
     * @param sqlQuery query to which scalars should be applied
     */
    public void applyScalars(SQLQuery sqlQuery) {
        // Each alias must match a column alias in the SQL text, such as the ones
        // SelectClauseBuilder writes after AS.
        for (String scalar : scalarList) {
            sqlQuery.addScalar(scalar);
        }
    }

    /**
     * Clears scalar list.
     */
    public void clear() {
        scalarList.clear();
    }

    /**
     * Gets number of scalars in the list.
     *
     * @return the number of scalars in the list
     */
    public int getScalarCount() {
        return scalarList.size();
    }
}
