package com.hp.systinet.persistence.query;

import com.hp.systinet.lang.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Helper class for building SELECT part of the query.
 *
 */
public class SelectClauseBuilder {
    /**
     * Items are kept in insertion order, which is the column order in the generated SELECT list.
     */
    private List<SelectClausePart> selectionItems = new ArrayList<SelectClausePart>();

    /**
     * Add new item to selection list.
     *
     * @param tableAlias   table (entity) alias. Can be null.
     * @param tableColumn  table column name to select, not null.
     * @param columnAlias  SQL result scalar column alias, not null.
     */
    public void add(String tableAlias, String tableColumn, String columnAlias) {
        Validate.notNull(tableColumn);
        Validate.notNull(columnAlias);
        selectionItems.add(new SelectClausePart(tableAlias, tableColumn, columnAlias));
    }

    /**
     * Add new item to selection list. Camel case version of table column name will be used for SQL result scalar column name.
     *
     * @see #add(String, String, String)
     */
    public void add(String tableAlias, String tableColumn) {
        Validate.notNull(tableColumn);
        // The scalar alias is derived from the column name via camel case conversion.
        selectionItems.add(new SelectClausePart(tableAlias, tableColumn, StringUtil.toCamelCase(tableColumn)));
    }

    /**
     * Add new item to selection list. Camel case version of table column name will be used for SQL result scalar column name.
     *
     * @see #add(String, String, String)
     */
    public void add(String tableColumn) {
        add(null, tableColumn);
    }

    /**
     * Builds SELECT list of the query and sets up the SQLQuery scalars.
     *
     * @param query SELECT query, must not be null.
     * @param scalarHelper SQL results scalar helper to add scalars to, must not be null.
     */
    public void buildSelectClause(StringBuilder query, QueryScalarHelper scalarHelper) {
        // Only the SELECT list is written; FROM and the rest must be appended by the caller. With
        // no items, just "SELECT " is produced.
        query.append("SELECT ");
        boolean addComma = false;
        for (SelectClausePart part: selectionItems) {
            if (addComma) {
                query.append(", ");
            }
            String columnAlias = part.getColumnAlias();
            query.append(getLeftSelectClausePart(part));
            query.append(" AS ");
            query.append(columnAlias);
            // Each alias is also registered as a scalar so the SQL query result can be read by the
            // same names.
            scalarHelper.addScalar(columnAlias);
            addComma = true;
        }
    }

    public void clear() {
        selectionItems.clear();
    }

    /**
     * Gets number of selection items.
     * @return number of selection items.
     */
    public int getCount() {
        return selectionItems.size();
    }

    private static String getLeftSelectClausePart(SelectClausePart part) {
        String tableAlias = part.getTableAlias();
        // A null or empty table alias leaves the column unqualified.
        if (tableAlias == null || tableAlias.length() == 0) {
            return part.getTableColumn();
        } else {
            return tableAlias + '.' + part.getTableColumn();
        }
    }
}
