// Stands in for the installer host's API (com.installshield): a startup bean run when its option is on the command line.
package com.installshield.wizard;

public abstract class CommandLineBean extends StartupBean {
    public abstract boolean execute(Wizard wizard, String[] args);

    public abstract CommandLineOption getOption();

    /** True when it runs before the other startup beans. */
    public boolean getEarlyExecution() {
        return false;
    }

    /** Runs execute(wizard, args) when -name of its option is among the wizard's arguments. */
    public void execute(Wizard wizard) {
        String[] args = wizard.getCommandLineArgs();
        for (String a : args) {
            if (a.equals("-" + getOption().getName())) {
                execute(wizard, args);
                return;
            }
        }
    }
}
