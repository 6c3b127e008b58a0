/*
 * Stand-in for the database utilities' HandlerFactory, which cannot be had here: it hands out the
 * one shared handler of an interface, here only the in-memory SequenceBooker.
 */
package com.systinet.utils.rdbms;

import com.systinet.utils.rdbms.core.InMemorySequenceBooker;
import com.systinet.utils.rdbms.core.SequenceBooker;

public class HandlerFactory {

    private static final SequenceBooker SEQUENCE_BOOKER = new InMemorySequenceBooker();

    private HandlerFactory() {
    }

    /**
     * @param interfaceName fully qualified name of the handler's interface
     * @return the shared handler implementing it
     */
    public static Object getInstance(String interfaceName) throws RdbmsCoreException {
        if (SequenceBooker.class.getName().equals(interfaceName)) {
            return SEQUENCE_BOOKER;
        }
        throw new RdbmsCoreException("No handler for " + interfaceName);
    }
}
