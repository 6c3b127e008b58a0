/*
 * Hibernate boolean type stored as a character, '1' for true and '0' for false, under the type
 * name 0_1.
 */
package com.hp.systinet.persistence.dao.hibernate.type;

import org.hibernate.type.CharBooleanType;

public class ZeroOneType extends CharBooleanType {

    @Override
    protected String getFalseString() {
        return "0";
    }

    @Override
    protected String getTrueString() {
        return "1";
    }

    @Override
    public String getName() {
        return "0_1";
    }
}
