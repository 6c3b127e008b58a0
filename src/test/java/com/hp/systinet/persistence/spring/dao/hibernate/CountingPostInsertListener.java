package com.hp.systinet.persistence.spring.dao.hibernate;

import org.hibernate.event.PostInsertEvent;
import org.hibernate.event.PostInsertEventListener;

/**
 * Test listener bean that PostInsertListenerCollector hands to the session factory.
 */
public class CountingPostInsertListener implements PostInsertEventListener {

    /**
     * CrudHibernateDaoTest reads this counter directly in the same package. It is a plain int with
     * no synchronization.
     */
    int inserts;

    public void onPostInsert(PostInsertEvent event) {
        inserts++;
    }
}
