// Stands in for the installer host's API (com.installshield): a command-line option, given as -name.
package com.installshield.wizard;

public class CommandLineOption {
    private final String name;

    public CommandLineOption(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
