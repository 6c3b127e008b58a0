package com.hp.systinet.persistence.spring.dao.hibernate;

import javax.persistence.Entity;

/**
 * Test entity whose getters are all inherited from Basket.
 */
@Entity
public class GiftBasket extends Basket {
}
