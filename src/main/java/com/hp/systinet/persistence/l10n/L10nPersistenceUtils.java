package com.hp.systinet.persistence.l10n;

import java.util.Locale;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

/**
 * L10n class for PersistenceUtils.
 */
public class L10nPersistenceUtils extends L10n {
    private static final long serialVersionUID = 1L;

    /**
     * The bundle base name is derived from this class's package, so the properties file must sit
     * in the same package and be named PersistenceUtilsMessages.
     */
    private static final String BUNDLE_NAME = L10nPersistenceUtils.class.getPackage().getName() + ".PersistenceUtilsMessages";

    protected ResourceBundle getBundle(Locale locale) {
        return ResourceBundle.getBundle(BUNDLE_NAME, locale);
    }

    public L10nPersistenceUtils(String key) {
        super(key);
    }

    public L10nPersistenceUtils(String key, Object[] arguments) {
        super(key, arguments);
    }

    /**
     * Builds a localized message for the given message key and relevant parameters.
     *
     * @param key  message key.
     * @param args array of arguments that should be used for bundle message parameter substitutions.
     * @return new instance of the message
     */
    public static L10nPersistenceUtils getMessage(String key, Object... args) {
        // The varargs array is passed through as is; a call with no arguments yields an empty
        // array, not null.
        return new L10nPersistenceUtils(key, args);
    }
}
