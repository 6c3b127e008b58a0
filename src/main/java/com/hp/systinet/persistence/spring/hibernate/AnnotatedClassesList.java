/*
 * Spring-configured holder of annotated entity classes, gathered by
 * `MappedAnnotatedClassesCollector`.
 */
package com.hp.systinet.persistence.spring.hibernate;

import java.util.List;

public class AnnotatedClassesList {

    List<Class> mappingResources;

    public List<Class> getMappingResources() {
        return mappingResources;
    }

    public void setMappingResources(List<Class> mappedResources) {
        this.mappingResources = mappedResources;
    }
}
