package com.hp.systinet.persistence.spring.dao.hibernate;

import com.hp.systinet.persistence.DefaultQuoter;
import com.hp.systinet.persistence.PersistenceException;
import com.hp.systinet.persistence.Quoter;
import com.hp.systinet.persistence.dao.WildcardUtils;
import com.hp.systinet.persistence.dao.selection.Order;
import com.hp.systinet.persistence.dao.selection.PaginatedResult;
import com.hp.systinet.persistence.dao.selection.Pagination;
import com.hp.systinet.persistence.dao.selection.impl.PaginatedResultImpl;
import com.hp.systinet.persistence.l10n.L10nPersistenceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.impl.SessionFactoryImpl;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementation for Hibernate DAO objects.
 * Provides basic implementation of methods for pagination.
 */

@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public class BasicHibernateDao extends HibernateDaoSupport {
	private volatile Quoter quoter;

    protected BasicHibernateDao() {
    }
    
    /**
     * createDetachedCriteria
     * @param clazz the persistent class
     * @return DetachedCriteria
     */
    public DetachedCriteria createDetachedCriteria(Class<?> clazz) {
    	return DetachedCriteria.forClass(clazz);
    }
    
    /**
     * createDetachedCriteria
     * @param entityName the persistent entity name
     * @return DetachedCriteria
     */
    public DetachedCriteria createDetachedCriteria(String entityName) {
    	return DetachedCriteria.forEntityName(entityName);
    }
    
    /**
     * Initialize proxy on detached entity property
     * @param entity detached entity
     * @param property property name
     * @see Hibernate.initialize
     */
    public void initializeProxyOnDetachedEntity(Object entity, String property) {
        initializeProxyOnDetachedEntity(null, entity, property);
    }

    /**
     * Initialize proxy on detached entity property
     * @param entity detached entity
     * @param entityName entity name or null if not known
     * @param property property name
     * @see Hibernate.initialize
     */
    public void initializeProxyOnDetachedEntity(String entityName, Object entity, String property) {
        if (entityName != null) {
            // Locking with LockMode.NONE reattaches the detached entity to the current session
            // without a database lock, so its lazy proxy can be loaded.
            getHibernateTemplate().lock(entityName, entity, LockMode.NONE);
        } else {
            getHibernateTemplate().lock(entity, LockMode.NONE);
        }

        // lazy property from detached class cannot be initialized
        
        // initialize lazy property - this property
        Class<?>[] params = new Class[0];
        Object[] paramsObj = new Object[0];

        try {
            // The getter name is "get" plus the property with its first letter upper-cased, e.g.
            // "items" gives "getItems"; an empty property name fails here.
            char firstChar = property.charAt(0);
            String getterName = "get" + Character.toUpperCase(firstChar)
                    + property.substring(1);
            // getMethod finds only public getters; "is" getters are not tried and end as
            // NoSuchMethodException.
            Method propertyGetter = entity.getClass().getMethod(
                    getterName, params);
            Object proxy = propertyGetter.invoke(entity, paramsObj);
            Hibernate.initialize(proxy);
        } catch (SecurityException e) {
            throw new PersistenceException(e);
        } catch (NoSuchMethodException e) {
            throw new PersistenceException(e);
        } catch (IllegalArgumentException e) {
            throw new PersistenceException(e);
        } catch (IllegalAccessException e) {
            throw new PersistenceException(e);
        } catch (InvocationTargetException e) {
            throw new PersistenceException(e);
        }
    }
    
    /**
     * Execute given HQL update query.
     * @param hql the HQL query string
     * @param paramNames named paramters used in HQL (array)
     * @param values values of named paramters (array)
     * @return number of updated entities
     */
    public int executeUpdate(final String hql, final String[] paramNames, final Object[] values) {
        Validate.notNull(paramNames);
        Validate.notNull(values);
        // Names and values are paired by index, so both arrays must have the same length.
        Validate.isTrue(paramNames.length == values.length, 
                new L10nPersistenceUtils("Array_of_the_parameters_must_have_same_length_as_array_of_their_values").toString());
        
        // Query.executeUpdate returns an int, which the callback returns boxed as Integer.
        return ((Integer)getHibernateTemplate().execute(
                new HibernateCallback() {
                    public Object doInHibernate(Session session) throws HibernateException, SQLException {
                        Query query = session.createQuery(hql);
                        for (int i = 0; i < paramNames.length; i++) {
                            query.setParameter(paramNames[i], values[i]);
                        }
                        return query.executeUpdate();
                    }
                }
        )).intValue();             
    }
     
    /**
     * Returns paginated records according to given parameters. Returned list contains <tt>java.lang.Object</tt>
     * elements. It is the same as paginationForCriteria method, but including paging start and count metadata. 
     * <tt>DetachedCriteria</tt> is expected to have object class as a root entity. Returns paginated records
     * according to given <tt>Pagination</tt> parameters.
     *
     * @param detachedCriteria The original search criteria, which is not changed.
     * @param paging The <tt>Pagination</tt> parameters
     * @return List of returned records.
     */
    public <T> PaginatedResult<T> paginatedResultForCriteria(DetachedCriteria detachedCriteria,
                   Pagination paging, String entityId) {
        List<T> records = paginationForCriteria(detachedCriteria, paging,
            entityId);

        int count;

        // Without paging every record was returned, so the list size is the total.
        if (paging == null) {
            count = records.size();
        } else if (records.size() == paging.getCount() || records.isEmpty()) {
            count = countForCriteria(detachedCriteria, entityId);
        } else {
            count = paging.getFirst() + records.size();
        }

        PaginatedResult<T> paginatedResult = new PaginatedResultImpl<T>(records, count,
                paging);

        return paginatedResult;
    }

    protected int countForCriteria(final DetachedCriteria detachedCriteria,
        final String entityId) {
        return ((Number) getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session)
                    throws HibernateException, SQLException {
                    /**
                     * Since Hibernate doesn't provide the possibility to simply get the size of the result set, 
                     * we have to work around this. We calculate the size by using the Hibernate Criteria API, 
                     * setting the projection to the number of entities in the result and setting 
                     * resultTransformer to root entity. The projection is reset first by setting it to null.
                     * The orderings and limits are put back afterwards, so the criteria can be used again.
                     */
                    recycleCriteria(detachedCriteria);

                    Criteria criteria = detachedCriteria.getExecutableCriteria(session);
                    // Limits are saved before being overwritten for the count, then put back below
                    // so the criteria can run the page query again.
                    Integer maxResults = ((CriteriaImpl) criteria).getMaxResults();
                    Integer firstResult = ((CriteriaImpl) criteria).getFirstResult();

                    //it is necessary to perform this stupid counting at first
                    criteria = criteria.setProjection(Projections.countDistinct(entityId));

                    //remove all orderings, because they fail during select of count
                    List<CriteriaImpl.OrderEntry> orderings = new ArrayList<CriteriaImpl.OrderEntry>();
                    // Orderings are moved out through the iterator and kept, because ORDER BY is
                    // rejected in the count select; they are re-added afterwards.
                    Iterator it = ((CriteriaImpl) criteria).iterateOrderings();

                    while (it.hasNext()) {
                        orderings.add((CriteriaImpl.OrderEntry) it.next());
                        it.remove();
                    }

                    //for sure return only the first number
                    criteria.setMaxResults(1); //LIMIT 1
                    criteria.setFirstResult(0); //OFFSET 0

                    Number res = (Number) criteria.uniqueResult();

                    // Restores projection, orderings and limits in that order, leaving the
                    // criteria as the caller built it.
                    recycleCriteria(detachedCriteria);
                    for (CriteriaImpl.OrderEntry ordering : orderings) {
                        ordering.getCriteria().addOrder(ordering.getOrder());
                    }
                    if (maxResults != null) {
                        criteria.setMaxResults(maxResults);
                    }
                    if (firstResult != null) {
                        criteria.setFirstResult(firstResult);
                    }

                    return res;
                }
            })).intValue();
    }
    
    /**
     * Returns paginated objects from database according to given parameters. Returned list contains <tt>java.lang.Object</tt>
     * elements. 
     * <tt>DetachedCriteria</tt> is expected to have an object class as a root entity. Returns paginated objects
     * according to given <tt>Pagination</tt> parameters.
     *
     * @param detachedCriteria The original search criteria, which is not changed.
     * @param paging The <tt>Pagination</tt> parameters
     * @return List of all objects.
     */
    public List paginationForCriteria(final DetachedCriteria detachedCriteria,
        final Pagination paging, final String entityId) {
        List result = getHibernateTemplate().executeFind(new HibernateCallback() {
                    public Object doInHibernate(Session session)
                        throws HibernateException, SQLException {
                        // The factory must be a SessionFactoryImpl, or the cast fails.
                        SessionFactoryImpl sessionFactoryImpl = getSessionFactoryImpl();
                        Criteria criteria = detachedCriteria.getExecutableCriteria(session);
                        if (paging != null) {
                            // Only when the dialect supports both limit and offset are paging
                            // bounds pushed into SQL; otherwise rows are skipped in memory.
                            if (sessionFactoryImpl.getDialect()
                                                      .supportsLimitOffset() &&
                                    sessionFactoryImpl.getDialect().supportsLimit()) {
                                //dialect supports firstResult and maxResult...
                                criteria = criteria.setMaxResults(paging.getCount());
                                criteria = criteria.setFirstResult(paging.getFirst());
                            } else {
                                if (sessionFactoryImpl.getDialect().supportsLimit()) {
                                    //it's possible to set max(first+count) elements
                                    criteria = criteria.setMaxResults(paging.getCount() +
                                            paging.getFirst());
                                }

                                // Without offset support the first rows are fetched and skipped
                                // through a scrollable cursor.
                                return extractSubList(paging, criteria.scroll());
                            }
                        }

                        return criteria.list();
                    }
                });

        return result;
    }
    
    
    /**
     * Returns paginated records according to given parameters.
     *
     * @param hqlQuery HQL query
     * @param countQuery Count query related to hqlQuery
     * @param paging The <tt>Pagination</tt> parameters
     * @return <tt>PaginatedResult</tt> contains List of returned
     *          records with metadata.
     */
    public <T> PaginatedResult<T> paginatedResultForQuery(String hqlQuery, String countQuery,
        Pagination paging) {
        // The count runs first; the page query is skipped when nothing matches.
        int count = countForQueryWithParams(hqlQuery, countQuery, null, false);
        List<T> records;

        if (count > 0) {
            //obtain records
            records = paginationForQuery(hqlQuery, paging, null);
        } else {
            records = new ArrayList<T>(0);
        }

        PaginatedResult<T> paginatedResult = new PaginatedResultImpl<T>(records, count,
                paging);

        return paginatedResult;
    }
    
    /**
     * Returns paginated records according to given parameters.
     *
     * @param hqlQuery HQL query
     * @param paging The <tt>Pagination</tt> parameters
     * @return <tt>PaginatedResult</tt> contains List of returned
     *          records with metadata.
     */
    public <T> PaginatedResult<T> paginatedResultForQuery(String hqlQuery, Pagination paging) {
        return paginatedResultForQuery(hqlQuery, null, paging);
    }
    
    /**
     * Returns paginated records according to given parameters.
     *
     * @param sqlQuery SQL query
     * @param paging The <tt>Pagination</tt> parameters
     * @return <tt>PaginatedResult</tt> contains List of returned
     *          records with metadata.
     */
    public <T> PaginatedResult<T> paginatedResultForSqlQuery(String sqlQuery, Pagination paging) {
        int count = countForQuery(sqlQuery, true);
        List<T> records;
        if (count > 0) {
            //obtain records
            records = paginationForSqlQuery(sqlQuery, paging);
        } else {
            records = new ArrayList<T>(0);
        }

        PaginatedResult<T> paginatedResult = new PaginatedResultImpl<T>(records, count,
                paging);

        return paginatedResult;
    }

    
    /**
     * Returns paginated records according to given parameters.
     *
     * @param hqlQuery HQL query
     * @param paging The <tt>Pagination</tt> parameters
     * @return <tt>PaginatedResult</tt> contains List of returned
     *          records with metadata.
     */
    public <T> PaginatedResult<T> paginatedResultForHqlQueryWithParams(String hqlQuery, 
                                                                       Pagination paging, Object[] paramValues) {
        int count = countForQueryWithParams(hqlQuery, null, paramValues, false);
        List<T> records;
        if (count > 0) {
            //obtain records
            records = paginationForQuery(hqlQuery, paging, paramValues);
        } else {
            records = new ArrayList<T>(0);
        }

        PaginatedResult<T> paginatedResult =
            new PaginatedResultImpl<T>(records, count, paging);

        return paginatedResult;
    }

    /**
     * Returns paginated records according to given parameters.
     *
     * @param hqlQuery HQL query
     * @param countQuery Count query related to hqlQuery
     * @param paging The <tt>Pagination</tt> parameters
     * @return <tt>PaginatedResult</tt> contains List of returned
     *          records with metadata.
     */
    public <T> PaginatedResult<T> paginatedResultForHqlQueryWithParams(String hqlQuery, String countQuery,
                                        Pagination paging, Object[] paramValues) {
        int count = countForQueryWithParams(hqlQuery, countQuery, paramValues, false);
        List<T> records;
        if (count > 0) {
            //obtain records
            records = paginationForQuery(hqlQuery, paging, paramValues);
        } else {
            records = new ArrayList<T>(0);
        }

        PaginatedResult<T> paginatedResult =
            new PaginatedResultImpl<T>(records, count, paging);

        return paginatedResult;
    }

    public <T> PaginatedResult<T> paginatedResultForSqlQueryWithParams(String sqlQuery,
            Pagination paging, Object[] paramValues) {
        return paginatedResultForSqlQueryWithParams(sqlQuery, paging, paramValues, null);
    }

    public <T> PaginatedResult<T> paginatedResultForSqlQueryWithParams(String sqlQuery,
            Pagination paging, Object[] paramValues, Iterable<SqlScalar> sqlScalars) {
        // isSql true makes the count wrap the query as a derived table instead of rewriting its
        // select clause.
        int count = countForQueryWithParams(sqlQuery, null, paramValues, true);
        List<T> records;
        if (count > 0) {
            //obtain records
            records = paginationForSqlQueryWithParams(sqlQuery, paging, paramValues, sqlScalars);
        } else {
            records = new ArrayList<T>(0);
        }

        PaginatedResult<T> paginatedResult = new PaginatedResultImpl<T>(records, count,
                paging);
        return paginatedResult;
    }

    protected int countForQuery(String hqlQuery, boolean isSql) {
        return countForQueryWithParams(hqlQuery, null, null, isSql);
    }

    protected int countForQueryWithParams(String hqlQuery, Object[] paramValues, boolean isSql) {
        return countForQueryWithParams(hqlQuery, null, paramValues, isSql);
    }

    protected int countForQueryWithParams(final String hqlQuery,
                                          final String countQuery,
                                          final Object[] paramValues,
                                          final boolean isSql) {
        Object o = getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    Query query;
                    if (countQuery == null) {
                        String cntQuery;
                        if (isSql) {
                            String tmpQuery = hqlQuery;
                            //remove any order by because it couldn't be in inner select of countQueryClause
                            int orderByIndex = tmpQuery.toLowerCase().indexOf("order by");
                            if (orderByIndex != -1) {
                                tmpQuery = tmpQuery.substring(0, orderByIndex);
                            }
                            // The derived table gets an alias because many databases reject an
                            // unnamed subquery in FROM.
                            cntQuery = "select count(*) from (" + tmpQuery + ") countTable";
                            query = session.createSQLQuery(cntQuery);
                        } else {
                            String tmpHqlQuery = hqlQuery;
                            // The select clause is replaced by count(*) from the first " from "
                            // on, e.g. "select a from A a where a.x = ? order by a.n" becomes
                            // "select count(*) from A a where a.x = ? ".
                            int fromIndex = tmpHqlQuery.toLowerCase().indexOf(" from ");
                            //second try without leading space before "from"
                            if (fromIndex == -1
                                    && tmpHqlQuery.toLowerCase().startsWith("from ")) {
                                fromIndex = 0;
                            }
                            if (fromIndex == -1) {
                                // Thrown for HQL in which no "from" is found, before any query is
                                // created.
                                throw new InvalidParameterException("HQL query without 'from'!");
                            }
                            int orderByIndex = tmpHqlQuery.toLowerCase().indexOf("order by");
                            if (orderByIndex != -1) {
                                // Cutting only after the from index keeps fromIndex valid for the
                                // substring below.
                                tmpHqlQuery = tmpHqlQuery.substring(0, orderByIndex);
                            }
                            cntQuery = "select count(*) " + tmpHqlQuery.substring(fromIndex);
                            query = session.createQuery(cntQuery);
                        }

                    } else {
                        query = session.createQuery(countQuery);
                    }
                    // The same parameters are bound to the count query, so it must use the same
                    // positions as the main query.
                    setParamsToQuery(query, paramValues);

                    return query.uniqueResult();
                }
            });

        // The count may come back as Long or Integer; it is narrowed to int.
        return ((Number) o).intValue();
    }

    /**
     * Execute query and paginize result
     *
     * @param hqlQuery query, which should be executed
     * @param paging paging info
     * @param paramValues positional query parameters
     * @return list of objects resulting from query with applied pagination
     */
    public <T> List<T> paginationForQuery(final String hqlQuery, final Pagination paging, final Object[] paramValues) {
        return getHibernateTemplate().executeFind(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    return paginationForQuery(session.createQuery(hqlQuery), paging, paramValues); 
                }
            });
    }

    /**
     * Execute SQL query and paginize result
     *
     * @param sqlQuery SQL query, which should be executed
     * @param paging paging info
     * @return list of objects resulting from query with applied pagination
     */
    public <T> List<T> paginationForSqlQuery(final String sqlQuery, final Pagination paging) {
        return paginationForSqlQueryWithParams(sqlQuery, paging, null);
    }

    public <T> List<T> paginationForSqlQueryWithParams(final String sqlQuery, final Pagination paging,
                                                final Object[] paramValues) {
        return paginationForSqlQueryWithParams(sqlQuery, paging, paramValues, null);
    }

    public <T> List<T> paginationForSqlQueryWithParams(final String sqlQuery, final Pagination paging,
                                                final Object[] paramValues, final Iterable<SqlScalar> sqlScalars) {
        return getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                SQLQuery query = session.createSQLQuery(sqlQuery);
                if (sqlScalars != null) {
                    applyScalars(query, sqlScalars);
                }

                return paginationForQuery(query, paging, paramValues);
            }
        });
    }

    /**
     * A scalar without a type is added with no type, leaving type detection to Hibernate.
     */
    private static void applyScalars(SQLQuery query, Iterable<SqlScalar> sqlScalars) {
        for (SqlScalar sqlScalar : sqlScalars) {
            if (sqlScalar.getType() != null) {
                query.addScalar(sqlScalar.getColumnAlias(), sqlScalar.getType());
            } else {
                query.addScalar(sqlScalar.getColumnAlias());
            }
        }
    }

    /**
     * Execute query and paginize result
     *
     * @param query query, which should be executed
     * @param paging paging info
     * @param paramValues positional query parameters
     * @return list of objects resulting from query with applied pagination
     */
    protected <T> List<T> paginationForQuery(final Query query, final Pagination paging, final Object[] paramValues) {
        return getHibernateTemplate().executeFind(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                SessionFactoryImpl sessionFactoryImpl = (SessionFactoryImpl) session.getSessionFactory();

                setParamsToQuery(query, paramValues);

                if (paging != null) {
                    int pagingCount = paging.getCount();

                    // A page size of zero returns an empty list without touching the database.
                    if (pagingCount == 0) {
                        // Returned list is a fresh empty ArrayList.
                        return new ArrayList<T>(0); // sublist with zero size
                    }

                    if (sessionFactoryImpl.getDialect().supportsLimitOffset() &&
                            sessionFactoryImpl.getDialect().supportsLimit()) {
                        // A negative page size means no limit, so only the offset is applied.
                        if (pagingCount > 0) {
                            //dialect supports firstResult and maxResult...
                            query.setMaxResults(pagingCount);
                        }
                        query.setFirstResult(paging.getFirst());

                        // Results are returned directly here; all other dialect cases fall through
                        // to scrolling.
                        return query.list();
                    } else if (sessionFactoryImpl.getDialect().supportsLimit() && pagingCount > 0) {
                        //it's possible to set max(first+count) elements
                        query.setMaxResults(pagingCount + paging.getFirst());
                    }
                    //Need to use extractSubList to handle last page returning just last items
                    ScrollableResults scrollableResult = query.scroll();

                    return extractSubList(paging, scrollableResult);
                } else {
                    return query.list();
                }
            }
        });
    }
    
    /**
     * Returns the first object that was returned by given query. Other returned objects are ignored.
     * @param queryString hql query
     * @param paramNames named paramters used in HQL (array)
     * @param values values of named paramters (array)
     * @return the first object return by query.
     */
    protected <T> T queryForObject(String queryString, String[] paramNames, Object[] values) {
        Validate.notNull(queryString);
        Validate.notNull(paramNames);
        Validate.notNull(values);
        
        List<T> result = getHibernateTemplate().findByNamedParam(queryString, paramNames,
                values);

        // Returns null when the query yields no rows.
        return (result.size() > 0) ? result.get(0) : null;
    }
    
    /**
     * Returns the first object that was returned by given namedQuery. Other returned objects are ignored.
     * @param queryName name of the named hql query
     * @param paramNames named paramters used in HQL (array)
     * @param values values of named paramters (array)
     * @return the first object return by query.
     */
    protected <T> T namedQueryForObject(String queryName, String[] paramNames, Object[] values) {
        Validate.notNull(queryName);
        Validate.notNull(paramNames);
        Validate.notNull(values);
        
        List<T> result = getHibernateTemplate().findByNamedQueryAndNamedParam(queryName,
                paramNames, values);

        // Returns null when the named query yields no rows.
        return (result.size() > 0) ? result.get(0) : null;
    }

    /**
     * Returns "in clause" for given column with given array of local ids.
     *
     * @param column Name of column, it can be columnName or
     *        table_prefix.column_name
     * @param localIds Array of ids included in in clause.
     * @return String "in clause" for given column
     */
    public String getInClause(String column, Collection<?> localIds) {
        return getInClause(column, localIds, Boolean.FALSE);
    }

    public String getInClause(String column, Collection<?> localIds,
        Boolean quotes) {
        // An empty collection yields an always-false condition, because "in ()" is not valid SQL.
        if (localIds.size() == 0) {
            return " 0 = 1 ";
        } else {
            String in = column + " in (";
            int i = 0;

            // Values are written into the SQL text as literals, not bound as parameters.
            for (Object object : localIds) {
                if (i > 0) {
                    in += ", ";
                }

                // quotes is unboxed here, so it must not be null.
                if (quotes) {
                    in += quote(object.toString(), false);
                } else {
                    in += object.toString();
                }

                ++i;
            }

            in += ")";

            return in;
        }
    }

    /**
     * Recycle detached criteria changed, so it can be used again for another
     * search instead of creating a new one.
     *
     * @param detachedCriteria Detached criteria to recycle!
     */
    private void recycleCriteria(DetachedCriteria detachedCriteria) {
        // Resets to root entities so a criteria used for counting returns entities again.
        detachedCriteria.setProjection(null);
        detachedCriteria.setResultTransformer(Criteria.ROOT_ENTITY);
    }

    /**
     * Sets the given values to the query; {@link HQLSetParam} values set themselves,
     * others are set positionally by their index in the array.
     *
     * @param query
     * @param paramValues
     */
    protected void setParamsToQuery(Query query, Object[] paramValues) {
        if (paramValues != null) {
            int i = 0;

            for (Object queryParamValue : paramValues) {
                // An HQLSetParam binds itself, but the index still advances, so positions follow
                // array slots: for [a, p, b] a is bound at 0 and b at 2.
                if (queryParamValue instanceof HQLSetParam) {
                    ((HQLSetParam) queryParamValue).setParamToQuery(query);
                } else {
                    query.setParameter(i, queryParamValue);
                }

                ++i;
            }
        }
    }

    /**
     * Returns list according to given parameters
     * @param paging Paging metadata
     * @param scrollableResult Scrollable results to be paginated
     * @return List paginated objects
     */
    private List extractSubList(Pagination paging, ScrollableResults scrollableResult) {
        int pagingCount = paging.getCount();

        // A negative page size means no limit.
        if (pagingCount < 0) {
            //set higher possible value
            pagingCount = Integer.MAX_VALUE;
        }

        List list = new ArrayList();

        try {
            // After next() the cursor is on row 0, so scrolling by first lands on row first; if
            // that is past the end, next is false and the list stays empty.
            if (scrollableResult.next()) {
                //Scroll - first - 1
                boolean next = scrollableResult.scroll(paging.getFirst());
                int i = 0;

                while (next && (i < pagingCount)) {
                    // Single-column rows are unwrapped to the value itself; rows with more columns
                    // are kept as arrays.
                    Object[] resultObjects = (Object[]) scrollableResult.get();

                    if (resultObjects != null) {
                        if (resultObjects.length == 1) {
                            list.add(resultObjects[0]);
                        } else {
                            list.add(resultObjects);
                        }
                    }

                    next = scrollableResult.next();
                    ++i;
                }
            }
        } finally {
            // Closed in finally so the cursor is released even when reading a row fails.
            if (scrollableResult != null) {
                scrollableResult.close();
            }
        }

        return list;
    }

    /**
     * Run SQL script from inputStream<br>
     * Each non-empty line is executed as one statement, ";" characters are replaced by spaces
     *
     * @param stream
     */
    public void runSQLScript(final InputStream stream) {
        getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    try {
                        // The reader uses the platform default charset.
                        InputStreamReader inputStreamReader = new InputStreamReader(stream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                        String line;

                        try {
                            // Each non-blank line is one statement, so a statement cannot span
                            // lines; every ';' in the line is replaced, including any inside
                            // literals.
                            while ((line = bufferedReader.readLine()) != null) {
                                if (line.trim().length() > 0) {
                                    session.createSQLQuery(line.replace(';', ' ')).executeUpdate();
                                }
                            }
                        } finally {
                            // The stream is closed here in all cases, so the caller cannot reuse
                            // it afterwards.
                            bufferedReader.close();
                            inputStreamReader.close();
                            stream.close();
                        }
                    } catch (IOException ie) {
                        // Read failures are wrapped in PersistenceException; SQL failures
                        // propagate from executeUpdate.
                        throw new PersistenceException(new L10nPersistenceUtils("Cant_read_line_in_file"), ie);
                    }

                    return null;
                }
            });
    }

    /**
         * Returns the current session factory object.
         * @return the session factory of the hibernate template
         */
    public SessionFactoryImpl getSessionFactoryImpl() {
        SessionFactoryImpl sessionFactoryImpl = (SessionFactoryImpl) getHibernateTemplate().getSessionFactory();

        return sessionFactoryImpl;
    }
    
    protected String addOrderToQuery(Order order, String hqlString, AliasCallback aliasCallback) {
        StringBuffer sb = new StringBuffer(hqlString);
    
        if (order != null) {
            // The order property is mapped through the alias callback and appended as text;
            // without an order the query is returned unchanged.
            sb.append(" ORDER BY ").append(aliasCallback.getColumnNameForAlias(order.getProperty())).append(order.isDesc() ? " DESC" : " ASC");
        }
        return sb.toString();
    }
    
    /**
     * Helper method for adding WHERE clause to query.
     * 
     * @param hqlQuery
     * @param filter
     * @param parameters
     * @return
     */
    protected String addFilterToQuery(String hqlQuery, HibernateQueryFilter filter,
    		List<Object> parameters, AliasCallback aliasCallback) {
        return addFilterToQuery(hqlQuery, filter, parameters, aliasCallback, false);
    }
    
    /**
     * @param hqlQuery
     * @param filter
     * @param parameters
     * @param aliasCallback
     * @param isEscaped - flag, if escaping should be added to the LIKE; the special characters
     * in the parameter value are then escaped
     * @return
     */
    protected String addFilterToQuery(String hqlQuery, HibernateQueryFilter filter,
            List<Object> parameters, AliasCallback aliasCallback, boolean isEscaped) {
       if (filter != null) {
           StringBuffer sb = new StringBuffer(hqlQuery);
           // An existing WHERE is detected only as " WHERE " surrounded by spaces, ignoring case;
           // then the filter is joined with AND.
           boolean useAndPrefix = hqlQuery.toUpperCase().contains(" WHERE ");
           if (useAndPrefix) {
        	   sb.append(" AND ");
           } else {
        	   sb.append(" WHERE ");
        	   useAndPrefix = true;
           }
                // The column is lower-cased, so an EQUALS string value is lower-cased below to
                // match.
                sb.append("LOWER(").append(aliasCallback.getColumnNameForAlias(filter.getColumnName())).append(")");
           switch (filter.getType()) {
           case LIKE:
        	   // The parameter is named after the filter column, so the column name must be a
        	   // valid parameter name.
        	   sb.append(" LIKE :").append(filter.getColumnName());
        	   String f;
        	   if (isEscaped) {
            	   // With escaping on, a backslash escapes LIKE wildcards, e.g. "50%_off" becomes
            	   // "50\%\_off" and matches those characters literally.
            	   sb.append(" ESCAPE '\\'");
        		   f = getEscapedValue((String)filter.getColumnValue());
        	   } else {
        		   f = (String)filter.getColumnValue();
        	   }
        	   // The LIKE value is passed through WildcardUtils.getFilterValue before binding.
        	   parameters.add(new HQLSetNamedParam(filter.getColumnName(), WildcardUtils.getFilterValue(f, true)));
        	   break;
           case EQUALS: default: 
        	   sb.append(" = :").append(filter.getColumnName());
        	   Object value = filter.getColumnValue();
        	   parameters.add(new HQLSetNamedParam(filter.getColumnName(),
        			   value instanceof String ? ((String) value).toLowerCase() : value));
           }
           return sb.toString();
       }
       else {
           return hqlQuery;
       }
    
    }

    /**
     * Evict given list of objects from Hibernate session cache.
     * @param list List of entities to be evicted
     * @param flush Flush session first to prevent data loss.
     */
    protected void evict(List list, boolean flush) {
        // Flushing first writes pending changes; evicting without it drops unflushed changes to
        // those entities.
        HibernateTemplate ht = getHibernateTemplate();
        if (flush) {
            ht.flush();
        }
        for (Object o : list) {
            ht.evict(o);
        }
    }

    protected void evict(Object o, boolean flush) {
        // A null entity is ignored, and no flush happens.
        if (o == null) return;
        HibernateTemplate ht = getHibernateTemplate();
        if (flush) {
            ht.flush();
        }
        ht.evict(o);
    }

    private String getEscapedValue(String filter) {
        // Patterns are regular expressions; the backslash comes first so the backslashes added for
        // "_" and "%" are not doubled.
        final String[] ESCAPE_STRINGS = new String[]{"\\\\", "_", "%"};
        String escapedFilter = filter;
        for (String escape: ESCAPE_STRINGS) {
            // In the replacement "\\\\" yields one literal backslash, so each match gets a
            // backslash prefix.
            escapedFilter = escapedFilter.replaceAll(escape, "\\\\" + escape);
        }
        return escapedFilter;
    }
    
	/**
	 * Builds "(v1,v2)" with each value quoted in unicode mode; an empty collection gives "()".
	 */
	protected String collection2SelectList(Collection set) {
	    StringBuilder builder = new StringBuilder("(");
	    boolean first = true;
	    for (Object o : set) {
	        builder.append(first ? "" : ",");
			first = false;
			builder.append(quote(o.toString(), true));
        }
	    builder.append(")");
		return builder.toString();
	}
    
    
    public interface AliasCallback {
    	public String getColumnNameForAlias(String alias);
    }
    /**
     * Lazy creation is not locked, so concurrent first calls may each create a DefaultQuoter; the
     * last write stays.
     */
    private Quoter getQuoter() {
		if (quoter == null) {
			quoter = new DefaultQuoter();
		}
		return quoter;
	}
    
    protected String quote(String s, boolean unicode) {
		return getQuoter().quote(s, unicode);
	}
    
}
