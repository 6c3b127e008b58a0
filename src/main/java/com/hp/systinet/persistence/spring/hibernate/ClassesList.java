/*
 * Spring-configured holder of mapping resource names, gathered by `MappedClassesCollector`.
 */
package com.hp.systinet.persistence.spring.hibernate;

import java.util.List;

public class ClassesList {

    List<String> mappingResources;

    public List<String> getMappingResources() {
        return mappingResources;
    }

    public void setMappingResources(List<String> mappedResources) {
        this.mappingResources = mappedResources;
    }

}
