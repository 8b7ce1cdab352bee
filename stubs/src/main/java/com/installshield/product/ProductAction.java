// Stands in for the installer host's API (com.installshield): a product bean run when the product installs or uninstalls.
package com.installshield.product;

/**
 * The product service calls install (replace when the product was installed before) and keeps
 * the bean's properties in the product registry, for uninstall and for $P(beanId.Property).
 */
public class ProductAction extends ProductBean {
    public void install(ProductActionSupport support) throws ProductException {
    }

    public void replace(ProductAction old, ProductActionSupport support) throws ProductException {
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }
}
