/*
 * Gives each test class one Spring context with shared static access points: the typed DAO, a
 * HibernateTemplate and a JdbcTemplate over the context's session factory and data source, and a
 * TransactionTemplate. The context is opened before the first test of a class and closed after the
 * last, so rows saved by one test stay visible to later tests of the same class. Subclasses create
 * rows through save and compare query results through names.
 */
package com.hp.systinet.persistence;

import com.hp.systinet.persistence.example.Item;
import com.hp.systinet.persistence.example.ItemDao;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Loads the test context, the example's with test-only mappings, on a new schema for each test class.
 */
public abstract class ContextSupport {

    protected static ClassPathXmlApplicationContext context;

    protected static ItemDao dao;

    protected static HibernateTemplate hibernate;

    protected static JdbcTemplate jdbc;

    protected static TransactionTemplate tx;

    @BeforeClass
    public static void loadContext() {
        context = new ClassPathXmlApplicationContext("test-context.xml");
        dao = context.getBean(ItemDao.class);
        hibernate = new HibernateTemplate(context.getBean(SessionFactory.class));
        jdbc = new JdbcTemplate(context.getBean(DataSource.class));
        tx = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));
    }

    @AfterClass
    public static void closeContext() {
        context.close();
    }

    /**
     * Returns the same instance after saving it, so callers can read the id the generator
     * assigned.
     */
    protected static Item save(String name, boolean active) {
        Item item = new Item(name, active);
        dao.save(item);
        return item;
    }

    /**
     * Keeps the order of the input list; an element that is not an Item fails the cast.
     */
    protected static List<String> names(List<?> items) {
        List<String> names = new ArrayList<String>();
        for (Object item : items) {
            names.add(((Item) item).getName());
        }
        return names;
    }
}
