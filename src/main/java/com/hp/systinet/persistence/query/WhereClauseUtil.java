package com.hp.systinet.persistence.query;

import com.hp.systinet.lang.StringUtil;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

/**
 * Utility class for dealing with WHERE clauses.
 *
 */
public class WhereClauseUtil {
    public static final String LOWER_THAN = "<";
    public static final String GREATER_THAN = ">";
    public static final String GREATER_OR_EQUAL_THAN = ">=";
    public static final String EQUAL = "=";

    /** Like operator. */
    public static final String LIKE = "LIKE";

    /**
     * Only static helpers; not meant to be instantiated.
     */
    private WhereClauseUtil() {
    }

    /**
     * Adds equal-condition to the provided query string and parameters. If field value is null condition is not
     * added or set to "is null" when useIsNull == true. Required parameterHelper.
     *
     * @param parameterHelper named parameter helper with parameters
     * @param conditionList where conditions
     * @param columnName      query column name like CAMEL_CASE
     * @param value           value to compare (null accepted).
     * @param tableAlias      name of the table to "join" with (e.g. A)
     * @param paramPrefix     prefix to be added in front of query param unique parameter name
     * @param useIsNull whether to use 'X is null' even when value is null or not
     */
    public static void addEqualCondition(
        NamedQueryParameterHelper parameterHelper,
        Collection<String> conditionList,
        String columnName,
        Object value,
        String tableAlias,
        String paramPrefix,
        boolean useIsNull) {
        // The parameter name comes from the column name and prefix, so two equal conditions on one
        // column with the same prefix collide and the later value wins.
        String paramName = buildBaseParamName(columnName, paramPrefix);
        addCondition(parameterHelper, conditionList, columnName, value, tableAlias, paramName, useIsNull, EQUAL);
    }

    /**
     * Adds equal-condition to the provided query string and parameters. If value is null condition is not added or set
     * to "is null" when useIsNull == true. Equal condition: "columnName" = "value"<br> OR<br> "columnName" is null
     *
     * @param parameters list parameters to which new param can be added, not null.
     * @param conditionList where conditions
     * @param columnName  query column name CAMEL_CASE
     * @param value       value to compare (null accepted).
     * @param tableAlias name of the table to "join" with (e.g. A)
     * @param useIsNull  whether to use 'X is null' even when value is null or not
     */
    public static void addEqualCondition(
        Collection<Object> parameters,
        Collection<String> conditionList,
        String columnName,
        Object value,
        String tableAlias,
        boolean useIsNull) {
        addCondition(parameters, conditionList, columnName, value, tableAlias, useIsNull, EQUAL, null, null);
    }

    /**
     * Adds LIKE condition to the given column. Collection <code>parameters</code> is populated with comparison value
     * when the value should be compared (if LIKE condition will be created).
     *
     * @param parameters  list parameters to which new param can be added, not null.
     * @param conditionList where conditions
     * @param columnName  query column name CAMEL_CASE
     * @param value       LIKE comparison value
     * @param tableAlias  name of the table to "join" with (e.g. A)
     * @param useIsNull   whether to use 'X is null' even when value is null or not
     * @param caseSensitive   flag indicating whether the search should respect letter case (case sensitivity)
     */
    public static void addLikeCondition(
        Collection<Object> parameters,
        Collection<String> conditionList,
        String columnName,
        String value,
        String tableAlias,
        boolean useIsNull,
        boolean caseSensitive) {
        // Case-insensitive search lowers the column here and the value in getLikeValue, so both
        // sides compare in lower case.
        String function = caseSensitive ? null : "lower";
        addCondition(parameters, conditionList, columnName, getLikeValue(value, caseSensitive), tableAlias, useIsNull, LIKE, function, null);
    }
    /**
     * Adds "equal approximately" condition to the provided query string and parameters. If value is null nothing is
     * added. Approximately equal condition: "columnName" &gt;= "value" AND "columnName" &lt; ("value + 1").
     *
     * @param parameterHelper named parameter helper with parameters
     * @param conditionList where conditions
     * @param columnName  query column name CAMEL_CASE
     * @param value       number value to compare (null accepted).
     * @param tableAlias name of the table to "join" with (e.g. A)
     * @param paramPrefix     prefix to be added in front of query param unique parameter name
     */
    public static void addApproxEqualCondition(
            NamedQueryParameterHelper parameterHelper,
            Collection<String> conditionList,
            String columnName,
            Long value,
            String tableAlias,
            String paramPrefix) {
        if (value != null) {
            // Uses distinct parameter suffixes so the lower and upper bounds on the same column do
            // not overwrite each other.
            String paramNameAbove = buildBaseParamName(columnName, paramPrefix) + "AboveApprox";
            addCondition(parameterHelper, conditionList, columnName,
                    value, tableAlias, paramNameAbove, false, GREATER_OR_EQUAL_THAN);
            // For value 5 the range is 5 <= col < 6, for -5 it is -5 <= col < -4.
            value = value.longValue() + 1;
            String paramNameBelow = buildBaseParamName(columnName, paramPrefix) + "BelowApprox";
            addCondition(parameterHelper, conditionList, columnName,
                    value, tableAlias, paramNameBelow, false, LOWER_THAN);
        }
    }

    public static void addGreaterThanCondition(
        NamedQueryParameterHelper parameterHelper,
        Collection<String> conditionList,
        String columnName,
        Object value,
        String tableAlias,
        String paramPrefix,
        boolean useIsNull) {
        // The After and Before suffixes keep greater-than and lower-than bounds on one column
        // apart when both are used.
        String paramName = buildBaseParamName(columnName, paramPrefix) + "After";
        addCondition(parameterHelper, conditionList, columnName, value, tableAlias, paramName, useIsNull, GREATER_THAN);
    }

    public static void addLowerThanCondition(
        NamedQueryParameterHelper parameterHelper,
        Collection<String> conditionList,
        String columnName,
        Object value,
        String tableAlias,
        String paramPrefix,
        boolean useIsNull) {
        String paramName = buildBaseParamName(columnName, paramPrefix) + "Before";
        addCondition(parameterHelper, conditionList, columnName, value, tableAlias, paramName, useIsNull, LOWER_THAN);
    }

    /**
     * Adds a SQL condition to the query string and parameters. If value is null condition is not added or set
     * to "is null" when useIsNull == true.<br> OPERATOR condition: "columnName" OPERATOR "value"<br>
     * OR<br> "columnName" is null
     *
     * @param parameterHelper named parameter helper with parameters
     * @param conditionList where conditions
     * @param columnName  query column name
     * @param value       value to compare (null accepted).
     * @param tableAlias name of the table to "join" with (e.g. A)
     * @param paramName   name of the named query parameter
     * @param useIsNull  whether to use 'X is null' even when value is null or not
     * @param conditionOperator The operator of the condition, such as LIKE, =, >=, etc.
     */
    public static void addCondition(
            NamedQueryParameterHelper parameterHelper,
            Collection<String> conditionList,
            String columnName,
            Object value,
            String tableAlias,
            String paramName,
            boolean useIsNull,
            String conditionOperator) {
        // A null value with useIsNull false adds nothing, leaving the column unconstrained.
        if (value != null || useIsNull) {
            StringBuilder whereCondition = new StringBuilder(20);
            // The alias prefix is written before either branch, so it qualifies both the
            // comparison and the IS NULL form.
            if (tableAlias != null && tableAlias.length() != 0) {
                whereCondition.append(tableAlias);
                whereCondition.append('.');
            }
            if (value != null) {
                whereCondition.append(columnName);
                whereCondition.append(' ');
                whereCondition.append(conditionOperator);
                whereCondition.append(" :");
                whereCondition.append(paramName);
                // The name in the condition and the bound parameter use the same string, so they
                // always match.
                parameterHelper.addParameter(paramName, value);
            } else {
                whereCondition.append(columnName);
                whereCondition.append(" IS NULL");
            }
            conditionList.add(whereCondition.toString());
        }
    }

    /**
     * Generic condition where column OPERATOR value. Null value is transformed into null condition. Null condition is
     * added only when <code>includeIsNull</code> flag is true.
     *  @param parameters      list parameters to which new param can be added, not null.
     * @param conditionList where conditions
     * @param columnName       query column name CAMEL_CASE (required).
     * @param value            value to compare (null accepted).
     * @param tableAlias name of the table to "join" with (e.g. A)
     * @param includeIsNull     flag indicating whether the "IS NULL" operator way of the query can be used when the value is null.
     * @param conditionOperator The operator of a condition, such as !=, =, >, <, etc or LIKE
     * @param columnFunction If not null the function is wrapped around column, eg. columnFunction(column) (can by used for case-insensitive comparison)
     * @param valueFunction If not null the function is wrapped around value, eg. valueFunction(value) (can by used for case-insensitive comparison)
     */
    public static void addCondition(Collection<Object> parameters, Collection<String> conditionList,
        String columnName, Object value, String tableAlias, boolean includeIsNull, String conditionOperator,
        String columnFunction, String valueFunction) {

        // Positional form: each added condition appends exactly one value, so parameters must be
        // bound in the order conditions are added.
        if (value != null || includeIsNull) {
            StringBuilder whereCondition = new StringBuilder(20);
            // Functions are applied only when comparing to a value; the IS NULL form is written
            // without them.
            if (columnFunction != null && value != null) {
                whereCondition.append(columnFunction);
                whereCondition.append('(');
            }
            if (tableAlias != null && tableAlias.length() != 0) {
                whereCondition.append(tableAlias);
                whereCondition.append('.');
            }
            if (value != null) {
                whereCondition.append(columnName);
                if (columnFunction != null) {
                    whereCondition.append(')');
                }
                whereCondition.append(' ');
                whereCondition.append(conditionOperator);
                whereCondition.append(' ');
                if (valueFunction != null) {
                    whereCondition.append(valueFunction);
                    whereCondition.append('(');
                }
                // A JDBC positional placeholder, whose value is appended to parameters in the same
                // call.
                whereCondition.append('?');
                if (valueFunction != null) {
                    whereCondition.append(')');
                }
                parameters.add(value);
            } else {
                whereCondition.append(columnName);
                whereCondition.append(" IS NULL");
            }
            conditionList.add(whereCondition.toString());
        }
    }

    /**
     * Joins where conditions into one string.
     *
     * @param whereConditionList list of where conditions, required.
     * @param logicalOperator OR or AND
     * @return the joined where conditions
     */
    public static String combineWhereConditions(Iterable<String> whereConditionList, LogicalOperatorEnum logicalOperator) {
        // An empty list yields an empty string, which callers must not append after WHERE.
        StringBuilder combinedConditions = new StringBuilder(100);
        boolean useAnd = false;
        for (String condition : whereConditionList) {
            if (useAnd) {
                // The operator name from the enum, AND or OR, is written between conditions; no
                // parentheses are added, so mixing operators needs grouping by the caller.
                combinedConditions.append(" ");
                combinedConditions.append(logicalOperator.name());
                combinedConditions.append(" ");
            }
            combinedConditions.append(condition);
            useAnd = true;
        }
        return combinedConditions.toString();
    }

    private static String buildBaseParamName(String columnName, String paramPrefix) {
        // Without a prefix the name is camel case starting lower case; with one it is capitalised
        // after the prefix, e.g. prefix "a" gives "aColumnName".
        if (paramPrefix == null || paramPrefix.length()==0) {
            return StringUtil.toCamelCase(columnName, false);
        } else {
            return paramPrefix + StringUtil.toCamelCase(columnName, true);
        }
    }

    private static String getLikeValue(String value, boolean caseSensitive) {
        if (value != null) {
            String likeValue = caseSensitive ? value : StringUtils.lowerCase(value);
            // Wraps the value in % to match anywhere in the column; % or _ inside the value are
            // not escaped and act as wildcards.
            return '%' + likeValue + '%';
        }
        // A null value stays null so addCondition can skip the condition or use IS NULL.
        return null;
    }
}
