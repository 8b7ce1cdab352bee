// Stands in for the installer host's API (com.installshield): string helpers.
package com.installshield.util;

public class StringUtils {
    /** True for null, empty or blank text. */
    public static boolean isWhitespace(String s) {
        return s == null || s.trim().length() == 0;
    }
}
