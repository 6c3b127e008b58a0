/*
 * Exercises the helper methods of the shared dao: bulk HQL updates with named parameters, IN
 * clauses and select lists built as text, SQL scripts read from a stream, named queries, eviction,
 * and loading a lazy collection of a detached entity. Each test saves rows through the inherited
 * save or hibernate helpers, calls one dao helper, and then checks the outcome by reading back
 * through the dao or the jdbc helper.
 */
package com.hp.systinet.persistence.spring.dao.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.systinet.persistence.ContextSupport;
import com.hp.systinet.persistence.example.Item;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;

import org.hibernate.Hibernate;
import org.junit.Test;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

public class DaoHelpersTest extends ContextSupport {

    @Test
    public void executeUpdateBindsNamedParameters() {
        save("old", true);
        // Names and values are paired by index, so :newName gets "new" and :oldName gets "old".
        // The result is the number of rows changed, which is one because only the row saved above
        // is named old.
        assertEquals(1, dao.executeUpdate("update Item set name = :newName where name = :oldName",
                new String[] {"newName", "oldName"}, new Object[] {"new", "old"}));
        Item item = dao.queryForObject("from Item where name = :name", new String[] {"name"}, new Object[] {"new"});
        assertEquals("new", item.getName());
        // A query with no match yields null, which shows that the old name is gone.
        assertNull(dao.queryForObject("from Item where name = :name", new String[] {"name"}, new Object[] {"old"}));
    }

    @Test
    public void executeUpdateRefusesParameterArraysOfDifferentLengths() {
        try {
            // One name against zero values is refused with this message, and fail() makes the test
            // fail if the call returns normally.
            dao.executeUpdate("delete from Item", new String[] {"a"}, new Object[0]);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The array of the parameters must have the same length as the array of their values.", e.getMessage());
        }
    }

    @Test
    public void inClausesAndSelectLists() {
        assertEquals("i.id in (1, 2)", dao.getInClause("i.id", Arrays.asList(1, 2)));
        // With the extra true flag, strings are quoted and an embedded quote is doubled, so O'N
        // becomes 'O''N'. Numbers, as above, stay bare.
        assertEquals("i.name in ('a', 'O''N')", dao.getInClause("i.name", Arrays.asList("a", "O'N"), true));
        // An empty list gives the always false 0 = 1 instead of an empty in (), which would not
        // parse, so the query matches no rows.
        assertEquals(" 0 = 1 ", dao.getInClause("i.id", Collections.emptyList()));
        assertEquals("('a','O''N')", dao.collection2SelectList(Arrays.asList("a", "O'N")));
    }

    @Test
    public void sqlScriptRunsEachLine() {
        save("scripted", true);
        // The script has a blank line between two statements that end in semicolons. A count of
        // one shows that the table was created and the single saved row was copied.
        dao.runSQLScript(new ByteArrayInputStream(
                "create table script_copy (name varchar(255));\n\ninsert into script_copy select name from Item;\n".getBytes()));
        assertEquals(1, jdbc.queryForInt("select count(*) from script_copy where name = ?", "scripted"));
    }

    @Test
    public void namedQueryGivesTheFirstObject() {
        Note note = new Note();
        note.setText("remember");
        hibernate.save(note);
        Note found = dao.namedQueryForObject("noteByText", new String[] {"text"}, new Object[] {"remember"});
        assertEquals(note.getId(), found.getId());
    }

    @Test
    public void evictDetachesFromTheSession() {
        // Saving, evicting and checking run in one transaction, so both items sit in the session
        // that evict removes them from. Evict accepts one entity or a collection.
        tx.execute(new TransactionCallbackWithoutResult() {
            protected void doInTransactionWithoutResult(TransactionStatus status) {
                Item item = save("evicted", true);
                dao.evict(item, true);
                assertFalse(hibernate.contains(item));
                Item other = save("evicted too", true);
                dao.evict(Arrays.asList(other), true);
                assertFalse(hibernate.contains(other));
            }
        });
        // flushed before they were evicted
        assertTrue(names(dao.getAll()).containsAll(Arrays.asList("evicted", "evicted too")));
    }

    @Test
    public void lazyCollectionOfDetachedEntityIsInitialized() {
        // GiftBasket inherits the getter of the collection
        for (Basket basket : Arrays.asList(new Basket(), new GiftBasket())) {
            basket.getLabels().add("fresh");
            hibernate.save(basket);
            // The basket comes back outside the session that loaded it, so its labels collection
            // is still uninitialized, as the next line checks.
            Basket detached = dao.queryForObject("from Basket where id = :id", new String[] {"id"}, new Object[] {basket.getId()});
            assertFalse(Hibernate.isInitialized(detached.getLabels()));
            // The collection is named by its property name. After the call it holds the saved
            // label for both the base class and the subclass.
            dao.initializeProxyOnDetachedEntity(detached, "labels");
            assertTrue(Hibernate.isInitialized(detached.getLabels()));
            assertEquals(Arrays.asList("fresh"), detached.getLabels());
        }
    }
}
