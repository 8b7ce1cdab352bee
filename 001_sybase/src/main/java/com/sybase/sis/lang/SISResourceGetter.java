package com.sybase.sis.lang;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Methods to allow programmer-friendly retrieval of text from a resource
 * bundle.  Allow a few more methods to add runtime substitution flexibility.
 *
 * <strong>Allows a fallback of returning the key if the key isn't found
 * in the resource bundle.</strong>
 *
 * @see java.util.ResourceBundle
 * @see java.text.MessageFormat
 */
public final class SISResourceGetter
{
    /** Shared resource for class to use. */
    private static ResourceBundle RB =
        ResourceBundle.getBundle("com/sybase/sis/lang/SISResourceBundle");

    /** A MessageFormat object to be used as a last resort when a MessageFormat
     * can't be found for a specific key.  It is basically just a String
     * decorator.
     */
    private static final MessageFormat BAD_MESSAGE =
            new MessageFormat("{0} [illegal message format in resource bundle]");


    /**
     * Retrieve unaltered text for a given key.
     * @param key key of text to return
     * @return text matching key, or the key if a match was not found
     */
    public static String getString(String key)
    {
        // lets us continue to program to this resource bundle even after it is
        //   localized (the actual bundle being used will change)
        setProperResourceBundle();

        // A missing key, or any other lookup failure, yields the key itself, so callers never see
        // null here.
        try {
            return RB.getString(key);
        }
        catch (Exception e) {
            return key;
        }
    }


    /**
     * Get text for given key, formatted by applying the same
     * numbered fields in the MessageFormat to the retrieved pattern.
     * For example:
     *
     * Given:       property key PRODUCT_PATH_OPTION_MSG is mapped to:
     *              What directory would you like to install {0} into?
     *
     * Calling:     getFormatted( "PRODUCT_PATH_OPTION_MSG", new String[] { "B"} )
     *
     * Would give:  What directory would you like to install B into?
     *
     *
     * There may be a different way to get the same result
     * using the same resource bundle, but with no Java code.  What we need is
     * a method that will still return the key instead of throwing an exception
     * if the key is not found-- as required by many InstallShield-based
     * expressions.
     *
     * @param key key of text to return
     * @return formatted text matching key, or the key if a match was not found
     *
     * @see java.text.MessageFormat
     */
    public static String getFormatted(String key, Object[] args)
    {
        // lets us continue to program to this resource bundle even after it is
        //   localized (the actual bundle being used will change)
        setProperResourceBundle();

        // With no args the raw text is returned unformatted, so quotes and braces in it are not
        // treated as MessageFormat syntax.
        if (args == null) {
            return getString(key);
        }

        // Even a missing key formats cleanly, since getString falls back to the key as the
        // pattern.
        return getFormat(key).format(args);
    }


    /**
     * Helper method to retrieve a MessageFormat object.  It is generally just
     * used internally, but also useful for a caller who needs formatting to be
     * done multiple times (format() can be called more than once on the
     * MessageFormat object returned here).
     * @param key key for text string to be formatted
     * @return a MessageFormat object that can be reused to format the same text
     *      in different ways without having to do the resource bundle lookup
     *      more than once
     */
    public static MessageFormat getFormat(String key)
    {
        // lets us continue to program to this resource bundle even after it is
        //   localized (the actual bundle being used will change)
        setProperResourceBundle();

        MessageFormat formatter = null;
        // always retrieve text for the key from the resource bundle
        String localizedMsg = getString(key);
        try {
            // Throws IllegalArgumentException on a malformed pattern such as an unclosed brace.
            formatter = new MessageFormat( localizedMsg );
        }
        catch (IllegalArgumentException iae) {
            // catch illegal formats in the resource bundle
            //   and use a MessageFormat that will be returned regardless
            formatter = new MessageFormat( BAD_MESSAGE.format(new Object[] {key}) );
        }
        return formatter;
    }


    /**
     * Set the appropriate resource bundle.
     * Should be called by "get methods" in this class, as it is for them that
     * the resource bundle will be needed.
     * <br><br>
     * Note: this method will return the same RB every time it is called.
     */
    private static void setProperResourceBundle() {
        // The bundle is looked up on every call, so it follows the current default locale; the JDK
        // caches the bundle.
        RB = ResourceBundle.getBundle("com/sybase/sis/lang/SISResourceBundle");
    } // end setProperResourceBundle()

}
