package com.sybase.sis.metadata;

import com.sybase.sis.exception.InvalidInstallLocationException;
import com.sybase.sis.exception.ProductNotFoundException;
import com.sybase.sis.exception.VPDUnreadableException;

/**
 * Hands out the settings of an installed product. Settings come from the settings file in the
 * product's install location (see SybaseProductSettings); no MBean server holds product
 * settings in this program, so the settings file is the only source.
 */
public class SettingsManager {

    /**
     * @return whether an MBean server is the first source of settings: never here
     */
    public static boolean mbeanIsUsed() {
        // Always false, so the settingFile flags below make no difference.
        return false;
    }

    /**
     * The settings of the product the properties describe; the product is not looked up.
     */
    public static SybaseProductSettings initSettings(SISProductProps props) throws VPDUnreadableException {
        // Builds the settings from the properties as given; nothing is looked up and nothing is
        // thrown here.
        return new SybaseProductSettings(props.getName(), props.getInstallLocation());
    }

    /**
     * @param settingFile true for the settings file even when an MBean server is used
     */
    public static SybaseProductSettings initSettings(SISProductProps props, boolean settingFile)
            throws VPDUnreadableException, InvalidInstallLocationException {
        // settingFile is passed on but does not change the source.
        return initSettings(props.getName(), props.getInstallLocation(), settingFile);
    }

    public static SybaseProductSettings initSettings(String name, String installLocation)
            throws VPDUnreadableException, InvalidInstallLocationException {
        return initSettings(name, installLocation, false);
    }

    /**
     * @param settingFile true for the settings file even when an MBean server is used
     * @throws InvalidInstallLocationException if the product registry holds no product of that
     * name in that install location
     */
    public static SybaseProductSettings initSettings(String name, String installLocation, boolean settingFile)
            throws VPDUnreadableException, InvalidInstallLocationException {
        SISProductProps props;
        try {
            // Unlike the properties form, this checks the product registry first.
            props = VPDImplementor.getVPDImplementor().getProductsByName(name, installLocation);
        } catch (ProductNotFoundException e) {
            // A product that is not found is reported as an invalid install location.
            throw new InvalidInstallLocationException("No product " + name + " is installed in " + installLocation);
        }
        // Built from the registry's entry, so its name and install location are used.
        return initSettings(props);
    }
}
