package com.sybase.connector.repra.ratool;

import java.text.MessageFormat;
import java.util.MissingResourceException;

/**
 * Looks up the tool's messages in the ResourceBundle class of the given class's package,
 * e.g. ratool.ResourceBundle or ratool.commands.ResourceBundle. A key the bundle does not
 * hold is returned as the text itself.
 */
public class RTResourceManager
{
    private java.util.ResourceBundle _bundle;

    public RTResourceManager(Class cls)
    {
        try
        {
            // For example, a class in com.sybase.connector.repra.ratool looks up
            // com.sybase.connector.repra.ratool.ResourceBundle.
            _bundle = java.util.ResourceBundle.getBundle(cls.getPackage().getName() + ".ResourceBundle");
        }
        catch (MissingResourceException ex)
        {
            // every key is then returned as given
        }
    }

    /**
     * Returns the text of key, or key when the bundle does not hold it.
     */
    public String getString(String key)
    {
        try
        {
            // This also covers a bundle that failed to load: the NullPointerException from the
            // null _bundle is caught and the key is returned.
            return _bundle.getString(key);
        }
        catch (Exception ex)
        {
            return key;
        }
    }

    /**
     * Returns the text of key with {0}, {1}, ... replaced by args.
     */
    public String getString(String key, Object[] args)
    {
        // A key that is not found is still formatted as a pattern, so its {0}-style placeholders
        // are replaced too.
        return MessageFormat.format(getString(key), args);
    }
}
