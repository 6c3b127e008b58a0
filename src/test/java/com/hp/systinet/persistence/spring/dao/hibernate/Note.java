package com.hp.systinet.persistence.spring.dao.hibernate;

/**
 * Test entity mapped by Note.hbm.xml through the test context's ClassesList.
 */
public class Note {

    /**
     * Null until the note is saved; the tests compare it once the save is done.
     */
    private Long id;

    private String text;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
