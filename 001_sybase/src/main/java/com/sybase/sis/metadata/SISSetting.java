/*
 * Pairs a setting name with its value; both are fixed at construction, and SybaseProductSettings
 * builds one per stored setting.
 */
package com.sybase.sis.metadata;

/**
 * A product setting: its name and value.
 */
public class SISSetting {

    private String _name;
    private String _value;

    public SISSetting(String name, String value) {
        _name = name;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    public String getValue() {
        return _value;
    }
}
