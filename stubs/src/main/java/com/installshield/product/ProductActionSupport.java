// Stands in for the installer host's API (com.installshield): what a product action is given when it runs.
package com.installshield.product;

import com.installshield.wizard.service.WizardServices;

public class ProductActionSupport {
    private final WizardServices services;

    public ProductActionSupport(WizardServices services) {
        this.services = services;
    }

    public WizardServices getServices() {
        return services;
    }
}
