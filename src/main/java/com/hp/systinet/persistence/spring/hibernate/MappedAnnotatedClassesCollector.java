/*
 * Factory bean that merges the class lists of every `AnnotatedClassesList` bean in the context
 * into one `Class` array.
 */
package com.hp.systinet.persistence.spring.hibernate;

import java.util.ArrayList;
import java.util.List;

public class MappedAnnotatedClassesCollector extends BeanClassesCollector {

    List<AnnotatedClassesList> mappedResourcesList;

    public Object getObject() throws Exception {
        List<Class> mappedResources = new ArrayList<Class>();
        String[] classesLists = collectBeanClasses(AnnotatedClassesList.class);
        for (String beanName : classesLists) {
            AnnotatedClassesList classesList = (AnnotatedClassesList) applicationContext.getBean(beanName);
            // Each contributing bean must have its list set, or iteration fails with a null
            // pointer.
            for (Class clazz : classesList.getMappingResources()) {
                mappedResources.add(clazz);
            }
        }

        // Duplicates across beans are kept, and no beans yields an empty array.
        return mappedResources.toArray(new Class[mappedResources.size()]);
    }

    public Class getObjectType() {
        return Class[].class;
    }

    public boolean isSingleton() {
        return true;
    }
}
