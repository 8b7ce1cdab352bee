// Stands in for the installer host's API (com.installshield): a bean that does work without a page.
package com.installshield.wizard;

public class WizardAction extends WizardBean {
}
