/*
 * Checks that the context's interceptor makes Hibernate reads use uncommitted-read isolation and
 * that only plain SELECT statements get the suffix. A second connection holds an uncommitted
 * insert while the DAO reads through the session factory. Stand-alone interceptors then show that
 * both the DB2 dialect and the enable flag are required.
 */
package com.hp.systinet.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.sql.DataSource;

import org.hibernate.dialect.DB2Dialect;
import org.hibernate.dialect.DerbyDialect;
import org.junit.Test;

public class Db2InterceptorTest extends ContextSupport {

    @Test
    public void sessionFactoryReadsRowsThatAreNotCommitted() throws Exception {
        // A connection taken directly from the data source, outside the DAO's transaction, so its
        // insert stays invisible to ordinary committed reads.
        Connection other = context.getBean(DataSource.class).getConnection();
        try {
            // With auto-commit off the insert stays uncommitted and keeps its row lock until the
            // rollback.
            other.setAutoCommit(false);
            PreparedStatement insert = other.prepareStatement("insert into Item (id, name, active) values (?, ?, ?)");
            insert.setLong(1, -1);
            insert.setString(2, "uncommitted");
            // The flag column holds the character form that Item's boolean mapping uses.
            insert.setString(3, "1");
            insert.executeUpdate();
            // without ' with ur' this read would wait for the other transaction's row lock
            assertTrue(names(dao.getAll()).contains("uncommitted"));
        } finally {
            // Rolling back keeps the row out of the schema that later tests of this class share.
            other.rollback();
            other.close();
        }
    }

    @Test
    public void onlyPlainSelectsOnDb2GetUncommittedRead() {
        Db2Interceptor interceptor = context.getBean(Db2Interceptor.class);
        // Case is kept and the suffix is appended after the original text.
        assertEquals("SELECT a FROM t with ur", interceptor.onPrepareStatement("SELECT a FROM t"));
        // Statements that lock rows, that already carry an isolation clause, or that are not
        // SELECTs pass through unchanged.
        assertEquals("select a from t for update", interceptor.onPrepareStatement("select a from t for update"));
        assertEquals("select a from t with rs", interceptor.onPrepareStatement("select a from t with rs"));
        assertEquals("update t set a = ?", interceptor.onPrepareStatement("update t set a = ?"));

        Db2Interceptor other = new Db2Interceptor();
        other.setHibernateDialect(DerbyDialect.class.getName());
        other.setEnableUncommittedRead(true);
        // With a non-DB2 dialect the statement is left as it is, even when uncommitted read is
        // enabled.
        assertEquals("select a from t", other.onPrepareStatement("select a from t"));
        other.setHibernateDialect(DB2Dialect.class.getName());
        other.setEnableUncommittedRead(false);
        assertEquals("select a from t", other.onPrepareStatement("select a from t"));
    }
}
