/*
 * Base for Spring factory beans that gather beans of a given type from the application context.
 * Spring injects the context before use.
 */
package com.hp.systinet.persistence.spring.hibernate;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public abstract class BeanClassesCollector implements FactoryBean, ApplicationContextAware {

    protected ApplicationContext applicationContext;

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    protected String[] collectBeanClasses(Class beanClass) {
        // Passing true and false includes non-singleton beans, without eagerly initialising them
        // just to check their type.
        return applicationContext.getBeanNamesForType(beanClass, true, false);
    }
}
