/*
 * Binds one value to a named HQL parameter, optionally as a substring pattern.
 */
package com.hp.systinet.persistence.spring.dao.hibernate;

import org.hibernate.Query;

public class HQLSetNamedParam implements HQLSetParam {

    private final String name;
    private final Object parameter;
    private final Boolean likeClause;

    public HQLSetNamedParam(String name, Object parameter) {
        // Defaults to exact-value binding.
        this(name, parameter, Boolean.FALSE);
    }

    public HQLSetNamedParam(String name, Object parameter, Boolean likeClause) {
        this.name = name;
        this.parameter = parameter;
        this.likeClause = likeClause;
    }

    public void setParamToQuery(Query query) {
        // `likeClause` is unboxed here, so it must not be null; a null `parameter` is concatenated
        // as text, giving `%null%`.
        if (likeClause) {
            query.setParameter(name, "%" + parameter + "%"); // %abc%
        } else {
            query.setParameter(name, parameter);
        }
    }
}
