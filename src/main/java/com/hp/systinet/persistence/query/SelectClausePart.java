/*
 * Holds one column of a SELECT list: the optional table alias, the column and the alias it is
 * returned under. All three are fixed at construction and read back only through getters.
 */
package com.hp.systinet.persistence.query;

/**
 * One item of the SELECT list built by SelectClauseBuilder: [tableAlias.]tableColumn AS columnAlias.
 *
 */
public class SelectClausePart {
    /**
     * Optional prefix; when absent the column appears without a table qualifier.
     */
    private final String tableAlias;
    private final String tableColumn;
    private final String columnAlias;

    public SelectClausePart(String tableAlias, String tableColumn, String columnAlias) {
        this.tableAlias = tableAlias;
        this.tableColumn = tableColumn;
        this.columnAlias = columnAlias;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public String getTableColumn() {
        return tableColumn;
    }

    public String getColumnAlias() {
        return columnAlias;
    }
}
