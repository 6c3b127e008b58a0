/*
 * Pins down how DbTypeHolder derives a DbType from two inputs: an explicit database type and a
 * Hibernate dialect class name. The explicit type wins whatever the call order, and a dialect
 * counts only while no type is set. Unrecognised values leave the type null.
 */
package com.hp.systinet.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DbTypeHolderTest {

    @Test
    public void databaseTypeTakesPrecedenceOverDialect() {
        DbTypeHolder holder = new DbTypeHolder();
        holder.setDatabaseType("db2");
        // Set after the explicit type, the dialect is still ignored.
        holder.setDatabaseTypeHibernate("org.hibernate.dialect.Oracle10gDialect");
        assertEquals(DbType.db2, holder.getDbType());
    }

    @Test
    public void dialectGivesTypeOnlyWhenNoneIsSet() {
        DbTypeHolder holder = new DbTypeHolder();
        holder.setDatabaseTypeHibernate("org.hibernate.dialect.SQLServerDialect");
        assertEquals(DbType.mssql, holder.getDbType());
        // a dialect read later no longer changes the type
        holder.setDatabaseTypeHibernate("org.hibernate.dialect.DB2Dialect");
        assertEquals(DbType.mssql, holder.getDbType());
        // database.type set after the dialect still wins
        holder.setDatabaseType("oracle");
        assertEquals(DbType.oracle, holder.getDbType());
    }

    @Test
    public void unknownValuesLeaveTheTypeUnset() {
        DbTypeHolder holder = new DbTypeHolder();
        // Only the lower-case name is recognised, so "DB2" sets nothing, and null sets nothing
        // either.
        holder.setDatabaseType("DB2");
        holder.setDatabaseType(null);
        // No DbType corresponds to this dialect, so the result stays null.
        holder.setDatabaseTypeHibernate("org.hibernate.dialect.DerbyDialect");
        assertNull(holder.getDbType());
    }
}
