// Stands in for the installer host's API (com.installshield): an action that may run long.
package com.installshield.wizard;

public class AsynchronousWizardAction extends WizardAction {
}
