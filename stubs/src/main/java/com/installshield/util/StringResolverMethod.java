// Stands in for the installer host's API (com.installshield): a string resolver called as $NAME(args).
package com.installshield.util;

public abstract class StringResolverMethod {

    /** The NAME part of $NAME(args). */
    public abstract String getName();

    /** Gets the resolved arguments, innermost expressions already replaced. */
    public abstract String invoke(String[] args);
}
