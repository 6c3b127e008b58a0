/*
 * Stand-in for the shared language utilities' StringUtil, which cannot be had here: the camel case
 * conversion of database names, such as ENTITY_ID to entityId.
 */
package com.hp.systinet.lang;

public class StringUtil {

    private StringUtil() {
    }

    /**
     * @return the name in camel case starting with a lower case letter: ENTITY_ID gives entityId
     */
    public static String toCamelCase(String name) {
        return toCamelCase(name, false);
    }

    /**
     * @param name words separated by underscores
     * @param firstUpper whether the first letter is upper case: ENTITY_ID gives EntityId, else entityId
     */
    public static String toCamelCase(String name, boolean firstUpper) {
        StringBuilder result = new StringBuilder(name.length());
        boolean upper = firstUpper;
        for (char c : name.toCharArray()) {
            if (c == '_') {
                upper = result.length() > 0 || firstUpper;
            } else {
                result.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
                upper = false;
            }
        }
        return result.toString();
    }
}
