/*
 * Pins down the SQL text that the query helpers produce, with no database involved. WildcardUtils
 * turns '*' wildcards into '%'. WhereClauseUtil writes conditions and records their values either
 * in a named-parameter helper or in a positional list. SelectClauseBuilder lists columns under
 * camel-case aliases and registers one scalar for each.
 */
package com.hp.systinet.persistence.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.systinet.persistence.dao.WildcardUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class QueryTextTest {

    @Test
    public void wildcardsBecomePercentSigns() {
        // With true the value is lower-cased and wrapped in '%' on both sides: "A*b" gives
        // "%a%b%".
        assertEquals("%a%b%", WildcardUtils.getFilterValue("A*b", true));
        // A leading '*' does not produce a second '%' next to the wrapping one.
        assertEquals("%ab%", WildcardUtils.getFilterValue("*ab", true));
        // With false there is no wrapping, and '*' at either end is dropped: "*a*b*" gives "a%b".
        assertEquals("a%b", WildcardUtils.getFilterValue("*a*b*", false));
        // A value of only '*' yields an empty string.
        assertEquals("", WildcardUtils.getFilterValue("*", true));
    }

    @Test
    public void namedConditionsBindParametersByCamelCaseName() {
        NamedQueryParameterHelper helper = new NamedQueryParameterHelper();
        List<String> conditions = new ArrayList<String>();
        // A table alias prefixes the column, and the parameter name is the column in camel case.
        WhereClauseUtil.addEqualCondition(helper, conditions, "ENTITY_ID", 5L, "e", null, false);
        WhereClauseUtil.addGreaterThanCondition(helper, conditions, "CREATED_AT", 1, null, "p", false);
        // With a null value, true writes IS NULL and binds nothing; with false, as for OWNER, no
        // condition is added at all.
        WhereClauseUtil.addEqualCondition(helper, conditions, "NAME", null, "e", null, true);
        WhereClauseUtil.addEqualCondition(helper, conditions, "OWNER", null, "e", null, false);
        // Approximate equality adds two conditions, a lower and an upper bound, each with its own
        // parameter.
        WhereClauseUtil.addApproxEqualCondition(helper, conditions, "SIZE", 5L, "e", null);
        assertEquals(Arrays.asList("e.ENTITY_ID = :entityId", "CREATED_AT > :pCreatedAtAfter", "e.NAME IS NULL",
                "e.SIZE >= :sizeAboveApprox", "e.SIZE < :sizeBelowApprox"), conditions);
        // Four parameters for five conditions: entityId, pCreatedAtAfter and the two SIZE bounds,
        // since IS NULL binds nothing.
        assertEquals(4, helper.getParameterCount());
    }

    @Test
    public void positionalConditionsAddTheirValuesInOrder() {
        List<Object> parameters = new ArrayList<Object>();
        List<String> conditions = new ArrayList<String>();
        // The last argument false wraps both the column and the value in lower-case, giving
        // "%ab%"; true keeps the case, giving "%Ab%".
        WhereClauseUtil.addLikeCondition(parameters, conditions, "NAME", "Ab", "e", false, false);
        WhereClauseUtil.addLikeCondition(parameters, conditions, "CODE", "Ab", null, false, true);
        WhereClauseUtil.addEqualCondition(parameters, conditions, "OWNER", null, "e", true);
        WhereClauseUtil.addEqualCondition(parameters, conditions, "STATE", 2, null, false);
        assertEquals(Arrays.asList("lower(e.NAME) LIKE ?", "CODE LIKE ?", "e.OWNER IS NULL", "STATE = ?"), conditions);
        // Values are appended in the order of the conditions, and the IS NULL condition adds none.
        assertEquals(Arrays.<Object>asList("%ab%", "%Ab%", 2), parameters);
        assertEquals("lower(e.NAME) LIKE ? OR CODE LIKE ? OR e.OWNER IS NULL OR STATE = ?",
                WhereClauseUtil.combineWhereConditions(conditions, LogicalOperatorEnum.OR));
        // An empty list combines to an empty string, not a dangling operator.
        assertTrue(WhereClauseUtil.combineWhereConditions(new ArrayList<String>(), LogicalOperatorEnum.AND).isEmpty());
    }

    @Test
    public void selectClauseListsColumnsAndRegistersScalars() {
        SelectClauseBuilder builder = new SelectClauseBuilder();
        builder.add("e", "ENTITY_ID");
        builder.add(null, "NAME", "title");
        // A column alone gets no table prefix and a camel-case alias.
        builder.add("CREATED_AT");
        StringBuilder query = new StringBuilder();
        QueryScalarHelper scalars = new QueryScalarHelper();
        builder.buildSelectClause(query, scalars);
        assertEquals("SELECT e.ENTITY_ID AS entityId, NAME AS title, CREATED_AT AS createdAt", query.toString());
        // One scalar is registered for each of the three columns.
        assertEquals(3, scalars.getScalarCount());
    }
}
