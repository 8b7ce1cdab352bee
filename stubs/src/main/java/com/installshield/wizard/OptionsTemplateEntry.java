// Stands in for the installer host's API (com.installshield): one entry of an options-file template.
package com.installshield.wizard;

public class OptionsTemplateEntry {
    /** The stand-in writes no options-file template, so nothing reads the entry back. */
    public OptionsTemplateEntry(String title, String documentation, String value) {
    }
}
