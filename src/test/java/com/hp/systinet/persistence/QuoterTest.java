/*
 * Fixes the quoting rules of DefaultQuoter for literals, LIKE patterns and LIKE values bound as
 * parameters.
 */
package com.hp.systinet.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class QuoterTest {

    private final Quoter quoter = new DefaultQuoter();

    @Test
    public void quotesLiteralsAndLikePatterns() {
        // A single quote inside a literal is doubled.
        assertEquals("'O''Neil'", quoter.quote("O'Neil", false));
        // Underscore, percent and backslash inside the value are escaped with a backslash, the
        // surrounding wildcards are not, and an ESCAPE clause is appended.
        assertEquals("'%O''N\\_a\\%\\\\b%' ESCAPE '\\'", quoter.quoteLike("%", "O'N_a%\\b", "%", true));
        // A null value gives null instead of a quoted text.
        assertNull(quoter.quote(null, false));
        assertNull(quoter.quoteLike("%", null, "%", false));
    }

    @Test
    public void likeWithParamsEscapesOnlyWildcards() {
        // The bound value keeps its single quote, because only literals written into the SQL need
        // doubling; a parameter name gives a named placeholder.
        Quoter.LikeParams named = quoter.quoteLikeWithParams("%", "O'N_a", null, "name");
        assertEquals(":name ESCAPE '\\'", named.getStatement());
        assertEquals("%O'N\\_a", named.getLikeValue());

        Quoter.LikeParams positional = quoter.quoteLikeWithParams(null, "a%", "%", null);
        // Without a parameter name the statement uses a positional placeholder.
        assertEquals("? ESCAPE '\\'", positional.getStatement());
        assertEquals("a\\%%", positional.getLikeValue());
    }
}
