package com.hp.systinet.persistence.query;

/**
 * JPQL logical operator AND and OR.
 *
 */
public enum LogicalOperatorEnum {
    /**
     * Logical operator AND.
     */
    AND,
    /**
     * Logical operator OR.
     */
    OR
}
