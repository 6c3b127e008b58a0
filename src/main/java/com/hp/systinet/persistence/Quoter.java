package com.hp.systinet.persistence;

/**
 * This is helper interface for database-specific quotation.
 * Every quotation method can optionally have isUnicode parameter. The parameter can be
 * considered as hint pointing to the fact, that value contains national characters.
 * The implementations are recommended to take it into account (as for Oracle worm text columns: varchar2 vs. nvarchar2),
 * but don't have to. All Quote functions will produce correct results in unspecified parameter.
 *
 */
public interface Quoter {

    /**
     * Quotes given string so that it can be used in SQL queries.
     *
     * @param s value to be quoted that is assured to have the same value or null
     * @param isUnicode when is set to true string is contains unicode characters
     *                  otherwise it contains ascii chars only.
     * @return newly created string with quoted content
     */
    String quote(String s, boolean isUnicode);

    /**
     * Quotes given string so that it can be used in SQL queries.
     * Optionally adds raw prefix and suffix to quoted string
     * and escaping of wildcards (_ and %)
     *
     * @param prefix prefix what should be added to the quoted value
     * @param toQuote value to be quoted by the function
     * @param suffix suffix what should be added to the quoted value
     * @param isUnicode when is set to true string is contains unicode characters
     *                   otherwise it contains ascii chars only.
     * @return newly created string with quted content
     */
    String quoteLike(String prefix, String toQuote, String suffix, boolean isUnicode);

    /**
     * Quotes given string so that it can be used in prepared statement.Optionally adds prefix and suffix to quoted string
     * and escaping of wildcards (_ and %)
     *
     * @param prefix prefix what should be added to the quoted value
     * @param toQuote value to be quoted by the function
     * @param suffix suffix what should be added to the quoted value
     * @param paramName will produce named parameter, if set to null, will produce unnamed parameter
     * @return new LikeParams instace
     */
    LikeParams quoteLikeWithParams(String prefix, String toQuote, String suffix, String paramName);

    /**
     * Holder of the quoted like value and the prepared statement fragment used
     */
    class LikeParams {

        /**
         * Statement fragment with a placeholder, such as ":p ESCAPE '\'", or "?" when there is no
         * parameter name.
         */
        private String statement;

        /**
         * Value to bind: prefix, escaped value and suffix, with no surrounding apostrophes.
         */
        private String likeValue;

        /**
         * Only this package and subclasses can create instances, which DefaultQuoter relies on.
         */
        protected LikeParams(String statement, String likeValue) {
            this.statement = statement;
            this.likeValue = likeValue;
        }

        public String getLikeValue() {
            return likeValue;
        }

        public void setLikeValue(String likeValue) {
            this.likeValue = likeValue;
        }

        public String getStatement() {
            return statement;
        }

        public void setStatement(String statement) {
            this.statement = statement;
        }
    }

}
