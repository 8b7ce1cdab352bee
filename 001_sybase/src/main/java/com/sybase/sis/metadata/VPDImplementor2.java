/*
 * Turns each installed product into a flat list of objects: the product itself, then every feature
 * and component of its tree. The lists can be looked up by install location, by exact name or by a
 * regex over the whole name. Every lookup asks the shared VPDImplementor for products, and
 * objects() expands each one through getProductTree. select() then filters the names and found()
 * throws ProductNotFoundException when nothing is left. Single-result lookups return the first
 * match in that order, which puts a product ahead of its own members.
 */
package com.sybase.sis.metadata;

import com.sybase.sis.exception.InvalidInstallLocationException;
import com.sybase.sis.exception.ProductNotFoundException;
import com.sybase.sis.exception.VPDUnreadableException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Installed objects from the product registry that VPDImplementor reads: each installed
 * product and, below it, the features and components of its tree, with printable IDs Product,
 * Feature and Component. Every lookup goes through the shared VPDImplementor, so its readVPD
 * refreshes these too.
 */
public class VPDImplementor2 implements VPDInterface2 {

    /**
     * Holds no registry data of its own, so readVPD on the shared VPDImplementor changes what
     * every later lookup here returns.
     */
    private static VPDImplementor2 _vpd2 = null;

    private VPDImplementor2() {
    }

    /**
     * @throws VPDUnreadableException if the product registry file is missing or unreadable
     */
    public static synchronized VPDImplementor2 getVPDImplementor2() throws VPDUnreadableException {
        // Runs before the instance is handed out, so a missing or unreadable registry throws
        // VPDUnreadableException here rather than at the first lookup.
        VPDImplementor.getVPDImplementor();
        if (_vpd2 == null) {
            _vpd2 = new VPDImplementor2();
        }
        return _vpd2;
    }

    public SISInstalledObjectProps getInstalledObjectByName(String name, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException {
        // Pattern.quote makes the name literal, so "a.b" matches only "a.b" and not "axb". An
        // install location with no product throws InvalidInstallLocationException before any name
        // is compared.
        return found(select(getInstalledObjectsByInstallLocation(installLocation), Pattern.quote(name)), name)[0];
    }

    public SISInstalledObjectProps getInstalledObjectByRegEx(String pattern, String installLocation)
            throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException {
        // The pattern goes to Pattern.compile in select, so invalid syntax throws
        // PatternSyntaxException instead of ProductNotFoundException.
        return found(select(getInstalledObjectsByInstallLocation(installLocation), pattern), pattern)[0];
    }

    public SISInstalledObjectProps[] getInstalledObjectsByInstallLocation(String installLocation)
            throws VPDUnreadableException, InvalidInstallLocationException {
        // Applies no name filter; an empty location is reported by VPDImplementor as
        // InvalidInstallLocationException, never as an empty array.
        return objects(VPDImplementor.getVPDImplementor().getProductsByInstallLocation(installLocation));
    }

    public SISInstalledObjectProps[] getInstalledObjectsByName(String name)
            throws VPDUnreadableException, ProductNotFoundException {
        // Searches the trees of all installed products, so one name can match a product and
        // features of other products alike.
        return found(select(objects(VPDImplementor.getVPDImplementor().getAllProducts()), Pattern.quote(name)), name);
    }

    public SISInstalledObjectProps[] getInstalledObjectsByRegEx(String pattern)
            throws VPDUnreadableException, ProductNotFoundException {
        return found(select(objects(VPDImplementor.getVPDImplementor().getAllProducts()), pattern), pattern);
    }

    private static SISInstalledObjectProps[] objects(SISProductProps[] products) throws VPDUnreadableException {
        List objects = new ArrayList();
        for (int i = 0; i < products.length; i++) {
            // Products stay in registry order, and each is followed directly by its own members.
            addObjects(products[i], objects);
        }
        return (SISInstalledObjectProps[]) objects.toArray(new SISInstalledObjectProps[0]);
    }

    /**
     * Adds the product and the members of its tree, parents before their members.
     */
    private static void addObjects(SISProductProps product, List objects) throws VPDUnreadableException {
        ISProduct tree;
        try {
            // Builds the tree from the registry again on every call; nothing is cached between
            // lookups.
            tree = VPDImplementor.getVPDImplementor().getProductTree(product);
        } catch (ProductNotFoundException e) {
            // the product was read from the same registry, so it is there
            throw new VPDUnreadableException(e.getMessage());
        }
        objects.add(new SISInstalledObjectProps(tree.getName(), tree.getDisplayName(), tree.getInstallLocation(),
                tree.getUID(), tree.getVersion(), tree.getPrintableID()));
        addMembers(tree, objects);
    }

    private static void addMembers(ParentComponent parent, List objects) {
        SubComponent[] members = parent.getSubComponents();
        for (int i = 0; i < members.length; i++) {
            // Only a ParentComponent (a feature) has a display name, so a component reuses its
            // name as its display name.
            String displayName = (members[i] instanceof ParentComponent) ? ((ParentComponent) members[i]).getDisplayName() : members[i].getName();
            objects.add(new SISInstalledObjectProps(members[i].getName(), displayName, members[i].getInstallLocation(),
                    members[i].getUID(), members[i]._version, members[i].getPrintableID()));
            // Descends depth first, so a feature's members come right after it and before the
            // feature's next sibling.
            if (members[i] instanceof ParentComponent) {
                addMembers((ParentComponent) members[i], objects);
            }
        }
    }

    private static SISInstalledObjectProps[] select(SISInstalledObjectProps[] objects, String pattern) {
        // matches() needs the whole name to match, so "ase" does not find "ase_client" but "ase.*"
        // does.
        Pattern p = Pattern.compile(pattern);
        List selected = new ArrayList();
        for (int i = 0; i < objects.length; i++) {
            if (p.matcher(objects[i].getName()).matches()) {
                selected.add(objects[i]);
            }
        }
        return (SISInstalledObjectProps[]) selected.toArray(new SISInstalledObjectProps[0]);
    }

    private static SISInstalledObjectProps[] found(SISInstalledObjectProps[] objects, String what) throws ProductNotFoundException {
        if (objects.length == 0) {
            // The message names the name or pattern that was looked up, exactly as the caller
            // passed it.
            throw new ProductNotFoundException("No installed object " + what);
        }
        return objects;
    }
}
