/*
 * Checks how the dao appends a HibernateQueryFilter and an Order to an HQL string, and then runs
 * the result. Filter and order names are mapped through an AliasCallback to HQL paths.
 * addFilterToQuery adds the filter's value to the caller's parameter list, and that same list
 * becomes the parameter array when the query runs. Every expected result is drawn from the four
 * items saved once before all tests.
 */
package com.hp.systinet.persistence.spring.dao.hibernate;

import static org.junit.Assert.assertEquals;

import com.hp.systinet.persistence.ContextSupport;
import com.hp.systinet.persistence.dao.selection.Order;
import com.hp.systinet.persistence.spring.dao.hibernate.HibernateQueryFilter.FilterType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class HqlFilterTest extends ContextSupport {

    /**
     * Maps the name title to the path i.name. A name missing from the map, such as name in the
     * last test, is put into the HQL as it stands.
     */
    private static final BasicHibernateDao.AliasCallback ALIASES =
            new AliasCallbackMapImpl(Collections.singletonMap("title", "i.name"));

    @BeforeClass
    public static void saveItems() {
        // These rows are saved once for the whole class, because the static method runs before the
        // first test. The tests only read them.
        save("alpha", true);
        save("a_b", true);
        save("axb", true);
        save("Beta", true);
    }

    @Test
    public void likeFilterAndOrderAreAppendedToHql() {
        List<Object> parameters = new ArrayList<Object>();
        // The column is wrapped in LOWER and the parameter is named after the filter. Because *L*
        // finds alpha, the match ignores case and * acts as the wildcard.
        String hql = dao.addFilterToQuery("select i from Item i", new HibernateQueryFilter("title", "*L*", FilterType.LIKE),
                parameters, ALIASES);
        hql = dao.addOrderToQuery(Order.desc("title"), hql, ALIASES);
        assertEquals("select i from Item i WHERE LOWER(i.name) LIKE :title ORDER BY i.name DESC", hql);
        assertEquals(Arrays.asList("alpha"), run(hql, parameters));
    }

    @Test
    public void likeFilterEscapesWildcardsOnlyWhenAsked() {
        HibernateQueryFilter filter = new HibernateQueryFilter("title", "A_*", FilterType.LIKE);
        List<Object> parameters = new ArrayList<Object>();
        String hql = dao.addOrderToQuery(Order.asc("title"),
                dao.addFilterToQuery("select i from Item i", filter, parameters, ALIASES), ALIASES);
        // Without escaping, _ is LIKE's single character wildcard. So A_* matches every name that
        // starts with a and has at least one more character: a_b, alpha and axb, but not Beta.
        assertEquals(Arrays.asList("a_b", "alpha", "axb"), run(hql, parameters));

        parameters.clear();
        // The trailing true escapes the underscore and adds an ESCAPE clause with one backslash,
        // so only the literal a_b matches.
        hql = dao.addFilterToQuery("select i from Item i", filter, parameters, ALIASES, true);
        assertEquals("select i from Item i WHERE LOWER(i.name) LIKE :title ESCAPE '\\'", hql);
        assertEquals(Arrays.asList("a_b"), run(hql, parameters));
    }

    @Test
    public void equalsFilterJoinsAnExistingWhereWithAnd() {
        List<Object> parameters = new ArrayList<Object>();
        // The positional value for id > ? goes in first, ahead of whatever the filter adds.
        parameters.add(0L);
        String hql = dao.addFilterToQuery("from Item where id > ?", new HibernateQueryFilter("name", "beta", FilterType.EQUALS),
                parameters, ALIASES);
        // A query that already has a where gets the filter joined with AND rather than a second
        // WHERE.
        assertEquals("from Item where id > ? AND LOWER(name) = :name", hql);
        assertEquals(Arrays.asList("Beta"), run(hql, parameters));
        parameters.clear();
        // Beta with a capital B also finds Beta, so the value is lowered as well as the column.
        assertEquals(Arrays.asList("Beta"), run(dao.addFilterToQuery("from Item",
                new HibernateQueryFilter("name", "Beta", FilterType.EQUALS), parameters, ALIASES), parameters));
        // A null filter leaves the query unchanged.
        assertEquals("from Item", dao.addFilterToQuery("from Item", null, parameters, ALIASES));
    }

    private static List<String> run(String hql, List<Object> parameters) {
        // A null pagination returns every match, reduced to item names in query order.
        return names(dao.paginatedResultForHqlQueryWithParams(hql, null, parameters.toArray()).getRecords());
    }
}
