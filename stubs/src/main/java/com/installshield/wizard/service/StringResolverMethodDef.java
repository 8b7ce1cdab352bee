// Stands in for the installer host's API (com.installshield): names a string resolver class to register.
package com.installshield.wizard.service;

public class StringResolverMethodDef {
    private final String className;

    public StringResolverMethodDef(String className, int flags) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
