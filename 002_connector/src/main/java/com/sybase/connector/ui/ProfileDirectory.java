package com.sybase.connector.ui;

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
            // Keep the profile in the plug-in's state location, which outlives
            // restarts; fall back to the default profile file outside a platform.
            if (Platform.getBundle(pluginid) != null) {
                _pluginDir = RepConnectorUIPlugin.getDefault().getStateLocation()
                        .append("Profile.xml").toOSString();
            } else {
                _pluginDir = ContentConstants.PROFILE_XML_FILE;
            }
        }
        return _pluginDir;
    }
}
