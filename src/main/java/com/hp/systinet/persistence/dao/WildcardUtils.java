package com.hp.systinet.persistence.dao;

/**
 * Provide utilities method for filling wildcards in filter values (* -> %)
 *
 */
public class WildcardUtils {

    /**
     * Prepare filter value.
     *
     * @param filterVal       Filter value.
     * @param enwind          Enwind with % wildcard, so the result is a substring match;
     *                        otherwise leading and trailing % are stripped.
     * @return Filter value.
     */
    public static String getFilterValue(String filterVal, boolean enwind) {
        if (filterVal != null) {
            // A bare "*" becomes empty, which is returned as it is with no % added.
            filterVal = filterVal.equals("*") ? "" : filterVal;
            if (filterVal.length() > 0) {
                // Also lowercases, so callers should compare case-insensitively.
                filterVal = filterVal.replace('*', '%').toLowerCase();
                if (!filterVal.startsWith("%") && enwind) {
                    filterVal = '%' + filterVal;
                } else if (filterVal.startsWith("%") && !enwind) {
                    // Only one leading and one trailing % are stripped: "**a**" with enwind false
                    // gives "%a%".
                    filterVal = filterVal.substring(1);
                }
                if (!filterVal.endsWith("%") && enwind) {
                    filterVal += '%';
                } else if (filterVal.endsWith("%") && !enwind) {
                    filterVal = filterVal.substring(0, filterVal.length() - 1);
                }
            }
        }

        return filterVal;
    }

}
