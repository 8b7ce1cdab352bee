package com.sybase.connector.ui;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;

public class ProfileDirectory {
    private static String _pluginDir = null;
    private static ProfileDirectory _instance = null;

    private ProfileDirectory() {
    }
    
    public static ProfileDirectory getInstance() {
        if (_instance == null) {
            _instance = new ProfileDirectory();
        }
        return _instance;
    }
    
    public String getProfile() {
        if(_pluginDir == null) {
            String pluginid = RepConnectorUIPlugin.getPluginId();
            // Retrieve the location of the profile inside the plugin if
            // possible; fall back to the default profile file otherwise.
            if (Platform.getBundle(pluginid) != null) {
                String profileXml = File.separator + "Profile.xml"
                        + File.separator;
                URL bundleURL = Platform.getBundle(pluginid).getEntry(profileXml);
                if (bundleURL != null) {
                    URL nativePluginURL;
                    try {
                        nativePluginURL = Platform.asLocalURL(bundleURL);
                        return nativePluginURL.getFile();
                    } catch (IOException e) {
                        System.out.println("IOException");
                        e.printStackTrace();
                    }
                }
            }
            _pluginDir = ContentConstants.PROFILE_XML_FILE;
        }
        return _pluginDir;
    }
}
