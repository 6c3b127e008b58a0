/*
 * A list that fills itself with every `PostInsertEventListener` bean when Spring injects the
 * application context.
 */
package com.hp.systinet.persistence.spring.hibernate;

import java.util.ArrayList;

import org.hibernate.event.PostInsertEventListener;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class PostInsertListenerCollector extends ArrayList<PostInsertEventListener> implements ApplicationContextAware {


    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {

        String[] eventListenerNames = applicationContext.getBeanNamesForType(PostInsertEventListener.class, true, false);
        // Appends without clearing, so a second injection would add each listener again; before
        // injection the list is empty.
        for (String eventListenerName : eventListenerNames)
            super.add((PostInsertEventListener) applicationContext.getBean(eventListenerName));
    }
}
