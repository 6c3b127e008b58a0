package com.hp.systinet.persistence;

import java.sql.Types;

import org.hibernate.Hibernate;
import org.hibernate.dialect.SQLServerDialect;

/**
 * SQL Server dialect with NVARCHAR columns mapped to strings, for use with the JDBC4 driver.
 *
 */
public class SQLServerJDBC4Dialect extends SQLServerDialect {

    public SQLServerJDBC4Dialect() {
        super();
        // $l is replaced by the column length Hibernate gives.
        registerColumnType(Types.NVARCHAR, "nvarchar($l)");
        // Reads NVARCHAR result columns as Hibernate strings.
        registerHibernateType(Types.NVARCHAR, Hibernate.STRING.getName());
    }
}
