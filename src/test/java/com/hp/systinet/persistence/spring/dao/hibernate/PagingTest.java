/*
 * Checks the dao's paging for Criteria, HQL and SQL queries, where each call returns one page of
 * records plus the total count of all matches. A Pagination takes the offset of the first record
 * and the number of records, so Pagination(2, 2) starts at the third row. Of the four items saved
 * before all tests, alpha, gamma and delta are active and beta is not; every expected list and
 * count follows from this. The criteria helper builds each criteria from a FilterFactory filter
 * and orders it by name descending.
 */
package com.hp.systinet.persistence.spring.dao.hibernate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.systinet.persistence.ContextSupport;
import com.hp.systinet.persistence.dao.hibernate.filter.CriteriaFilter;
import com.hp.systinet.persistence.dao.selection.Filter;
import com.hp.systinet.persistence.dao.selection.FilterFactory;
import com.hp.systinet.persistence.dao.selection.Order;
import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;
import com.hp.systinet.persistence.example.Item;

import java.util.Arrays;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.junit.BeforeClass;
import org.junit.Test;

public class PagingTest extends ContextSupport {

    /**
     * In ascending order the rows are alpha, beta, delta and gamma, the order the HQL tests page
     * through.
     */
    private static final String BY_NAME = "from Item i order by i.name";

    @BeforeClass
    public static void saveItems() {
        save("alpha", true);
        save("beta", false);
        save("gamma", true);
        save("delta", true);
    }

    @Test
    public void criteriaSearchWithFiltersAndOrder() {
        // ((active and name like %a%) or name = beta) and not name = delta
        Filter filter = FilterFactory.eq("active", true).combineAnd(FilterFactory.like("name", "%a%"))
                .combineOr(FilterFactory.eq("name", "beta"))
                .combineAnd(FilterFactory.eq("name", "delta").not());

        // The filter matches alpha, gamma and beta. Alpha, gamma and delta are active and contain
        // a, the or adds beta, and delta is then removed. In descending order the first page of
        // two is gamma and beta, while the total still counts all three.
        PaginatedResult<Item> full = dao.paginatedResultForCriteria(criteria(filter, Item.class.getName()),
                new Pagination(0, 2), "id");
        assertEquals(Arrays.asList("gamma", "beta"), names(full.getRecords()));
        assertEquals(3, full.getTotalCount());

        // Offset two leaves only alpha, a page shorter than its size. Here the entity is given by
        // class rather than by name.
        PaginatedResult<Item> shortPage = dao.paginatedResultForCriteria(criteria(filter, null), new Pagination(2, 2), "id");
        assertEquals(Arrays.asList("alpha"), names(shortPage.getRecords()));
        assertEquals(3, shortPage.getTotalCount());

        // Without a pagination the whole result is read, and the total is still set.
        PaginatedResult<Item> all = dao.paginatedResultForCriteria(criteria(filter, null), null, "id");
        assertEquals(3, all.getTotalCount());
    }

    @Test
    public void combinedFiltersStayUnchanged() {
        // Each combine call returns a new filter and leaves both operands as they were. That is
        // why the calls whose results are dropped change nothing below.
        Filter activeWithA = FilterFactory.eq("active", true).combineAnd(FilterFactory.like("name", "%a%"));
        Filter alpha = activeWithA.combineAnd(FilterFactory.eq("name", "alpha"));
        activeWithA.combineAnd(FilterFactory.eq("name", "gamma"));
        FilterFactory.eq("name", "delta").combineAnd(activeWithA);
        assertEquals(Arrays.asList("alpha"), names(dao.paginationForCriteria(criteria(alpha, null), null, "id")));
        // activeWithA still matches all three active items, in descending order gamma, delta and
        // alpha.
        assertEquals(Arrays.asList("gamma", "delta", "alpha"),
                names(dao.paginationForCriteria(criteria(activeWithA, null), null, "id")));

        Filter alphaOrBeta = FilterFactory.eq("name", "alpha").combineOr(FilterFactory.eq("name", "beta"));
        alphaOrBeta.combineOr(FilterFactory.eq("name", "gamma"));
        FilterFactory.eq("name", "delta").combineOr(alphaOrBeta);
        // The dropped or with gamma did not widen alphaOrBeta, so only beta and alpha match.
        assertEquals(Arrays.asList("beta", "alpha"), names(dao.paginationForCriteria(criteria(alphaOrBeta, null), null, "id")));
    }

    @Test
    public void criteriaAreUsedAgainAfterACount() {
        // One detached criteria serves several calls, and each call both counts and fetches a
        // page. The count must not spoil a later fetch, so offset two still gives alpha, the third
        // active item in descending order.
        DetachedCriteria active = criteria(FilterFactory.eq("active", true), null);
        assertEquals(3, dao.paginatedResultForCriteria(active, new Pagination(0, 2), "id").getTotalCount());
        PaginatedResult<Item> next = dao.paginatedResultForCriteria(active, new Pagination(2, 2), "id");
        assertEquals(Arrays.asList("alpha"), names(next.getRecords()));
        assertEquals(3, next.getTotalCount());
        // An offset of five lies past the end, yet the total of three is still reported.
        assertEquals(3, dao.paginatedResultForCriteria(active, new Pagination(5, 2), "id").getTotalCount());
    }

    private static DetachedCriteria criteria(Filter filter, String entityName) {
        DetachedCriteria criteria = entityName == null ? dao.createDetachedCriteria(Item.class)
                : dao.createDetachedCriteria(entityName);
        // The cast holds because FilterFactory filters are CriteriaFilter instances. The fixed
        // descending name order keeps the pages stable between calls.
        return criteria.add(((CriteriaFilter) filter).getCriterion()).addOrder(Order.desc("name").hibernateOrder());
    }

    @Test
    public void hqlQueriesArePagedAndCounted() {
        // Offset one and size two give beta and delta. The total of four is counted from the only
        // query given.
        PaginatedResult<Item> page = dao.paginatedResultForQuery(BY_NAME, new Pagination(1, 2));
        assertEquals(Arrays.asList("beta", "delta"), names(page.getRecords()));
        assertEquals(4, page.getTotalCount());

        // When a count query is given, its result becomes the total: two distinct active values,
        // not four rows.
        page = dao.paginatedResultForQuery(BY_NAME, "select count(distinct i.active) from Item i", new Pagination(0, 1));
        assertEquals(Arrays.asList("alpha"), names(page.getRecords()));
        assertEquals(2, page.getTotalCount());

        // A positional ? and a named collection parameter are mixed here. %a% fits all four names,
        // and the in list keeps alpha, beta and delta, so the count is three.
        page = dao.paginatedResultForHqlQueryWithParams("from Item i where i.name like ? and i.name in (:names) order by i.name",
                new Pagination(0, 10), new Object[] {"%a%", new HQLSetNamedCollection("names", Arrays.asList("alpha", "beta", "delta"))});
        assertEquals(Arrays.asList("alpha", "beta", "delta"), names(page.getRecords()));
        assertEquals(3, page.getTotalCount());

        // With the true flag, lph finds alpha, so the value works as a contains pattern. The count
        // query takes the same named parameters.
        page = dao.paginatedResultForHqlQueryWithParams("from Item i where i.name like :n or i.name = :m order by i.name",
                "select count(*) from Item i where i.name like :n or i.name = :m", new Pagination(0, 10),
                new Object[] {new HQLSetNamedParam("n", "lph", true), new HQLSetNamedParam("m", "beta")});
        assertEquals(Arrays.asList("alpha", "beta"), names(page.getRecords()));
        assertEquals(2, page.getTotalCount());
    }

    @Test
    public void sqlQueriesArePagedAndCounted() {
        // A single column SQL query gives plain strings as records, and the total counts all four
        // rows.
        PaginatedResult<String> names = dao.paginatedResultForSqlQuery("select name from Item order by name", new Pagination(0, 2));
        assertEquals(Arrays.asList("alpha", "beta"), names.getRecords());
        assertEquals(4, names.getTotalCount());

        // The active column is bound with the string 1. The active rows by name are alpha, delta
        // and gamma, and offset one leaves delta and gamma.
        PaginatedResult<Object[]> rows = dao.paginatedResultForSqlQueryWithParams("select id, name from Item where active = ? order by name",
                new Pagination(1, 5), new Object[] {"1"},
                Arrays.asList(new SqlScalar("name", Hibernate.STRING), new SqlScalar("id", null)));
        assertEquals(2, rows.getRecords().size());
        // Element zero is the name because the scalar list names it first, even though the select
        // lists id first.
        assertEquals("delta", rows.getRecords().get(0)[0]);
        assertEquals("gamma", rows.getRecords().get(1)[0]);
        assertEquals(3, rows.getTotalCount());
    }

    @Test
    public void pageOfCountZeroIsEmptyAndNegativeCountHasNoLimit() {
        // A page size of zero fetches no records but still counts all four.
        PaginatedResult<Item> empty = dao.paginatedResultForQuery(BY_NAME, new Pagination(0, 0));
        assertTrue(empty.getRecords().isEmpty());
        assertEquals(4, empty.getTotalCount());

        // A size of minus one means no limit, so offset one returns the remaining three rows.
        List<Item> rest = dao.paginationForQuery(BY_NAME, new Pagination(1, -1), null);
        assertEquals(Arrays.asList("beta", "delta", "gamma"), names(rest));
        // The SQL variant behaves the same way: offset three leaves only gamma.
        assertEquals(Arrays.asList("gamma"), dao.paginationForSqlQuery("select name from Item order by name", new Pagination(3, -1)));
    }
}
