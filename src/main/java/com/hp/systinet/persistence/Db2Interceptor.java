package com.hp.systinet.persistence;

import org.hibernate.EmptyInterceptor;
import org.hibernate.dialect.DB2Dialect;

/**
 * Hibernate interceptor that adds 'with ur' to select statements (except 'for update' and 'with rs' ones) - it enables uncommitted reads on DB2
 *
 */
public class Db2Interceptor extends EmptyInterceptor {

    String hibernateDialect;

    boolean enableUncommittedRead;

    private static final long serialVersionUID = 1L;

    @Override
    public String onPrepareStatement(String sql) {
        // Only plain selects are touched: 'for update' and 'with rs' queries already carry their
        // own locking, and a second isolation clause would make the statement invalid. The dialect
        // must be exactly the DB2Dialect class name; subclasses do not match. A null
        // hibernateDialect throws here.
        if (hibernateDialect.equals(DB2Dialect.class.getName()) && enableUncommittedRead && sql.toLowerCase().matches("^select.*")
                && !sql.toLowerCase().matches(".*for update.*") && !sql.toLowerCase().matches(".*with rs.*")) {
            // The clause goes at the very end, so a select that already ends in another isolation
            // clause gets both.
            sql += " with ur"; // uncommited read in db2
        }
        return sql;
    }

    // Injected properties

    public void setHibernateDialect(String hibernateDialect) {
        this.hibernateDialect = hibernateDialect;
    }

    public void setEnableUncommittedRead(boolean enableUncommittedRead) {
        this.enableUncommittedRead = enableUncommittedRead;
    }

}
