/*
 * Builds SQL string literals and LIKE patterns by escaping characters. quote wraps a value in
 * apostrophes and doubles each embedded apostrophe. quoteLike also puts a backslash before _, %
 * and backslash in the middle value and appends an ESCAPE clause. quoteLikeWithParams instead
 * returns a bind placeholder plus the escaped value to bind. All escaping goes through
 * quoteContent.
 */
package com.hp.systinet.persistence;

/**
 * Implementation of Quoter interface for most databases
 *
 */
public class DefaultQuoter implements Quoter {

    protected static final char APOSTROPHE = '\'';

    protected static final char BACKSLASH = '\\';

    /**
     * Inside a SQL literal only the apostrophe needs escaping, and it is escaped by doubling it.
     */
    protected static final char[] SENSITIVE_CHARS = new char[] { APOSTROPHE };

    /**
     * The LIKE wildcards plus the escape character itself, so that a literal backslash is not read
     * as an escape.
     */
    protected static final char[] SENSITIVE_CHARS_IN_LIKE = new char[] { '_', '%', BACKSLASH };

    /**
     * The unicode hint is ignored by this implementation.
     */
    public String quote(String s, boolean unicode) {
        return quote(s);
    }

    protected String quote(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();

        b.append(APOSTROPHE);
        b.append(quoteContent(s, SENSITIVE_CHARS, APOSTROPHE));
        b.append(APOSTROPHE);
        return b.toString();
    }

    public String quoteLike(String prefix, String toQuote, String suffix, boolean unicode) {
        if (toQuote == null) {
            return null;
        }

        StringBuilder b = new StringBuilder();
        b.append(APOSTROPHE);
        if (prefix != null) {
            // Prefix and suffix only have their apostrophes escaped, so a % in them still acts as
            // a wildcard.
            b.append(quoteContent(prefix, SENSITIVE_CHARS, APOSTROPHE));
        }
        // The value is escaped twice, apostrophes first and then wildcards. Example: a_b's becomes
        // a_b''s, then a\_b''s; with prefix and suffix % the result is '%a\_b''s%' ESCAPE '\'.
        toQuote = quoteContent(toQuote, SENSITIVE_CHARS, APOSTROPHE);
        b.append(quoteContent(toQuote, SENSITIVE_CHARS_IN_LIKE, BACKSLASH));
        if (suffix != null) {
            b.append(quoteContent(suffix, SENSITIVE_CHARS, APOSTROPHE));
        }
        b.append(APOSTROPHE);

        addEscapeClause(b, unicode);

        return b.toString();
    }

    public LikeParams quoteLikeWithParams(String prefix, String toQuote, String suffix, String paramName) {
        if (toQuote == null) {
            return null;
        }

        StringBuilder b = new StringBuilder();
        if (prefix != null) {
            b.append(prefix);
        }
        // Apostrophes are not doubled because the value is bound as a parameter rather than
        // embedded in SQL text; prefix and suffix are appended raw.
        b.append(quoteContent(toQuote, SENSITIVE_CHARS_IN_LIKE, BACKSLASH));
        if (suffix != null) {
            b.append(suffix);
        }

        StringBuilder statement = new StringBuilder();
        // The fragment is :paramName or ?, each followed by the ESCAPE clause, e.g. ? ESCAPE '\'.
        if (paramName != null) {
            statement.append(':').append(paramName);
        } else {
            statement.append("?");
        }

        addEscapeClause(statement, false);

        return new LikeParams(statement.toString(), b.toString());
    }

    // Like filter escapes

    protected void addEscapeClause(StringBuilder b, boolean unicode) {
        // Declares backslash as the LIKE escape character, matching what quoteContent inserts.
        b.append(" ESCAPE ");
        b.append("'").append(BACKSLASH).append("'");
    }

    protected String quoteContent(String s, char[] sensitiveChars, char escapeChar) {
        if (s == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        // Each sensitive character is preceded by escapeChar; with the apostrophe as escapeChar
        // this doubles it, e.g. it's becomes it''s.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (contains(sensitiveChars, c)) {
                b.append(escapeChar);
            }
            b.append(c);
        }
        return b.toString();
    }

    protected boolean contains(final char[] sensitiveChars, final char c) {
        for (int i = 0; i < sensitiveChars.length; i++) {
            char sensitiveChar = sensitiveChars[i];
            if (sensitiveChar == c) {
                return true;
            }
        }
        return false;
    }
}
