/*
 * Runs create, read, update, merge and delete through the typed ItemDao, and checks the stored
 * character form of Item's boolean with raw JDBC. It also checks that the session factory maps the
 * example entity and the test entities, and that the post-insert listener bean sees inserts made
 * through the DAO and through HibernateTemplate.
 */
package com.hp.systinet.persistence.spring.dao.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.systinet.persistence.ContextSupport;
import com.hp.systinet.persistence.example.Item;

import org.hibernate.SessionFactory;
import org.junit.Test;

public class CrudHibernateDaoTest extends ContextSupport {

    @Test
    public void crudThroughTheTypedDao() {
        Item item = save("alpha", true);
        // The generated id from save is the key for every later lookup.
        Item loaded = dao.get(item.getId());
        assertEquals("alpha", loaded.getName());

        loaded.setName("beta");
        dao.update(loaded);
        assertEquals("beta", dao.get(item.getId()).getName());

        loaded.setName("gamma");
        // The test deletes the instance that merge returns, not the one that was passed in.
        Item merged = dao.merge(loaded);
        assertTrue(names(dao.getAll()).contains("gamma"));

        dao.delete(merged);
        // After the delete, get returns null instead of throwing.
        assertNull(dao.get(item.getId()));
        assertFalse(names(dao.getAll()).contains("gamma"));
    }

    @Test
    public void booleansAreStoredAsZeroAndOne() {
        Item on = save("on", true);
        Item off = save("off", false);
        // Read as text over JDBC, so the test sees the column's stored form and not Hibernate's
        // conversion.
        assertEquals("1", jdbc.queryForObject("select active from Item where id = ?", String.class, on.getId()));
        assertEquals("0", jdbc.queryForObject("select active from Item where id = ?", String.class, off.getId()));
        assertTrue(dao.get(on.getId()).isActive());
        assertFalse(dao.get(off.getId()).isActive());
    }

    @Test
    public void sessionFactoryMapsBothClassListsAndCallsListenerBeans() {
        SessionFactory sessionFactory = context.getBean(SessionFactory.class);
        assertNotNull(sessionFactory.getClassMetadata(Item.class));
        assertNotNull(sessionFactory.getClassMetadata(Basket.class));
        assertNotNull(sessionFactory.getClassMetadata(Note.class));

        CountingPostInsertListener listener = context.getBean(CountingPostInsertListener.class);
        // The listener bean is shared by all tests of the class, so only the change in its counter
        // is compared.
        int inserts = listener.inserts;
        save("counted", true);
        // Saving through HibernateTemplate counts as well, which makes two inserts in all.
        hibernate.save(new Note());
        assertEquals(inserts + 2, listener.inserts);
    }
}
