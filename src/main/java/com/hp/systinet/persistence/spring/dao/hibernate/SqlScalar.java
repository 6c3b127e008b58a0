package com.hp.systinet.persistence.spring.dao.hibernate;

import org.hibernate.type.Type;

/**
 * Scalar column of a native SQL query: its alias and, optionally, its Hibernate type.
 */
public class SqlScalar {

    private final String columnAlias;

    /**
     * A null type leaves detection to Hibernate. columnAlias must match the SQL text exactly, or
     * the scalar is not found.
     */
    private final Type type;

    /**
     * @param columnAlias alias of the column in the SQL text
     * @param type Hibernate type of the column, or null to let Hibernate detect it
     */
    public SqlScalar(String columnAlias, Type type) {
        this.columnAlias = columnAlias;
        this.type = type;
    }

    public String getColumnAlias() {
        return columnAlias;
    }

    public Type getType() {
        return type;
    }
}
