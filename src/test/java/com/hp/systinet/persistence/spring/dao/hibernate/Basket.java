/*
 * Test entity with a generated id and a collection of strings, so that mapping of extra annotated
 * classes and lazy loading can be exercised. The id comes from the same generator strategy as
 * Item's.
 */
package com.hp.systinet.persistence.spring.dao.hibernate;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

/**
 * Test entity with a lazy collection, mapped through the test context's AnnotatedClassesList.
 */
@Entity
public class Basket {

    @Id
    @GeneratedValue(generator = "bridge")
    @GenericGenerator(name = "bridge", strategy = "com.hp.systinet.persistence.id.GeneratorBridge")
    private Long id;

    /**
     * An element collection is lazy by default in JPA, and the field starts as an empty list, so a
     * new Basket never returns null.
     */
    @ElementCollection
    private List<String> labels = new ArrayList<String>();

    public Long getId() {
        return id;
    }

    public List<String> getLabels() {
        return labels;
    }
}
