/*
 * Base for the connector's wizards. Finishing calls finish() on each SummaryWizardPage after the
 * first page, and it also resolves icon images relative to the plugin's install location.
 */
package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.RepConnectorUIPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * <p>
 * BaseWizard is superclass of all concrete implementations
 * of wizards.
 * </p>
 */
public abstract class BaseWizard extends Wizard implements ISummaryDataSource {

    boolean traceEnabled;
    boolean _workState = false;

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish() {
        IWizardPage pages[] = getPages();
        // _workState is set to true before the pages are finished, and its value after the loop is
        // the result of performFinish.
        _workState = true;

        // The loop starts at index 1, so the page at index 0 is never finished even if it is a
        // summary page.
        for (int i = 1; i < pages.length; i++) {
            if (pages[i] instanceof SummaryWizardPage) {
                ((SummaryWizardPage) pages[i]).finish();
            }
        }
        return _workState;
    }

    protected ImageDescriptor getImageDescriptor(String imgName) {
        URL installURL = RepConnectorUIPlugin.getDefault().getDescriptor()
            .getInstallURL();
        String iconPath = "icons/";

        try {
            // The name is resolved against the install URL; with a base ending in "/", "x.png"
            // becomes base + "icons/x.png". A malformed URL yields null.
            URL imgURL = new URL(installURL, iconPath + imgName);

            return ImageDescriptor.createFromURL(imgURL);
        } catch (MalformedURLException e) {
            ;
        }
        return null;
    }

    protected void traceMsg(String msg) {
        if (true | traceEnabled) {
            System.out.println(msg);
        }
    }

    protected String getResourceString(String key) {
        return RepConnectorUIPlugin.getResourceString(key);
    }
}
