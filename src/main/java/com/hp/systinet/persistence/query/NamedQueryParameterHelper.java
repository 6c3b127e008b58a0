/*
 * Gathers named parameters while a WHERE clause is being built, then binds them all to a Hibernate
 * Query. Adding the same name twice keeps only the last value.
 */
package com.hp.systinet.persistence.query;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Query;

public class NamedQueryParameterHelper {
    private Map<String, Object> parameterMap = new HashMap<String, Object>();

    public void addParameter(String parameterName, Object value) {
        parameterMap.put(parameterName, value);
    }

    public void applyParameters(Query query) {
        // HashMap order is arbitrary, which is harmless because each value is bound by its name.
        for (Map.Entry<String, Object> parameterEntry : parameterMap.entrySet()) {
            query.setParameter(parameterEntry.getKey(), parameterEntry.getValue());
        }
    }

    public void clear() {
        parameterMap.clear();
    }

    /**
     * Gets the number of parameters
     *
     * @return the number of parameters
     */
    public int getParameterCount() {
        return parameterMap.size();
    }
}
