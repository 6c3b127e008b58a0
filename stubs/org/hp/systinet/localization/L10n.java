/*
 * Stand-in for the localization library's L10n, which cannot be had here: a localizable message,
 * a bundle key with arguments, whose text comes from the bundle that the subclass names.
 */
package org.hp.systinet.localization;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public abstract class L10n implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String key;

    private final List<Object> arguments = new ArrayList<Object>();

    public L10n(String key) {
        this.key = key;
    }

    public L10n(String key, Object[] arguments) {
        this(key);
        this.arguments.addAll(Arrays.asList(arguments));
    }

    protected abstract ResourceBundle getBundle(Locale locale);

    /**
     * Adds the next message argument.
     *
     * @return this message
     */
    public L10n arg(Object argument) {
        arguments.add(argument);
        return this;
    }

    /**
     * @return the bundle's message for the key in the default locale, with the arguments put in
     */
    public String toString() {
        Locale locale = Locale.getDefault();
        MessageFormat format = new MessageFormat(getBundle(locale).getString(key), locale);
        return format.format(arguments.toArray());
    }
}
