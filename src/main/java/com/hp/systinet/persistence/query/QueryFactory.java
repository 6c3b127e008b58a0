package com.hp.systinet.persistence.query;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Factory for creating Hibernate queries.
 *
 */
public class QueryFactory {
    /**
     * All queries are created on this one session, so they share its transaction and lifecycle.
     */
    private Session session;

    /**
     * Constructor.
     *
     * @param session Hibernate session
     */
    public QueryFactory(Session session) {
        this.session = session;
    }

    /**
     * Creates query based on specified HQL.
     *
     * @param hqlQuery HQL query
     * @return query object
     */
    public Query createHqlQuery(String hqlQuery) {
        // HQL refers to entity and property names, not native table names.
        return session.createQuery(hqlQuery);
    }

    /**
     * Creates query based on native SQL.
     *
     * @param sqlQuery SQL query
     * @return query object
     */
    public SQLQuery createSqlQuery(String sqlQuery) {
        // Native SQL needs scalars declared, typically through QueryScalarHelper, for the columns
        // to be read by alias.
        return session.createSQLQuery(sqlQuery);
    }
}
