/*
 * Provides generic create, read, update, delete and list operations for the entity type bound by a
 * subclass, each passed straight to the inherited Hibernate template. The `@Transactional` setting
 * makes every public method run read-write, joining the caller's transaction or starting one. The
 * entity class is found at runtime from the subclass's generic superclass, so this works only
 * through a subclass that extends `CrudHibernateDao` with a concrete type argument.
 */
package com.hp.systinet.persistence.spring.dao.hibernate;

import com.hp.systinet.persistence.PersistenceException;
import com.hp.systinet.persistence.dao.selection.Pagination;
import com.hp.systinet.persistence.l10n.L10nPersistenceUtils;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
public class CrudHibernateDao<E> extends BasicHibernateDao {

    /**
     * Looks up by identifier through the template, keyed on the entity class resolved below.
     */
    public <P extends Serializable> E get(P id) {
        return getHibernateTemplate().get(getPersistentClass(), id);
    }

    public void save(E entity) {
        getHibernateTemplate().save(entity);
    }

    public void update(E entity) {
        getHibernateTemplate().update(entity);
    }

    public void delete(E entity) {
        getHibernateTemplate().delete(entity);
    }

    public List<E> getAll() {
        return getHibernateTemplate().loadAll(getPersistentClass());
    }

    @SuppressWarnings("unchecked")
    protected Class<E> getPersistentClass() {
        // Reads the first type argument of the direct superclass, so `class FooDao extends
        // CrudHibernateDao<Foo>` yields `Foo`; the cast fails if the subclass has no such
        // argument.
        ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        String entityClassName = ((Class) pt.getActualTypeArguments()[0]).getName();
        try {
            // Reloads the class by name; if it cannot be found, a `PersistenceException` is thrown
            // in its place.
            return (Class<E>) Class.forName(entityClassName);
        } catch (ClassNotFoundException e) {
            throw new PersistenceException(new L10nPersistenceUtils("Entity_class_not_found"), e);
        }
    }

    public List<E> paginationForCriteria(DetachedCriteria detachedCriteria, Pagination paging, String entityId) {
        // Exposes the inherited criteria pagination publicly with a result typed to the entity.
        return super.paginationForCriteria(detachedCriteria, paging, entityId);
    }

    public E merge(E entity) {
        return getHibernateTemplate().merge(entity);
    }


}
