// Stands in for the installer host's API (com.installshield): a failure reading or writing a bean property.
package com.installshield.beans;

public class BeanEditorException extends Exception {
    private final int type;

    public BeanEditorException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
