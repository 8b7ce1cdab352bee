// Stands in for the installer host's API (com.installshield): a resolver's failure.
package com.installshield.util;

public class StringResolverException extends Exception {
    public StringResolverException(String message) {
        super(message);
    }
}
