/*
 * Oracle 10g dialect that does not run temporary-table DDL in isolation.
 */
package com.hp.systinet.persistence;

import org.hibernate.dialect.Oracle10gDialect;

public class Oracle10gNoTxTtDialect extends Oracle10gDialect {
    @Override
    public Boolean performTemporaryTableDDLInIsolation() {
        return false;
    }
}
