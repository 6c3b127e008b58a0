/*
 * Maps the example entity whose generated id, name and flag the DAO, the example and the tests
 * read and write. Hibernate uses the no-argument constructor to build loaded instances, and it
 * fills the id on save because no setter exists for it.
 */
package com.hp.systinet.persistence.example;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

/**
 * The example entity: its id comes from GeneratorBridge, its flag is stored as '0' or '1'.
 */
@Entity
public class Item {

    /**
     * The mapping annotations sit on the field, so Hibernate reads and writes the fields directly;
     * the id stays null until the entity is saved.
     */
    @Id
    @GeneratedValue(generator = "bridge")
    @GenericGenerator(name = "bridge", strategy = "com.hp.systinet.persistence.id.GeneratorBridge")
    private Long id;

    private String name;

    /**
     * Without this type mapping the boolean would be stored in Hibernate's default column form
     * instead of the characters checked by CrudHibernateDaoTest.
     */
    @Type(type = "com.hp.systinet.persistence.dao.hibernate.type.ZeroOneType")
    private boolean active;

    public Item() {
    }

    /**
     * Used by callers that create a new row; the id is left null for the generator.
     */
    public Item(String name, boolean active) {
        this.name = name;
        this.active = active;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
