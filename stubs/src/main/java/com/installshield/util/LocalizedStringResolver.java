// Stands in for the installer host's API (com.installshield): looks up localized strings.
package com.installshield.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads a key of a resource bundle; arguments fill the {0}, {1}... places of the text.
 * A missing bundle or key gives the key itself.
 */
public class LocalizedStringResolver {

    public static String resolve(String bundle, String key) {
        return resolve(bundle, key, null);
    }

    public static String resolve(String bundle, String key, String[] args) {
        String text;
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = LocalizedStringResolver.class.getClassLoader();
            }
            text = ResourceBundle.getBundle(bundle.trim(), java.util.Locale.getDefault(), loader).getString(key.trim());
        } catch (MissingResourceException | NullPointerException e) {
            return key;
        }
        if (args == null || args.length == 0) {
            return text;
        }
        return MessageFormat.format(text, (Object[]) args);
    }
}
