package com.sybase.sis.metadata;

/**
 * A feature or component in an installed product's tree.
 */
public abstract class SubComponent {

    /**
     * The constructor overwrites these defaults, so a null argument stays null.
     */
    protected String _name = "";
    protected ISVersion _version = null;
    protected String _installLocation = "";
    protected String _uid = "";

    /**
     * Constructor for a member of the given parent; it is neither added to the parent nor keeps it.
     */
    public SubComponent(String name, ParentComponent parent, ISVersion version, String installLocation, String uid) {
        // The parent argument is neither stored nor told of this member.
        _name = name;
        _version = version;
        _installLocation = installLocation;
        _uid = uid;
    }

    public String getName() {
        return _name;
    }

    public String getInstallLocation() {
        return _installLocation;
    }

    public String getUID() {
        return _uid;
    }

    /**
     * The label shown before the colon when a tree is printed.
     */
    public abstract String getPrintableID();
}
