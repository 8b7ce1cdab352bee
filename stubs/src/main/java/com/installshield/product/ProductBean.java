// Stands in for the installer host's API (com.installshield): a node of the product tree.
package com.installshield.product;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** A bean of the product tree; properties without a getter are kept in getProperties(). */
public class ProductBean {
    private String beanId;
    private boolean active = true;
    private ProductBean parent;
    private final List<ProductBean> children = new ArrayList<ProductBean>();
    private final Properties properties = new Properties();

    public String getBeanId() {
        return beanId;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Host: adds a child bean. */
    public void add(ProductBean child) {
        child.parent = this;
        children.add(child);
    }

    public List<ProductBean> getChildren() {
        return children;
    }

    public ProductBean getParent() {
        return parent;
    }

    public Properties getProperties() {
        return properties;
    }
}
