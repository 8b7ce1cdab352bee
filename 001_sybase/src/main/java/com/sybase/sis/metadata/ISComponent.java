package com.sybase.sis.metadata;

/**
 * A simple class to enable building tree structures. This is different from the
 * standard SIS component in that we don't worry so much about getting features etc.
 * generally this component is suitable for showing in a tree only
 *
 */
public class ISComponent extends SubComponent{
   
    /**
     * Constructor for a component
     */
    public ISComponent(String compName, ParentComponent compParent, ISVersion compVersion, String compIL, String compUID) {
        super(compName, compParent, compVersion, compIL, compUID);
    }

    /**
     * Used as the label before the colon when a parent's tree is printed; leaves are shown by
     * getName rather than a display name.
     */
    public String getPrintableID() {
        return "Component";
    }

}
