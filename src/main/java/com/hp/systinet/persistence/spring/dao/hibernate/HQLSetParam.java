/*
 * Strategy that applies one parameter binding to a Hibernate query.
 */
package com.hp.systinet.persistence.spring.dao.hibernate;

import org.hibernate.Query;

public interface HQLSetParam {

    public void setParamToQuery(Query query);
}
