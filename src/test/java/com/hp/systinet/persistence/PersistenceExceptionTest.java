/*
 * Checks that PersistenceException takes its message from the localisation bundle with its
 * argument filled in, whether the message comes from an argument builder or from the static lookup
 * with a number.
 */
package com.hp.systinet.persistence;

import static org.junit.Assert.assertEquals;

import com.hp.systinet.persistence.l10n.L10nPersistenceUtils;

import org.junit.Test;

public class PersistenceExceptionTest {

    @Test
    public void messageComesFromTheBundleWithItsArgument() {
        assertEquals("Unknown database type: sybase",
                new PersistenceException(new L10nPersistenceUtils("unknown_db_type").arg("sybase")).getMessage());
        // An int argument is written as its decimal text.
        assertEquals("Unknown database type: 7", L10nPersistenceUtils.getMessage("unknown_db_type", 7).toString());
    }
}
