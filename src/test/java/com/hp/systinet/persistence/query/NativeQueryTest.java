/*
 * Builds native SQL from the query helpers and reads it through a Hibernate session.
 * SelectClauseBuilder writes the SELECT list and registers its scalars, and WhereClauseUtil adds
 * conditions whose values go into a named-parameter helper. The helpers are applied to the
 * SQLQuery from QueryFactory before it runs, and results are read either through a scrolling
 * iterator with a tuple transformer or as a list. A second test checks that approximate equality
 * picks out zero and negative values from a table created here.
 */
package com.hp.systinet.persistence.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.hp.systinet.persistence.ContextSupport;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateCallback;

public class NativeQueryTest extends ContextSupport {

    @Test
    public void queryBuiltFromPartsIsReadThroughAnIterator() {
        // Of these four rows only delta and gamma are both active and named after "b"; alpha fails
        // the name check and beta is inactive.
        save("alpha", true);
        save("beta", false);
        save("delta", true);
        save("gamma", true);
        List<String> rows = hibernate.execute(new HibernateCallback<List<String>>() {
            public List<String> doInHibernate(Session session) throws SQLException {
                SelectClauseBuilder select = new SelectClauseBuilder();
                // Without an explicit alias the column is returned under its camel-case name, so
                // the first tuple position holds the name and the second the flag.
                select.add("i", "NAME");
                select.add("i", "ACTIVE", "flag");
                StringBuilder sql = new StringBuilder();
                QueryScalarHelper scalars = new QueryScalarHelper();
                // Writes "SELECT ..." into the buffer and records each column as a scalar, so the
                // FROM and WHERE parts must be appended after it.
                select.buildSelectClause(sql, scalars);

                NamedQueryParameterHelper parameters = new NamedQueryParameterHelper();
                List<String> conditions = new ArrayList<String>();
                // The value is compared with the stored character form of the boolean, since this
                // is plain SQL on the column.
                WhereClauseUtil.addEqualCondition(parameters, conditions, "ACTIVE", "1", "i", null, false);
                WhereClauseUtil.addCondition(parameters, conditions, "NAME", "b", "i", "after", false, WhereClauseUtil.GREATER_THAN);
                // combineWhereConditions joins both conditions with AND.
                sql.append(" FROM Item i WHERE ")
                        .append(WhereClauseUtil.combineWhereConditions(conditions, LogicalOperatorEnum.AND))
                        .append(" ORDER BY i.NAME");

                SQLQuery query = new QueryFactory(session).createSqlQuery(sql.toString());
                // Scalars and parameters are applied to the query before scroll executes it.
                scalars.applyScalars(query);
                parameters.applyParameters(query);
                ScrollableResultsIterator<String> iterator = new ScrollableResultsIterator<String>(query.scroll(),
                        new ResultTupleTransformer<String>() {
                            public String transformTuple(Object[] tuple) {
                                // Each row becomes "name:flag", for example "delta:1".
                                return tuple[0] + ":" + tuple[1];
                            }
                        });
                List<String> result = new ArrayList<String>();
                while (iterator.hasNext()) {
                    result.add(iterator.next());
                }
                // After close, hasNext reports false even though nothing was read past the end.
                iterator.close();
                assertFalse(iterator.hasNext());
                return result;
            }
        });
        assertEquals(Arrays.asList("delta:1", "gamma:1"), rows);
    }

    @Test
    public void approximatelyEqualMatchesZeroAndNegativeNumbers() {
        // A plain JDBC table outside the Hibernate mappings, holding a negative value, zero and a
        // positive value.
        jdbc.execute("create table measure (amount bigint)");
        jdbc.execute("insert into measure values (-5), (0), (3)");
        // Only the exact value comes back, so the approximate range around zero and around a
        // negative number contains no neighbouring row.
        assertEquals(Arrays.asList(-5L), approximately(-5L));
        assertEquals(Arrays.asList(0L), approximately(0L));
    }

    private static List<Long> approximately(final Long value) {
        return hibernate.execute(new HibernateCallback<List<Long>>() {
            public List<Long> doInHibernate(Session session) {
                NamedQueryParameterHelper parameters = new NamedQueryParameterHelper();
                List<String> conditions = new ArrayList<String>();
                // With no table alias and no parameter prefix, the bounds are written against the
                // bare column name.
                WhereClauseUtil.addApproxEqualCondition(parameters, conditions, "AMOUNT", value, null, null);
                SQLQuery query = new QueryFactory(session).createSqlQuery("SELECT AMOUNT FROM measure WHERE "
                        + WhereClauseUtil.combineWhereConditions(conditions, LogicalOperatorEnum.AND));
                parameters.applyParameters(query);
                // The LONG scalar makes the rows come back as Long, which the expected lists use.
                return query.addScalar("AMOUNT", Hibernate.LONG).list();
            }
        });
    }
}
