/*
 * Immutable sort key made of a property name and a direction. It is created through asc or desc
 * and turned into a Hibernate criteria Order by hibernateOrder.
 */
package com.hp.systinet.persistence.dao.selection;

/**
 * Representation of order.
 *
 */
public class Order {

    private final boolean desc;

    private final String property;

    public Order(String property, boolean desc) {
        this.desc = desc;
        this.property = property;
    }

    public static Order asc(String propertyName) {
        return new Order(propertyName, false);
    }

    public static Order desc(String propertyName) {
        return new Order(propertyName, true);
    }

    public boolean isDesc() {
        return desc;
    }

    public String getProperty() {
        return property;
    }

    /**
     * A desc value of true maps to Order.desc and false to Order.asc; the property name is passed
     * through unchanged.
     */
    public org.hibernate.criterion.Order hibernateOrder() {
        if (desc) {
            return org.hibernate.criterion.Order.desc(property);
        }
        return org.hibernate.criterion.Order.asc(property);
    }
}
