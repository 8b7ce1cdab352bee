// Stands in for the installer host's API (com.installshield): a console question.
package com.installshield.util;

public class TTYPrompt {
    private String text = "";
    private String[] options = new String[0];
    private String defaultValue = "";
    private boolean ignoreCase;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public String[] getOptions() {
        return options;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    public boolean isIgnoreCase() {
        return ignoreCase;
    }
}
