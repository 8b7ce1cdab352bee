package com.sybase.sis.wizardbean;

import com.installshield.product.DynamicSuite;
import com.installshield.product.Product;
import com.installshield.product.ProductBean;
import com.installshield.product.StaticSuite;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.AsynchronousWizardAction;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.WizardException;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * SybaseWizardBean is a generic wizard bean that can be added to any panel or
 * referenced in any suite.  The purpose of the bean is to have common logic
 * and error checking that can be shared and linked to by other wizard beans.
 *
 */
public class SybaseWizardBean extends AsynchronousWizardAction
{
    /**
     * Values returned by getInstallerType.
     */
    public static final int TYPE_PRODUCT_INSTALLER    = 0;
    public static final int TYPE_STATIC_SUITE         = 1;
    public static final int TYPE_DYNAMIC_SUITE        = 2;
    
    /**
     * Per-instance logger keyed to the runtime class, so subclasses log under their own name.
     */
    protected Logger LOG = Logger.getLogger(getClass());
    
    /**
     * Checked exceptions that let callers tell apart an unknown installer, a call made in the
     * wrong installer type, and a product service failure.
     */
    protected static class UnableToDetermineInstallerType extends Exception
    {
        public UnableToDetermineInstallerType(String error)
        {
            super(error);
        }
    }

    protected static class ActionNotAllowedInInstallerType extends Exception
    {
        public ActionNotAllowedInInstallerType(String error)
        {
            super(error);
        }
    }

    protected static class InstallShieldError extends Exception
    {
        public InstallShieldError(String error)
        {
            super(error);
        }
    }

    /**
     * Convenience method to return an array of all the current suite's product wizards.
     *
     * @param refreshCache passed on to {@link #getBeanIdsOfAllReferences(boolean)}
     *
     * @return an array of the wizards from within a suite
     *
     * @throws UnableToDetermineInstallerType if it can't be figured out what 
     * type of installer is running the bean
     * @throws ActionNotAllowedInInstallerType if the action is not possible 
     * for the type of installer running this code
     * @throws InstallShieldError some error accessing or parsing the wizards
     */
    protected Wizard[] getProductWizards(boolean refreshCache) throws ActionNotAllowedInInstallerType, InstallShieldError, UnableToDetermineInstallerType
    {
        // Only a dynamic suite can open another product's wizard, so the check comes before any
        // work.
        if (getInstallerType() != TYPE_DYNAMIC_SUITE)
        {
            throw new ActionNotAllowedInInstallerType("Getting all Products' wizards can only be done from within a dynamic (multi-installer) suite");
        }

        // Each reference beanId maps to one slot in the result, in the same order. An empty suite
        // yields an empty array.
        String[] referenceBeanIds = getBeanIdsOfAllReferences(refreshCache);

       	Wizard productWizards[] = new Wizard[referenceBeanIds.length];
        for (int i=0; i<referenceBeanIds.length; i++)
        {
            // Any single failure aborts the whole call; no partial array is returned.
            productWizards[i] = getProductWizard(referenceBeanIds[i]);
        }
        
        return productWizards;
    }

    /**
     * Convenience method - When within a wizard bean, how to get access to another  
     * wizard inside a suite bundle?
     *
     * @param beanId the beanId of the product reference (as referenced within a static or dynamic suite)
     *
     * @return Wizard handle to the other wizard
     *
     * @throws UnableToDetermineInstallerType if it can't be figured out what 
     * type of installer is running the bean
     * @throws ActionNotAllowedInInstallerType if the action is not possible 
     * for the type of installer running this code
     * @throws InstallShieldError some error accessing or parsing the wizards
     */
    protected Wizard getProductWizard(String beanId) throws ActionNotAllowedInInstallerType, UnableToDetermineInstallerType, InstallShieldError
    {
        if (getInstallerType() != TYPE_DYNAMIC_SUITE)
        {
            throw new ActionNotAllowedInInstallerType("Getting a Product's wizard can only be done from within a dynamic (multi-installer) suite");
        }

        Wizard wiz = null;
        try
        {
            // The $P(<beanId>.installer) expression resolves to the location of that product's
            // installer, e.g. beanId "prodA" resolves $P(prodA.installer).
            String productLocation = super.getServices().resolveString("$P(" + beanId + ".installer)");
            // getExternalWizard throws WizardException on failure; it is wrapped as
            // InstallShieldError, and the original stays only in the log.
            wiz = super.getWizard().getExternalWizard(productLocation);   
        }
        catch (WizardException we)
        {
            String error = "Could not get product wizard for given reference bean id: " + beanId + ". " + we.getMessage();
            LOG.error(error, we);
            throw new InstallShieldError(error);
        }
        
		return wiz;
    }

    /**
     * Accesses a list of the reference beanIds of the active products that live 
     * along with this instance of the installer (when residing in a suite).
     *
     * @param refresh not used
     *
     * @return an array a product reference beanIds
     *
     * @throws InstallShieldError could be anything 
     * @throws UnableToDetermineInstallerType 
     * @throws ActionNotAllowedInInstallerType
     */
    @SuppressWarnings("unchecked")
	protected String[] getBeanIdsOfAllReferences(boolean refresh) throws InstallShieldError, UnableToDetermineInstallerType, ActionNotAllowedInInstallerType
    {
        int installerType = getInstallerType();
        // Both suite kinds are allowed here, unlike getProductWizard, which needs a dynamic suite.
        if (installerType != TYPE_STATIC_SUITE && installerType != TYPE_DYNAMIC_SUITE)
        {
            throw new ActionNotAllowedInInstallerType("Product Reference BeanIds can only be obtained when running in a suite.");
        }

        String[] refBeanIds = null;
        
        try
        {
            ProductService productService = (ProductService) super.getService("productService");

            Properties filters = new Properties();
            // Only active product beans are listed; inactive references are left out.
            filters.put("filter.active", "active");
            // Only the beanId property is requested for each child bean.
            String[] uniqueBeanPropName = new String[] { "beanId" };

            Properties[] beanProps = productService.getProductBeanChildren("/product.xml",
                    productService.getProductTreeRoot("/product.xml"), uniqueBeanPropName, filters);
            Vector refBeanIdSet = new Vector();
            for (int i=0; i<beanProps.length; i++)
            {
            	// A bean without a beanId adds a null element, which is kept in the array.
            	refBeanIdSet.addElement(beanProps[i].get("beanId"));
            }
            refBeanIds = (String[]) refBeanIdSet.toArray(new String[0]);
        }
        catch (ServiceException e)
        {
            String error = "Error getting beanIds of all suite product references: " + e.getMessage();
            LOG.error(error, e);
            throw new InstallShieldError(error);
        }
        
        return refBeanIds;
    }

    /** 
     * Has logic to determine the type of installer class it is currently in.
     *
     * @return the type of install.  Possibilities:
     * @see #TYPE_PRODUCT_INSTALLER 
     * @see #TYPE_DYNAMIC_SUITE 
     * @see #TYPE_STATIC_SUITE
     * 
     * @throws UnableToDetermineInstallerType if unable for trace and determine 
     * the type of installer we're currently in
     */
    protected int getInstallerType() throws UnableToDetermineInstallerType
    {
        int type;
        
        try
        {
            // Called at the start of each public helper, so every call looks up the product tree
            // again.
            ProductService productService = (ProductService) super.getService("productService");
            ProductBean baseBeanObj = productService.getSoftwareObjectTree("/product.xml").getRoot();  

            // StaticSuite and DynamicSuite are tested before Product. Reordering these checks
            // would change the result if a suite type is also a Product.
            if (baseBeanObj instanceof StaticSuite)
            {
                type = TYPE_STATIC_SUITE;
            }
            else if (baseBeanObj instanceof DynamicSuite)
            {
                type = TYPE_DYNAMIC_SUITE;
            }
            else if (baseBeanObj instanceof Product)
            {
                type = TYPE_PRODUCT_INSTALLER;
            }
            else
            {
                String error = "Bean resides in unknown type of installer";
                LOG.error(error);
                throw new UnableToDetermineInstallerType(error);
            }
        }
        catch (ServiceException e)
        {
            String error = "Could not determine type of installer bean resides in";
            LOG.error(error, e);
            throw new UnableToDetermineInstallerType(error);
        }
        
        return type;
    }

    /**
     * Called by IS to build the resources needed for the bean.
     */
    public void build( WizardBuilderSupport support )
    {
        // Declares productService so it exists at runtime for the getService calls above.
        support.putRequiredService("productService");
        
        try
        {
            // VIP: when adding new classes and/or packages to a wizard bean, 
            // remember to add those references here.
            
            support.putClass("com.sybase.sis.wizardbean.SybaseWizardBean");
            // Nested classes compile to separate Outer$Inner class files, and each must be bundled
            // explicitly.
            support.putClass("com.sybase.sis.wizardbean.SybaseWizardBean$UnableToDetermineInstallerType");
            support.putClass("com.sybase.sis.wizardbean.SybaseWizardBean$ActionNotAllowedInInstallerType");
            support.putClass("com.sybase.sis.wizardbean.SybaseWizardBean$InstallShieldError");

            support.putPackage("com.sybase.sis.exception", true);        
            support.putPackage("com.sybase.sis.metadata", true);        
            support.putPackage("org.apache.log4j", true);        
        }
        catch( IOException e )
        {        
            // Build failures are logged to the builder, not thrown, so the build goes on without
            // the missing classes.
            support.logEvent(this, "err", e.getMessage());
        }

        return;
    }
}
