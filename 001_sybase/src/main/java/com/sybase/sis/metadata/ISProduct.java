package com.sybase.sis.metadata;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * A simple class to enable building tree structures. This is different from the
 * standard SIS features etc. in that we don't worry so much about getting features etc.
 * generally this component is suitable for showing in a tree only
 * 
 */
public class ISProduct extends SISProductProps implements ParentComponent {

    /**
     * Holds both features and components in the order added, with duplicates allowed.
     */
    protected Collection _subComponents = new Vector();
    
    /**
     * Constructor for a product
     */
    public ISProduct(String name, String instLoc, String dispName, String vendor, ISVersion version, String UID) {
        super(name, instLoc, dispName, vendor, version, UID);
    }
    
    public ISProduct(SISProductProps props) {
        // Copies the fields out of the given props but none of its subcomponents, so the new
        // product starts with an empty tree.
        super(props.getName(), props.getInstallLocation(), props.getDisplayName(), props.getVendor(), props.getVersion(),props.getUID());
    }

    public SubComponent[] getSubComponents() {
        return (SubComponent[]) _subComponents.toArray(new SubComponent[0]);
    }

    /** Add a member feature to this product */
    public void addFeature(ISFeature f) {
      _subComponents.add(f);
    }

    /** Add a member component to this product */
    public void addComponent(ISComponent c) {
        _subComponents.add(c);
    }


    /**
     * Same filter as in ISFeature, but it takes any collection so recursePrintTree can run it on
     * another node's children.
     */
    public Collection filterComponents(Class subtype, Collection coll) {
        Vector v = new Vector();
        Iterator i = coll.iterator();

        for (; i.hasNext();) {
            Object sc = i.next();
            if (subtype.isAssignableFrom(sc.getClass())) {
                v.addElement(sc);
            }
        }
        return v;
    }


    public ISFeature[] getSubISFeatures() {
        ISFeature[] ff = (ISFeature[]) filterComponents(ISFeature.class,_subComponents).toArray(new ISFeature[0]);
        return ff;
    }

    /**
     * Get the subcomponents of this product
     */
    public ISComponent[] getSubISComponents() {
        ISComponent[] ff = (ISComponent[]) filterComponents(ISComponent.class,_subComponents).toArray(new ISComponent[0]);
        return ff;
    }

    /** Add a member feature or component to this product */
    public void addSubComponent(SubComponent f) {
        // Anything that is neither a feature nor a component is silently dropped.
        if (f instanceof ISFeature)
          addFeature((ISFeature) f);
        else if (f instanceof ISComponent)
          addComponent((ISComponent)f);
    }
    
    /**
     * render a parent component and its children as an indented tree
     */
    public String recursePrintTree(int indent, ParentComponent cmp) {
        StringBuffer buf = new StringBuffer();
        //first print out the item
        char[] spaces = new char[indent];
        Arrays.fill(spaces, ' ');
        
        buf.append(spaces);
        // Each node prints as "|-Label:name" after indent spaces; for example, a feature at indent
        // 1 prints " |-Feature:Core".
        buf.append("|-" + cmp.getPrintableID()+":"+cmp.getDisplayName());
        
        //now recurse the sub items
        indent++;
        char[] spaces2 = new char[indent];
        Arrays.fill(spaces2, ' ');
        
        ISFeature[] fs = (ISFeature[]) filterComponents(ISFeature.class,Arrays.asList(cmp.getSubComponents())).toArray(new ISFeature[0]);
        // Components are leaves: they are printed one level deeper and never recursed into.
        ISComponent[] comps = (ISComponent[]) filterComponents(ISComponent.class, Arrays.asList(cmp.getSubComponents())).toArray(new ISComponent[0]);
        
        //print out the components and then the features so that these are at the
        //same level on the print tree
        
        for (int i = 0; i < comps.length; i++) {
            buf.append("\n");
            buf.append(spaces2);
            buf.append("|-"+comps[i].getPrintableID()+":"+comps[i].getName());
        }
        

        for (int i = 0; i < fs.length; i++) {
            buf.append("\n");
            // Nested features recurse with the deeper indent, so each level adds exactly one
            // space.
            buf.append(recursePrintTree(indent,fs[i]));
        }
        
        return buf.toString();
    }
    
    /**
     * return a string reprentation of this product
     */
    public String printTree() {
        // An 80-dash rule above and below the tree.
        char[] sep = new char[80];
        Arrays.fill(sep, '-');
        StringBuffer buf = new StringBuffer();
        
        buf.append(sep);
        buf.append("\n");
        // The tree starts at indent 0 with this product as the root node.
        buf.append(recursePrintTree(0,this));
        buf.append("\n");
        buf.append(sep);
         
        
        return buf.toString();
    }

    public String getPrintableID() {
        return "Product";
    }


}
