package com.sybase.connector.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * A subclass of AbstractUIPlugin for the UI bundle.
 * 
 */
public class RepConnectorUIPlugin extends AbstractUIPlugin {

    /**
     * the plugin instance
     */
    private static RepConnectorUIPlugin plugin;

    // Resource bundle.
    private ResourceBundle resourceBundle;

    /**
     * Inner listener class that listens for changes to preferences and for
     * changes to the preference store file. A report is provided of all the
     * preference changes as they occur.
     * 
     */
    public static class PreferenceListener {
        private static boolean hasPrefListener = false;

        private static IPropertyChangeListener prefStoreCL;

        private static Preferences.IPropertyChangeListener preferencesCL;

        private static boolean prefStore = false; // true: pref == prefstore,
        // false: pref != prefstore

        /**
         * Are listeners currently added?
         * 
         * @return boolean
         */
        public static boolean hasPrefListener() {
            return hasPrefListener;
        }

        /**
         * Add listeners that listen to changes in the preference value.
         */
        public static void addListener() {
            if (prefStore) {
                addPrefStoreListener();
            } else {
                addPreferencesListener();
            }
            hasPrefListener = true;
            resultInformation("Add Property Change Listener Request", //$NON-NLS-1$
                    "Preferences change listener added. " + //$NON-NLS-1$
                            "\nEach change made to a preference setting managed by the Dialogs plug-in " //$NON-NLS-1$
                            + "will be reported."); //$NON-NLS-1$
        }

        /**
         * Add the preferences listener.
         */
        public static void addPreferencesListener() {
            //Listen to all preference changes
            preferencesCL = new Preferences.IPropertyChangeListener() {
                public void propertyChange(
                        Preferences.PropertyChangeEvent e) {
                    resultInformation(
                            "<Got told something by a PreferenceStore object>", //$NON-NLS-1$
                            "Preference property: " //$NON-NLS-1$
                                    + e.getProperty()
                                    + "\n\told setting: " //$NON-NLS-1$
                                    + e.getOldValue() + "" //$NON-NLS-1$
                                    + e.getNewValue());
                }
            };
            RepConnectorUIPlugin.getDefault().getPluginPreferences()
                    .addPropertyChangeListener(preferencesCL);
        }

        /**
         * Add the pref store listener.
         */
        public static void addPrefStoreListener() {
            //Listen to all preference changes
            prefStoreCL = new IPropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    resultInformation(
                            "<Got told something by a Preferences object>", //$NON-NLS-1$
                            "Preference property: " //$NON-NLS-1$
                                    + e.getProperty()
                                    + "\n\told setting: " //$NON-NLS-1$
                                    + e.getOldValue() + "" //$NON-NLS-1$
                                    + e.getNewValue());
                }

            };
            RepConnectorUIPlugin.getDefault().getPreferenceStore()
                    .addPropertyChangeListener(prefStoreCL);
        }

        /**
         * Remove the listeners listening to the preference value.
         */
        public static void removeListener() {
            if (prefStore) {
                RepConnectorUIPlugin.getDefault().getPreferenceStore()
                        .removePropertyChangeListener(prefStoreCL);
            } else {
                RepConnectorUIPlugin.getDefault().getPluginPreferences()
                        .removePropertyChangeListener(preferencesCL);
            }
            hasPrefListener = false;
            resultInformation("Remove Property Change Listener Request", //$NON-NLS-1$
                    "Preferences change listener removed. "); //$NON-NLS-1$
        }

        /**
         * Provide some feedback to the user.
         * 
         * @param title
         *            a <code>String</code> value
         * @param message
         *            a <code>String</code> value
         */
        protected static void resultInformation(String title, String message) {
            MessageDialog.openInformation(getDefault().getWorkbench()
                    .getActiveWorkbenchWindow().getShell(), title, message);
        }
    }

    /**
     * The constructor.
     */
    public RepConnectorUIPlugin() {
        super();
        plugin = this;
        try {
            resourceBundle = ResourceBundle
                    .getBundle("com.sybase.connector.ui.RepConnectorUIPluginResources");
        } catch (MissingResourceException x) {
            resourceBundle = null;
        }
    }

    /**
     * Returns the shared instance.
     */
    public static RepConnectorUIPlugin getDefault() {
        return plugin;
    }

    public static IWorkspace getWorkspace() {
        return ResourcesPlugin.getWorkspace();
    }

    /**
     * Returns the string from the plugin's resource bundle, or 'key' if not
     * found.
     */
    public static String getResourceString(String key) {
        ResourceBundle bundle = RepConnectorUIPlugin.getDefault()
                .getResourceBundle();
        try {
            return (bundle != null) ? bundle.getString(key) : key;
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns an image descriptor for the image file at the given plug-in
     * relative path
     * 
     * @param path
     *            the path
     * @return the image descriptor
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        try {
            Descriptor descriptor = RepConnectorUIPlugin.getDefault()
                    .getDescriptor();
            URL url = descriptor.getInstallURL();
            url = new URL(url, ContentConstants.ICON_PATH + path);
            return ImageDescriptor.createFromURL(url);
        } catch (MalformedURLException e) {
            return ImageDescriptor.getMissingImageDescriptor();
        }
    }

    /**
     * What the callers read from the plug-in descriptor, taken from the bundle.
     */
    public class Descriptor {
        public String getUniqueIdentifier() {
            return getBundle() == null ? "com.sybase.connector.ui" : getBundle().getSymbolicName();
        }

        public URL getInstallURL() {
            return getBundle().getEntry("/");
        }
    }

    public Descriptor getDescriptor() {
        return new Descriptor();
    }

    /**
     * Returns the plugin's resource bundle,
     */
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    /**
     * Utility method that returns an MultiStatus holding other informational
     * statuses. The top level message describes the specific problem that
     * occurred.
     * 
     * @param exception
     *            The exception that caused the status to be created
     * @return The multi status object holding the informational statuses
     */
    public MultiStatus getServiceInfo(Throwable exception) {
        MultiStatus result = new MultiStatus(getDescriptor()
                .getUniqueIdentifier(), 0, exception.toString(), null);
        return result;
    }

    /**
     * Utility method to log a message.
     */
    public static void log(IStatus status) {
        getDefault().getLog().log(status);
    }
    
    public static String getPluginId() {
        return getDefault().getDescriptor().getUniqueIdentifier();
    }
    
    public static void logErrorMessage(String message) {
        IStatus status = new Status(IStatus.ERROR, RepConnectorUIPlugin
                .getPluginId(), ContentConstants.INTERNAL_ERROR,
                message, 
                null);
        log(status);        
    }
    
    public static void logErrorStatus(String message, IStatus status) {
        if(status == null) {
            logErrorMessage(message);
        } else {
            log(status);
        }
    }        
    
    public static void log(Throwable t) {
        IStatus status = new Status(IStatus.ERROR, RepConnectorUIPlugin
                .getPluginId(), ContentConstants.INTERNAL_ERROR,
                getResourceString("global.internal.error"), t);
        log(status);
    }

    public static IWorkbenchWindow getActiveWorkbenchWindow() {
        return getDefault().getWorkbench().getActiveWorkbenchWindow();
    }    

}
