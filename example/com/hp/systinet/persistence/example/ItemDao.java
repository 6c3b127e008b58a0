package com.hp.systinet.persistence.example;

import com.hp.systinet.persistence.spring.dao.hibernate.CrudHibernateDao;

/**
 * The example's typed DAO.
 */
public class ItemDao extends CrudHibernateDao<Item> {
}
