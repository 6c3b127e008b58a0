/*
 * Factory bean that concatenates the name lists of every `ClassesList` bean into one `String`
 * array. Each bean and entry is logged at debug level.
 */
package com.hp.systinet.persistence.spring.hibernate;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MappedClassesCollector extends BeanClassesCollector {

    List<ClassesList> mappedResourcesList;

    private static final Log logger = LogFactory.getLog(MappedClassesCollector.class);

    public Object getObject() throws Exception {
        List<String> mappedResources = new ArrayList<String>();
        // Bean order follows the context's registration order, which sets the order of the output.
        String[] classesLists = collectBeanClasses(ClassesList.class);
        for (String beanName : classesLists) {
            logger.debug("ClassesList: " + beanName);
            ClassesList classesList = (ClassesList) applicationContext.getBean(beanName);
            for (String className : classesList.getMappingResources()) {
                logger.debug("ClassesList: " + beanName + " - class:" + className);
                mappedResources.add(className);
            }
        }

        // The array is built fresh on each call. Since `isSingleton` reports true, the container
        // normally calls this once and caches the result.
        return mappedResources.toArray(new String[mappedResources.size()]);
    }

    public Class getObjectType() {
        return String[].class;
    }

    public boolean isSingleton() {
        return true;
    }
}
