/*
 * Seeds the database through the typed DAO and then runs one paginated, ordered Criteria query
 * against it. Spring builds the DAO from the example context, each name becomes an active Item
 * saved through that DAO, and a DetachedCriteria built by the same DAO carries an "active equals
 * true" filter and a name ordering. The query result holds both the records of the requested page
 * and the total count of matches. The context is opened first and closed last.
 */
package com.hp.systinet.persistence.example;

import com.hp.systinet.persistence.dao.hibernate.filter.CriteriaFilter;
import com.hp.systinet.persistence.dao.selection.FilterFactory;
import com.hp.systinet.persistence.dao.selection.Order;
import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;

import org.hibernate.criterion.DetachedCriteria;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Loads the example context, saves an item for each argument and prints the first page of the
 * active items by name, with their total count.
 */
public class ExampleMain {

    /**
     * With more than five names only the first five by name are printed, while the total still
     * counts them all; seven new names on an empty table give five lines and "total: 7".
     */
    private static final int PAGE_SIZE = 5;

    public static void main(String[] args) {
        // Runs with three default names when no arguments are given.
        String[] names = args.length > 0 ? args : new String[] {"alpha", "beta", "gamma"};
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
        try {
            ItemDao dao = context.getBean(ItemDao.class);
            for (String name : names) {
                // Every item is saved as active, so all of them match the filter built below.
                dao.save(new Item(name, true));
            }

            // The cast holds only while FilterFactory.eq returns a CriteriaFilter, the type whose
            // Hibernate Criterion can be added to a DetachedCriteria.
            CriteriaFilter active = (CriteriaFilter) FilterFactory.eq("active", Boolean.TRUE);
            DetachedCriteria criteria = dao.createDetachedCriteria(Item.class)
                    .add(active.getCriterion())
                    .addOrder(Order.asc("name").hibernateOrder());
            // First index 0 with PAGE_SIZE records asks for the first page.
            PaginatedResult<Item> page = dao.paginatedResultForCriteria(criteria, new Pagination(0, PAGE_SIZE), "id");
            for (Item item : page.getRecords()) {
                System.out.println(item.getId() + " " + item.getName());
            }
            System.out.println("total: " + page.getTotalCount());
        } finally {
            // Runs even when saving or querying throws, so the context is always released.
            context.close();
        }
    }
}
