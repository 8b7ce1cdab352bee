package com.sybase.sis.metadata;

/**
 * A product or a component.
 */
public interface ParentComponent
{

    /**
     * Get the install location of this parent component.
     */
    public abstract String getInstallLocation();

    /**
     * Get all the direct sub components of this parent component.
     */
    public abstract SubComponent[] getSubComponents();

    /**
     * Add a sub component to this parent component.
     */
    public abstract void addSubComponent( SubComponent sub );

    /**
     * Get the UID for this product or component.
     */
    public abstract String getUID();

    /**
     * Get the display name for this product or component.
     */
    public abstract String getDisplayName();

    /**
     * Get the printable ID for this product or component.
     */
    public abstract String getPrintableID();

}
