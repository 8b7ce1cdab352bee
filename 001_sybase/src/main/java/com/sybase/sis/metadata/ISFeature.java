package com.sybase.sis.metadata;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * A simple class to enable building tree structures. This is different from the
 * standard SIS features etc. in that we don't worry so much about getting features etc.
 * generally this component is suitable for showing in a tree only
 * 
 */
public class ISFeature extends SubComponent implements ParentComponent{

    /**
     * Holds whatever was passed to the constructor, so it may be null; the empty default applies
     * only before the constructor runs.
     */
    protected String _displayName = "";
    
    protected Collection _subComponents = new Vector();

    /**
     * Constructor for a feature
     */
    public ISFeature(String featName, String featDN, ParentComponent featParent, ISVersion featVersion, String featIL, String featUID) {
        super(featName, featParent, featVersion, featIL, featUID);
        _displayName = featDN;
    }

    public SubComponent[] getSubComponents() {
        // The typed empty array makes toArray return SubComponent[], so the cast cannot fail for
        // this collection.
        return (SubComponent[]) _subComponents.toArray(new SubComponent[0]);
    }

    /** Add a member component to this bundle */
    public void addSubComponent(SubComponent c) {
        _subComponents.add(c);
    }


    /**
     * Keeps members whose runtime class is the given type or a subtype of it, in insertion order;
     * a null member would throw here.
     */
    public Collection filterComponents(Class subtype) {
        Vector v = new Vector();
        Iterator i = _subComponents.iterator();

        for (; i.hasNext();) {
            Object sc = i.next();
            if (subtype.isAssignableFrom(sc.getClass())) {
                v.addElement(sc);
            }
        }
        return v;
    }


    public ISFeature[] getSubISFeatures() {
        ISFeature[] ff = (ISFeature[]) filterComponents(ISFeature.class).toArray(new ISFeature[0]);
        return ff;
    }

    public ISComponent[] getSubISComponents() {
        ISComponent[] ff = (ISComponent[]) filterComponents(ISComponent.class).toArray(new ISComponent[0]);
        return ff;
    }
    
    public String getDisplayName() {
       return _displayName;
    }

    public String getPrintableID() {
        return "Feature";
    }

}
