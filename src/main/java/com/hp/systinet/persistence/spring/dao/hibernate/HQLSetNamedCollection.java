/*
 * Binds a collection to a named HQL parameter, for use in `IN (:name)` style lists.
 */
package com.hp.systinet.persistence.spring.dao.hibernate;

import java.util.Collection;

import org.hibernate.Query;

public class HQLSetNamedCollection implements HQLSetParam {

    private final String name;
    private final Collection<?> parameter;

    public HQLSetNamedCollection(String name, Collection<?> parameter) {
        this.name = name;
        this.parameter = parameter;
    }

    public void setParamToQuery(Query query) {
        // The whole collection is bound under one name.
        query.setParameterList(name, parameter);
    }
}
