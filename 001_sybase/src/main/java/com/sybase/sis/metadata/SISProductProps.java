package com.sybase.sis.metadata;

/**
 * The properties of an installed product as the product registry (vpd.properties) holds them.
 */
public class SISProductProps {

    /**
     * The constructor overwrites these defaults, so a null argument stays null.
     */
    protected String _name = "";
    protected String _installLocation = "";
    protected String _displayName = "";
    protected String _vendor = "";
    protected ISVersion _version = null;
    protected String _uid = "";

    /**
     * Constructor for a product's properties
     */
    public SISProductProps(String name, String installLocation, String displayName, String vendor, ISVersion version, String uid) {
        _name = name;
        _installLocation = installLocation;
        _displayName = displayName;
        _vendor = vendor;
        // May be null; no version is required.
        _version = version;
        _uid = uid;
    }

    /** The product name (not the display name) */
    public String getName() {
        return _name;
    }

    /** The absolute directory the product is installed in */
    public String getInstallLocation() {
        return _installLocation;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getVendor() {
        return _vendor;
    }

    public ISVersion getVersion() {
        return _version;
    }

    public String getUID() {
        return _uid;
    }
}
