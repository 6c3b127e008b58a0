/*
 * Hibernate identifier generator that takes every new id from the static IdGenerator.nextValue,
 * ignoring the session, the entity and any mapping configuration.
 */
package com.hp.systinet.persistence.id;

import com.systinet.utils.rdbms.RdbmsCoreException;
import com.systinet.utils.rdbms.core.IdGenerator;

import java.io.Serializable;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.type.Type;

public class GeneratorBridge implements IdentifierGenerator, Configurable {

    public GeneratorBridge() {
    }

    /**
     * Left empty, so no mapping type, property or dialect affects the generated value.
     */
    public void configure(Type type, Properties properties, Dialect dialect) throws MappingException {
    }

    public Serializable generate(SessionImplementor sessionImplementor, Object object) throws HibernateException {
        try {
            return IdGenerator.nextValue();
        } catch (RdbmsCoreException e) {
            // Wraps the checked RdbmsCoreException so it fits the signature of generate.
            throw new HibernateException(e);
        }
    }
}
