// Stands in for the installer host's API (com.installshield): what beans declare when the wizard is built.
package com.installshield.wizard;

import com.installshield.util.StringResolverMethod;
import com.installshield.wizard.service.StringResolverMethodDef;

import java.io.IOException;

/**
 * Built here means run from the class path: packages, classes, bundles and services need no
 * packing. String resolvers are made from their class names and registered with the wizard's
 * services; one that cannot be made is logged and left out.
 */
public class WizardBuilderSupport {
    private final Wizard wizard;

    public WizardBuilderSupport(Wizard wizard) {
        this.wizard = wizard;
    }

    public Wizard getWizard() {
        return wizard;
    }

    public void putRequiredService(String name) {
    }

    public void putPackage(String name) throws IOException {
    }

    public void putPackage(String name, boolean recursive) throws IOException {
    }

    public void putClass(String name) throws IOException {
    }

    public void putResourceBundles(String name) throws IOException {
    }

    public void putStringResolverMethod(StringResolverMethodDef def) throws IOException {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class<?> c = Class.forName(def.getClassName(), true,
                    loader != null ? loader : WizardBuilderSupport.class.getClassLoader());
            wizard.getServices().addStringResolverMethod(
                    (StringResolverMethod) c.getDeclaredConstructor().newInstance());
        } catch (Exception | LinkageError e) {
            logEvent(this, "err", "Cannot register string resolver " + def.getClassName() + ": " + e);
        }
    }

    public void logEvent(Object source, String type, Object message) {
        wizard.getServices().logEvent(source, type, message);
    }
}
