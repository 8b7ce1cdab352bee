package com.sybase.connector.ui.model;

import com.sybase.connector.repra.Version;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/** TreeView model element */
public class ProfileContainer extends ProfileElement {
	/** Constant for propertyname */
	public static final String P_PRODUCTNAME = "Product Name";
	// Constant for property value (Default)
	public static final String P_PRODUCTNAME_DEFAULT_VALUE = Version.getProduct();

	public static final String P_VERSION = "Version No.";
	// Constant for property value (Default)
	public static final String P_VERSION_DEFAULT_VALUE = Version.getFullDotVersion();

	public static final String P_PROVIDER = "Provider";
	// Constant for property value (Default)
	public static final String P_PROVIDER_DEFAULT_VALUE = Version.getVendor();


	/** Table of property descriptors; used by property viewer. */
	protected static final IPropertyDescriptor[] propertyDescriptors =
		{
			new TextPropertyDescriptor(P_PRODUCTNAME, P_PRODUCTNAME),
			new TextPropertyDescriptor(P_VERSION, P_VERSION),
			new TextPropertyDescriptor(P_PROVIDER, P_PROVIDER)
	       };


	public ProfileContainer() {
		super();
	}

	/**
	 * @param FolderLabel
	 */
	public ProfileContainer(String FolderLabel) {
		super(FolderLabel);
	}
    /**
     * returns array of descriptor for property elements
     * @return IPropertyDescriptor[] {@link IPropertyDescriptor}
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        return propertyDescriptors;
    }
    /**
     * sets the element name
     * @param elementID
     * @param value
     */
    public void setPropertyValue(Object elementID, Object value) {
        // Any edit renames the node, whatever the id. getInvisibleRoot needs a non-null parent, so
        // calling this on a node with no parent throws.
        name = value.toString();
        firePropertyChange("list", getInvisibleRoot(), this);
    }

	public Object getPropertyValue(Object elementID) {
		
		if (elementID.equals(P_PRODUCTNAME)) {
			return P_PRODUCTNAME_DEFAULT_VALUE;
		} else if (elementID.equals(P_VERSION)) {
			return P_VERSION_DEFAULT_VALUE;
		} else if (elementID.equals(P_PROVIDER)) {
			return P_PROVIDER_DEFAULT_VALUE;
		} else {
			// Unknown ids read as an empty string.
			return new String("");
		}
	}
}
