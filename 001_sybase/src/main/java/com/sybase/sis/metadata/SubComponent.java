package com.sybase.sis.metadata;

/**
 * A feature or component in an installed product's tree.
 */
public abstract class SubComponent {

    protected String _name = "";
    protected ParentComponent _parent = null;
    protected ISVersion _version = null;
    protected String _installLocation = "";
    protected String _uid = "";

    /**
     * Constructor for a member of the given parent; it is not added to the parent here.
     */
    public SubComponent(String name, ParentComponent parent, ISVersion version, String installLocation, String uid) {
        _name = name;
        _parent = parent;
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
