package com.sybase.sis.metadata;

import com.sybase.sis.exception.InvalidInstallLocationException;
import com.sybase.sis.exception.InvalidSettingNameException;
import com.sybase.sis.exception.ProductNotFoundException;
import com.sybase.sis.exception.ProductSettingException;
import com.sybase.sis.exception.VPDUnreadableException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * This class has methods for finding installed products and components, and
 * retrieving or changing product settings.
 */
public class InstalledProductInfo implements SISInterface_v1{

	/**
	 * Not assigned or read in this class; instances come from the constructor or
	 * InstalledProductInfoManager.
	 */
	private static InstalledProductInfo _ip = null;
	/**
	 * Shared by every instance and subclass. The first construction loads it, and later
	 * constructions reuse the same implementor, so refreshProductStructure affects them all.
	 */
	protected static VPDInterface _vpdi;

    protected static final Logger LOG = Logger.getLogger( InstalledProductInfo.class.getName() );

	/**
     * Creates the product info and loads the shared VPD implementor on first use.
     */
    public InstalledProductInfo() throws VPDUnreadableException
	{

		// Loads the implementor only once, so creating more instances does not reread the VPD.
		if(_vpdi == null)
		{
			_vpdi = VPDImplementor.getVPDImplementor();
		}
	}


	/**
	 * Returns the location of all known sub-components on the machine.
	 * @return a (two-dimenstional) array of Strings containing the platform and the install location.
	 * @throws VPDUnreadableException if the <code>vpd.properties</code> file cannot be read.
	 */
	public String[][] getInstallLocations() throws VPDUnreadableException
	{
		// The placeholder array is replaced by the implementor's array, which is returned as is.
		String[][] installLocations = new String[2][0];
		installLocations = _vpdi.getInstallLocations();
		return installLocations;
	}

	/**
	 * Returns the names of those unique install locations of any components
	 * on the machine among those recorded in the <code>vpd.properties</code> file.
	 * @return a String instance containing paths where subcomponents exist.
	 * @throws VPDUnreadableException if the <code>vpd.properties</code> file cannot be read.
	 */
	public String[] getAllUsedInstallLocations() throws VPDUnreadableException
	{
		// Row 1 of the install-location table holds the paths. The TreeSet removes duplicates and
		// sorts them, so {"/b","/a","/b"} becomes {"/a","/b"}. A null path makes the TreeSet throw
		// NullPointerException.
		TreeSet uniqueInstallLocations = new TreeSet( Arrays.asList( getInstallLocations()[1] ) );
		// The typed zero-length array lets toArray return a String[] sized to the set.
		return (String[])uniqueInstallLocations.toArray( new String[0] );
	}



	/**
	 * Returns the information for all the products installed on the system,
	 * including their components.
	 * @return a <code>SISProductProps</code> instance containing all known installed products and components.
	 * @throws VPDUnreadableException if the <code>vpd.properties</code> file cannot be read.
	 */

	public SISProductProps[] getAllProducts() throws VPDUnreadableException
	{
		SISProductProps[] products = new SISProductProps[0];
		// Whatever the implementor returns, including null or an empty array, is passed through
		// unchanged.
		products = _vpdi.getAllProducts();
		return products;
	}


	/**
	 * Returns the product information and the component information for the product
	 * that has the specified display name.
	 *
	 * @param displayName a <code>String</code> instance that is the display name of the product to return.
	 * (This is distinct from the product <i>component</i> names and IDs.)
	 *
	 * @return a <code>SISProductProps</code> instance containing all the product properties
	 * and components for the specified product instance.
	 *
	 * @throws VPDUnreadableException if the <code>vpd.properties</code> file cannot be read.
	 * @throws ProductNotFoundException if the <code>vpd.properties</code> file was readable,
	 * but the specified product instance cannot be found in the file.
	 */
	public SISProductProps[] getProductsByDisplayName( String displayName )
		throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException
	{
		SISProductProps[] products = new SISProductProps[0];
		// Unlike the other lookups, this can also throw InvalidInstallLocationException, which
		// propagates unchanged.
		products = _vpdi.getProductsByDisplayName(displayName);
		return products;
	}

	/**
	 * Returns the product information and the component information for all installed
	 * products that have the specified product name.
	 *
	 * @param name a <code>String</code> instance that is the name of the product to return.
	 * (This is distinct from the product <i>component</i> display names and IDs.)
	 *
	 * @return an array of <code>SISProductProps</code> instances containing all the product properties and components
	 * for all the instances of the specified product.
	 *
	 * @throws VPDUnreadableException if the <code>vpd.properties</code> file cannot be read.
	 * @throws ProductNotFoundException if the <code>vpd.properties</code> file was readable,
	 * but the specified product instance cannot be found in the file.
	 */
	public SISProductProps[] getProductsByName( String name )
		throws VPDUnreadableException, ProductNotFoundException
	{
		SISProductProps[] products = new SISProductProps[0];
		products = _vpdi.getProductsByName( name );
		return products;
	}

	/**
	 * Returns the product information and the component information for all installed
	 * products that are installed in the specified location.
	 *
	 * @param installLocation a <code>String</code> instance that is the full path
	 * of the location to look for installed products.
	 *
	 * @return an array of <code>SISProductProps</code> instances containing all the product properties and components
	 * for all the products in the specified location.
	 *
	 * @throws VPDUnreadableException if the <code>vpd.properties</code> file cannot be read.
	 * @throws InvalidInstallLocationException if the specified install location is invalid.
	 */
	public SISProductProps[] getProductsByInstallLocation( String installLocation )
		throws VPDUnreadableException, InvalidInstallLocationException
	{
		SISProductProps[] products = new SISProductProps[0];
		products = _vpdi.getProductsByInstallLocation( installLocation );
		return products;
	}



	/**
	 * Returns the full product information, including the product and component names,
	 * versions, and IDs, the item information related to the VPD information,
	 * registry and custom settings, related domains, and the installation location
	 * for the specified sub-component installation.
	 *
	 * @param name the <code>String</code> instance representing the unique ID of the product or component to return.
	 * @param installLocation the location of the component instance.
	 *
	 * @return the <code>SISProductProps</code> instance representing the sub-component.
	 *
	 * @throws VPDUnreadableException if the <code>vpd.properties</code> file cannot be read.
	 * @throws ProductNotFoundException if the <code>vpd.properties</code> file was readable,
	 * but the specified product/component instance cannot be found in the file.
	 */
	public SISProductProps getProductByName( String name, String installLocation )
		throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException
	{
		SISProductProps product = null;
		// The singular result comes from the implementor's two-argument getProductsByName
		// overload.
		product = _vpdi.getProductsByName( name, installLocation );
		return product;
	}

	/**
	 * Returns the full product information, including the product and component names,
	 * versions, and IDs, the item information related to the VPD information,
	 * registry and custom settings, related domains, and the installation location
	 * for the specified sub-component installation.
	 *
	 * @param displayName the <code>String</code> instance representing the display name of
	 * the product or sub-component to return.
	 *
	 * @param installLocation the location of the component instance.
	 *
	 * @return the <code>SISProductProps</code> instance representing the sub-component.
	 *
	 * @throws VPDUnreadableException if the <code>vpd.properties</code> file cannot be read.
	 * @throws ProductNotFoundException if the <code>vpd.properties</code> file was readable,
	 * but the specified product/component instance cannot be found in the file.
	 */
	public SISProductProps getProductByDisplayName( String displayName, String installLocation )
		throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException
	{
		SISProductProps product = null;
		product = _vpdi.getProductsByDisplayName( displayName, installLocation );
		return product;
	}


	/**
	 * Returns the product object for the specified product instance, including its
	 * sub-component <code>SISProduct</code> instances.
	 *
	 * @param productProperties a <code>SISProductProps</code> instance containing the product
	 * and component information for an installed product.
	 *
	 * @return an instance of the <code>ISProduct</code>
	 * corresponding to the specified <code>SISProductProps</code> instance.
	 *
	 * @throws VPDUnreadableException if the <code>vpd.properties</code> file cannot be read.
	 * @throws ProductNotFoundException if the <code>vpd.properties</code> file was readable,
	 * but the specified product/component instance cannot be found in the file.
	 */
	public ISProduct getProductTree( SISProductProps productProperties )
		throws VPDUnreadableException, ProductNotFoundException
	{
		ISProduct tree = null;
		// Lookup failures come from the implementor and propagate unchanged.
		tree = _vpdi.getProductTree( productProperties );
		return tree;
	}

	/**
	 * Returns the product object for the specified product instance, including its
	 * hierarchy of sub-component <code>SISProduct</code> instances.
	 *
	 * @param name a <code>String</code> instance that is the product to return.
	 * This is distinct from the product's component names and IDs.
	 *
	 * @param installLocation a <code>String</code> instance containing the
	 * full path of the product location.
	 *
	 * @return an instance of the <code>ISProduct</code>
	 * containing the product tree for the specified product instance.
	 *
	 * @throws VPDUnreadableException if the <code>vpd.properties</code> file cannot be read.
	 * @throws ProductNotFoundException if the <code>vpd.properties</code> file was readable,
	 * but the specified product instance cannot be found in the file.
	 */
	public ISProduct getProductTree( String name, String installLocation )
		throws VPDUnreadableException, ProductNotFoundException, InvalidInstallLocationException
	{
		// If the implementor returns null, the debug line below throws NullPointerException before
		// anything is returned.
		ISProduct tree = _vpdi.getProductTree( name, installLocation );
		LOG.debug( "Found product " + tree.getName() );
		return tree;
	}

    /**
     * Includes MBean settings.
     */
    public SISSetting[] getSettings(
        SISProductProps productProps
    )
        throws
            ProductNotFoundException,
            ProductSettingException
	{
		// VPD and install-location failures are both reported as ProductNotFoundException, with
		// the original exception kept as the cause.
		try
		{
		    // The default-initialised settings always come first in the result.
		    SybaseProductSettings mPset = SettingsManager.initSettings( productProps );
		    List settings   = new ArrayList();
		    // The empty list is discarded. The list returned by getAllSettings is used directly,
		    // and addAll below appends to it.
		    settings        = mPset.getAllSettings();

            // Settings from the flagged initialisation are appended only when mbeanIsUsed. Entries
            // present in both sources appear twice, because a List keeps duplicates.
            if( SettingsManager.mbeanIsUsed() )
            {
                SybaseProductSettings registyPset = SettingsManager.initSettings( productProps, true );
                LOG.debug( "Setting done MBean.. now check SettingFile" );
                settings.addAll( registyPset.getAllSettings() );
            }
            // Converts the combined list to a typed array, in insertion order: default settings
            // first, then any flagged ones.
            return (SISSetting[])settings.toArray( new SISSetting[0] );
		}
		catch( VPDUnreadableException vpe )
		{
            throw new ProductNotFoundException( "Could not get settings for product: " + productProps.getName()
                +" because the vpd.properties file was unreadable", vpe );
		}
		catch( InvalidInstallLocationException iile )
		{
            throw new ProductNotFoundException( "Could not get settings because the install location: " +
            productProps.getInstallLocation() + " is invalid", iile );
		}
	}



	/**
	 * Returns an array of product settings for the specified product/component instance.
	 *
	 * Returns list of Settings from Registry/File and MBeanServer(if available)
	 *
	 * @param name a string that is the name of the product or component instance.
	 * @see com.sybase.sis.metadata.SettingsManager
	 * @return a SISSetting <code>array</code> containing the key-value pairs and additional information
	 * for all settings for the named product or sub-component.
	 *
	 * @throws ProductNotFoundException if the specified product/component is not
	 * found in the <code>vpd.properties</code> file.
	 * @throws ProductSettingException if the <code>settings.dat</code> cannot be read or
	 * if it does not exist.
	 */
	public SISSetting[] getSettings( String name, String installLocation )
		throws ProductNotFoundException, ProductSettingException
	{
		try
		{
		    // Same two-source merge as the SISProductProps overload, keyed here by name and
		    // install location.
		    SybaseProductSettings mPset = SettingsManager.initSettings( name, installLocation );
		    List settings   = new ArrayList();
		    // The list returned by getAllSettings is used directly and extended below.
		    settings        = mPset.getAllSettings();

            if( SettingsManager.mbeanIsUsed() )
            {
                SybaseProductSettings registyPset = SettingsManager.initSettings( name, installLocation, true );
                LOG.debug( "Setting done MBean.. now check SettingFile" );
                // No de-duplication, so a setting known to both sources is returned twice.
                settings.addAll( registyPset.getAllSettings() );
            }
            return (SISSetting[])settings.toArray( new SISSetting[0] );

		}
		catch( VPDUnreadableException vpe )
		{
            throw new ProductNotFoundException( "Could not get settings for product: " + name
                +" because the vpd.properties file was unreadable", vpe );
		}
		catch( InvalidInstallLocationException iile )
		{
            throw new ProductNotFoundException( "Could not get settings for product: " + name
                +" because the install location: "+installLocation+
                " is invalid", iile );
		}
	}

    /**
     * Includes MBeanServer
	 */
    public String[] getAllSettingNames( SISProductProps productProps )
        throws
        ProductNotFoundException,
        ProductSettingException
    {
		try
		{
		    SybaseProductSettings mPset = SettingsManager.initSettings( productProps );

		    // Names from the default source come back as a Set, so they are unique within that
		    // source.
		    Set  settings = mPset.getAllSettingNames();
            String[] names = (String[])settings.toArray( new String[0] );

            if( SettingsManager.mbeanIsUsed() )
            {
                SybaseProductSettings registyPset = SettingsManager.initSettings( productProps, true );
                LOG.debug( "Setting done MBean.. now check SettingFile" );
                // Copying into a List before adding the flagged names means a name present in both
                // sources is listed twice.
                List tmp = new ArrayList( settings );
                tmp.addAll( registyPset.getAllSettingNames() );
                names = (String[])tmp.toArray( new String[0] );
            }
            return names;
		}
		catch( VPDUnreadableException vpe )
		{
            throw new ProductNotFoundException( "Could not get setting names for product: " + productProps.getName()
                +" because the vpd.properties file was unreadable", vpe );
		}

		catch( InvalidInstallLocationException iile )
		{
            throw new ProductNotFoundException( "Could not get settings because the install location: " +
            productProps.getInstallLocation() + " is invalid", iile );
		}
    }

	/**
	 * Returns an array of all setting names for a specified product/component instance.
	 * @param name a string that is the name of the group of product settings requested.
	 *
	 * @return a <code>String array</code> containing the setting names.
	 *
	 * @throws ProductNotFoundException if the specified product/component is not
	 * found in the <code>vpd.properties</code> file.
	 * @throws ProductSettingException if the <code>settings.dat</code> cannot be read or
	 * if it does not exist.
	 */
	public String[] getAllSettingNames( String name, String installLocation )
		throws ProductNotFoundException, ProductSettingException
	{
		try
		{
		    SybaseProductSettings mPset = SettingsManager.initSettings( name, installLocation );

		    // Same merge as the SISProductProps overload: unique within each source, but possibly
		    // repeated across the two.
		    Set  settings = mPset.getAllSettingNames();
            String[] names = (String[])settings.toArray( new String[0] );

            if( SettingsManager.mbeanIsUsed() )
            {
                SybaseProductSettings registyPset = SettingsManager.initSettings( name, installLocation, true );
                LOG.debug( "Setting done MBean.. now check SettingFile" );
                // The List keeps both copies of a name that exists in both sources.
                List tmp = new ArrayList( settings );
                tmp.addAll( registyPset.getAllSettingNames() );
                names = (String[])tmp.toArray( new String[0] );
            }
            return names;
		}
		catch( VPDUnreadableException vpe )
		{
            throw new ProductNotFoundException( "Could not get setting names for product: " + name
                +" because the vpd.properties file was unreadable", vpe );
		}

		catch( InvalidInstallLocationException iile )
		{
            throw new ProductNotFoundException( "Could not get setting names for product: " + name
                +" because the install location: "+installLocation+
                " is invalid", iile );
		}
	}


    /**
     * Includes MBeanServer
     *
	 * Returns the value of a product/component setting, as specified by
     * the setting name.
	 *
     * @param name a <code>String</code> instance specifying the name of the
     * product/component to return the setting for. This is not the display name.
     * @param settingName a <code>String</code> instance specifying the name of the
     * setting to return the value of, such as "InprocServer".
     * @param installLocation the install location of the product
	 *
	 * @return a <code>String</code> instance containing the value of the product/component setting.
	 *
	 * @throws ProductNotFoundException if the specified product/component is not
	 * found in the <code>vpd.properties</code> file.
	 * @throws InvalidSettingNameException if an invalid setting name is specified
	 * @throws ProductSettingException if the <code>settings.dat</code> cannot be read or
	 * if it does not exist.
	 */
	public String getSetting( String name, String installLocation, String settingName )
		throws ProductNotFoundException, InvalidSettingNameException, ProductSettingException
	{
		try
		{
           // Stays "" only if getSettingValue itself returns "". Each path either assigns a value
           // or throws.
           String settingStr = "";
           SybaseProductSettings mPset = SettingsManager.initSettings( name, installLocation );
           // The default source is asked first. The flagged source is consulted only when this
           // throws InvalidSettingNameException.
           try	{
               settingStr = mPset.getSettingValue( settingName );
           }
           catch( InvalidSettingNameException isne )	{
                // Without mbeanIsUsed there is no second source, so the original
                // InvalidSettingNameException is rethrown.
                if( SettingsManager.mbeanIsUsed() )
                {
                    SybaseProductSettings mbeanSet = SettingsManager.initSettings( name, installLocation, true );
                    LOG.debug( "Setting not found in MBean...use SettingFile" );
                    // If the flagged source does not know the name either, its
                    // InvalidSettingNameException propagates to the caller.
                    settingStr =  mbeanSet.getSettingValue( settingName );
                    LOG.debug( "SettingFile said:" + settingStr );
                }
                else
                    throw isne;
           }
           return settingStr;

		}
		catch( VPDUnreadableException vpe )
		{
            throw new ProductNotFoundException( "Could not get setting: " + settingName +
            " for product: " + name +" because the vpd.properties file was unreadable", vpe );
		}
		catch( InvalidInstallLocationException iile )
		{
            throw new ProductNotFoundException( "Could not get setting: " + settingName
                +" for product: " + name
                +" because the install location: "+ installLocation + " is invalid", iile );
		}
	}


    /**
     * Includes MBeanServer
	 * Returns the value of a product/component setting, as specified by
	 * the setting name, based on a <code>SISProductProps</code> instance.
	 *
	 * @param productProperties a <code>SISProductProps</code> instance containing the product
	 * and component information for an installed product.
	 * @param settingName a <code>String</code> instance specifying the name of the
	 * setting to return the value of, such as "InprocServer".
	 *
	 * @return a <code>String</code> instance containing the value of the product/component setting.
	 *
	 * @throws ProductNotFoundException if the specified product/component is not
	 * found in the <code>vpd.properties</code> file.
	 * @throws InvalidSettingNameException if an invalid setting name is specified.
	 * @throws ProductSettingException if the <code>settings.dat</code> cannot be read or
	 * if it does not exist.
	 */
	public String getSetting( SISProductProps productProperties, String settingName )
		throws ProductNotFoundException, InvalidSettingNameException, ProductSettingException
	{
	    // Declared outside the try, but every path either returns it from inside or throws.
	    String settingStr = "";
		try
		{
            SybaseProductSettings mPset = SettingsManager.initSettings( productProperties );
            try {
                // Same fallback order as the name-based overload: default source first, flagged
                // source only when the name is unknown.
                settingStr = mPset.getSettingValue( settingName );
            }
            catch( InvalidSettingNameException isne )	{
                if( SettingsManager.mbeanIsUsed() )
                {
                    SybaseProductSettings mbeanSet = SettingsManager.initSettings( productProperties, true );
                    LOG.debug( "Setting not found in MBean...use SettingFile" );
                    // A failure in the flagged source propagates without reference to the first
                    // failure.
                    settingStr =  mbeanSet.getSettingValue( settingName );
                    LOG.debug( "SettingFile said:" + settingStr );
                }
                else
                    throw isne;
            }
            return settingStr;
		}
		catch( VPDUnreadableException vpe )
		{
            throw new ProductNotFoundException( "Could not get setting: " + settingName +
            " for product: " + productProperties.getName() +" because the vpd.properties file was unreadable", vpe );
		}
		catch( InvalidInstallLocationException iile )
		{
            throw new ProductNotFoundException( "Could not get setting: " + settingName
                +" for product: " + productProperties.getName()
                +" because the install location: "+ productProperties.getInstallLocation() +
                " is invalid", iile );
		}
	}


	/**
     * Includes MBeanServer.
	 * Removes the value of a product/component setting specified by
	 * the setting name.
	 *
     * @param name a <code>String</code> instance specifying the name of the
     * product/component to delete the setting for. This is not the display name.
     * @param installLocation the install location of the product.
     * @param settingName a <code>String</code> instance specifying the name of the
     * setting to delete the value of, such as "InprocServer".
     *
	 * @throws ProductNotFoundException if the specified product/component is not
	 * found in the <code>vpd.properties</code> file.
	 * @throws InvalidSettingNameException if an invalid setting name is specified.
	 * @throws ProductSettingException if the <code>settings.dat</code> cannot be read or
	 * if it does not exist.
	 */
	public void removeSetting( String name, String installLocation,
	                                String settingName )
		throws ProductNotFoundException, InvalidSettingNameException, ProductSettingException
	{
	    // Wrapper failures are reported as ProductNotFoundException with the cause attached.
	    try	{
	        SybaseProductSettings mPset = SettingsManager.initSettings( name, installLocation );
	        try {
	            // At most one source is changed. The flagged source is tried only when the default
	            // one reports the name as unknown.
	            mPset.removeSetting( settingName );
	        }
	        catch( InvalidSettingNameException isne ){
	            if( SettingsManager.mbeanIsUsed() ) {
	                SybaseProductSettings mbeanSet = SettingsManager.initSettings( name, installLocation, true );
	                LOG.debug( "Setting not found in MBean...use SettingFile" );
	                // If the name is unknown here too, InvalidSettingNameException reaches the
	                // caller.
	                mbeanSet.removeSetting( settingName );
	            }
	            else
	                throw isne;
	        }
	    }
	    catch( VPDUnreadableException vpe )
	    {
	        throw new ProductNotFoundException( "Could not get setting " + settingName +
	                " for product: " +name +" because the vpd.properties file was unreadable", vpe );
	    }
	    catch( InvalidInstallLocationException iile )
	    {
	        throw new ProductNotFoundException( "Could not get setting " + settingName
	                                            +" for product: "+ name
	                                            +" because the install location: "+installLocation+
	                                            " is invalid", iile );
	    }
	}





	/**
     * Includes MBeanServer.
	 * Removes the value of a product/component setting specified by
	 * the setting name, based on a <code>SISProductProps</code> instance.
	 *
	 * @param productProps a <code>SISProductProps</code> instance containing the product
	 * and component information for an installed product.
	 * @param settingName a <code>String</code> instance specifying the name of the
	 * setting to delete the value of, such as "InprocServer".
	 *
	 * @throws ProductNotFoundException if the specified product/component is not
	 * found in the <code>vpd.properties</code> file.
	 * @throws InvalidSettingNameException if an invalid setting name is specified.
	 * @throws ProductSettingException if the <code>settings.dat</code> cannot be read or
	 * if it does not exist.
	 */
	public void removeSetting( SISProductProps productProps, String settingName )
		throws ProductNotFoundException, InvalidSettingNameException, ProductSettingException
	{
	    try	{
	        // Removal follows the same default-then-flagged order as the name-based overload.
	        SybaseProductSettings mPset = SettingsManager.initSettings( productProps );
	        try {
	            mPset.removeSetting( settingName );
	        }
	        catch( InvalidSettingNameException isne ){
	            if( SettingsManager.mbeanIsUsed() ) {
	                SybaseProductSettings mbeanSet = SettingsManager.initSettings( productProps, true );
	                LOG.debug( "Setting not found in MBean...use SettingFile" );
	                // Only reached after the default source rejected the name, so a setting
	                // present in both sources is removed from the default source only.
	                mbeanSet.removeSetting( settingName );
	            }
	            else
	                throw isne;
	        }
	    }
	    catch( VPDUnreadableException vpe )
	    {
	        throw new ProductNotFoundException( "Could not remove setting " + settingName +
	                " for product: " +productProps.getName() +" because the vpd.properties file was unreadable", vpe );
	    }
	    catch( InvalidInstallLocationException iile )
	    {
	        throw new ProductNotFoundException( "Could not get setting: " + settingName
                +" for product: " + productProps.getName()
	                                            +" because the install location: "+productProps.getInstallLocation()+
	                                            " is invalid", iile );
	    }
	}




	/**
	 * Sets or creates a product/component setting for the specified setting key
	 * with the provided setting value.
	 *
     * @param settingName a <code>String</code> instance specifying the name of the
     * setting to create the value for, such as "InprocServer".
	 * @param settingValue a <code>String</code> instance containing the value to assign.
	 * @param name a <code>String</code> instance specifying the name of the
	 * product/component instance to return. This is not the display name.
     * @param installLocation the install location of the product.
	 *
	 * @throws ProductNotFoundException if the specified product/component is not
	 * found in the <code>vpd.properties</code> file.
	 * @throws InvalidSettingNameException if an invalid setting name is specified.
	 * @throws ProductSettingException if the <code>settings.dat</code> cannot be read or
	 * if it does not exist.
	 */
	public void setSetting( String name, String installLocation,
	                         String settingName, String settingValue )
		throws ProductNotFoundException, InvalidSettingNameException, ProductSettingException
	{
		try
		{
            // Writes go only to the default-initialised settings. The flagged source is never
            // written, even when mbeanIsUsed.
            SybaseProductSettings pset = SettingsManager.initSettings( name, installLocation );
            pset.setSetting( settingName, settingValue );
		}
		catch( VPDUnreadableException vpe )
		{
		    throw new ProductNotFoundException( "Could not set setting " + settingName +
            " for product: " +name +" because the vpd.properties file was unreadable", vpe );
		}
		catch( InvalidInstallLocationException iile )
		{
		    throw new ProductNotFoundException( "Could not set setting " + settingName
		             +" for product: "+name
		             +" because the install location: "+installLocation+
		             " is invalid", iile );
		}
	}



	/**
	 * Sets or creates a product/component setting for the specified setting key,
	 * based on a <code>SISProductProps</code> instance, with the provided
	 * setting value.
	 *
	 * @param productProps a <code>SISProductProps</code> instance containing the product
	 * and component information for an installed product.
     * @param settingName a <code>String</code> instance specifying the name of the
     * setting to set the value for, such as "InprocServer".
	 * @param settingValue a <code>String</code> instance containing the value to assign.
	 *
	 * @throws ProductNotFoundException if the specified product/component is not
	 * found in the <code>vpd.properties</code> file.
	 * @throws InvalidSettingNameException if an invalid setting name is specified.
	 * @throws ProductSettingException if the <code>settings.dat</code> cannot be read or
	 * if it does not exist.
	 */
	public void setSetting( SISProductProps productProps,
	                        String settingName, String settingValue )
		throws ProductNotFoundException, InvalidSettingNameException, ProductSettingException
	{
	    try
	    {
            // Like the name-based overload, only the default-initialised settings are written.
            SybaseProductSettings pset = SettingsManager.initSettings( productProps );
            pset.setSetting( settingName, settingValue );
	    }
	    catch( VPDUnreadableException vpe )
	    {
	        throw new ProductNotFoundException( "Could not set setting " + settingName +
                " for product: " +productProps.getName() +" because the vpd.properties file was unreadable", vpe );
	    }

	}

	/**
	 * Refreshes the product information for the toolkit so that recent changes to
	 * the product structure can be captured. For example, if subcomponents were installed
	 * when the toolkit was instantiated, they can be added to the tree and their settings
	 * set with this method.
	 *
	 * @throws VPDUnreadableException if the <code>vpd.properties</code> file cannot be read.
	 */
	public void refreshProductStructure() throws VPDUnreadableException
	{
		// Rereads the VPD into the shared static implementor, so every InstalledProductInfo
		// instance sees the new product structure.
		_vpdi.readVPD();
	}

}
