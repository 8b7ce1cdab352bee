// Stands in for the installer host's API (com.installshield): the product tree, its properties and its install.
package com.installshield.product.service.product;

import com.installshield.product.Product;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductException;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One product tree (the tree name is not looked at). A null bean id means the root. A property is
 * read through the bean's getter, else from the bean's getProperties(); absoluteInstallLocation is
 * the resolved installLocation made absolute. install() and uninstall() run the product actions
 * and write their properties into the product registry (see RegistryService for the format);
 * setProductTree() puts the values an earlier install kept back into the beans.
 */
public class ProductService {
    private static final List<Class<?>> VALUE_TYPES = Arrays.<Class<?>>asList(String.class, int.class,
            long.class, boolean.class, Integer.class, Long.class, Boolean.class);

    private final WizardServices services;
    private final RegistryService registry;
    private ProductBean root = new Product();

    public ProductService(WizardServices services, RegistryService registry) {
        this.services = services;
        this.registry = registry;
        root.setBeanId("product");
    }

    /** Host: sets the product tree and restores the properties kept by an earlier install. */
    public void setProductTree(ProductBean root) throws ServiceException {
        this.root = root;
        Properties reg = registry.getRegistry();
        String key = key(root);
        for (ProductBean b : beans()) {
            restore(reg, key, b);
        }
    }

    private static void restore(Properties reg, String key, ProductBean b) {
        String prefix = key + "." + b.getBeanId() + ".property.";
        for (String name : reg.stringPropertyNames()) {
            if (name.startsWith(prefix)) {
                setValue(b, name.substring(prefix.length()), reg.getProperty(name));
            }
        }
    }

    public Object getProductBeanProperty(String tree, String beanId, String property) throws ServiceException {
        ProductBean b = find(beanId);
        try {
            return WizardServices.getProperty(b, property);
        } catch (Exception e) {
            // not a bean property
        }
        if ("absoluteInstallLocation".equals(property) && !b.getProperties().containsKey(property)) {
            Object location = getProductBeanProperty(tree, beanId, "installLocation");
            String resolved = location == null ? "" : services.resolveString(location.toString());
            return resolved.length() == 0 ? "" : new File(resolved).getAbsolutePath();
        }
        return b.getProperties().getProperty(property);
    }

    public void setProductBeanProperty(String tree, String beanId, String property, Object value) throws ServiceException {
        ProductBean b = find(beanId);
        if (!setValue(b, property, value)) {
            b.getProperties().put(property, String.valueOf(value));
        }
    }

    public String getProductTreeRoot(String tree) throws ServiceException {
        return root.getBeanId();
    }

    /** The children of the bean that pass the filter (filter.active=active: active ones), with the asked properties. */
    public Properties[] getProductBeanChildren(String tree, String beanId, String[] properties, Properties filter)
            throws ServiceException {
        boolean activeOnly = filter != null && "active".equals(filter.getProperty("filter.active"));
        List<Properties> result = new ArrayList<Properties>();
        for (ProductBean child : find(beanId).getChildren()) {
            if (activeOnly && !child.isActive()) {
                continue;
            }
            Properties p = new Properties();
            for (String name : properties) {
                Object v = getProductBeanProperty(tree, child.getBeanId(), name);
                if (v != null) {
                    p.put(name, v.toString());
                }
            }
            result.add(p);
        }
        return result.toArray(new Properties[result.size()]);
    }

    public SoftwareObjectTree getSoftwareObjectTree(String tree) throws ServiceException {
        return new SoftwareObjectTree(root);
    }

    /** Host: runs install (or replace, when the registry holds the bean) of each active product action, then records the product. */
    public void install() throws ProductException {
        try {
            Properties reg = registry.getRegistry();
            String key = key(root);
            ProductActionSupport support = new ProductActionSupport(services);
            for (ProductBean b : beans()) {
                if (!(b instanceof ProductAction) || !b.isActive()) {
                    continue;
                }
                String className = reg.getProperty(key + "." + b.getBeanId() + ".class");
                if (className != null) {
                    ProductAction old = (ProductAction) Class.forName(className, true,
                            b.getClass().getClassLoader()).getDeclaredConstructor().newInstance();
                    old.setBeanId(b.getBeanId());
                    restore(reg, key, old);
                    ((ProductAction) b).replace(old, support);
                } else {
                    ((ProductAction) b).install(support);
                }
            }
            forget(reg, key);
            record(reg, key);
            registry.finalizeRegistry();
        } catch (ProductException e) {
            throw e;
        } catch (Exception e) {
            throw new ProductException("Cannot install " + key(root) + ": " + e);
        }
    }

    /** Host: runs uninstall of each product action, last first, and removes the product from the registry. */
    public void uninstall() throws ProductException {
        try {
            ProductActionSupport support = new ProductActionSupport(services);
            List<ProductBean> beans = beans();
            Collections.reverse(beans);
            for (ProductBean b : beans) {
                if (b instanceof ProductAction) {
                    ((ProductAction) b).uninstall(support);
                }
            }
            forget(registry.getRegistry(), key(root));
            registry.finalizeRegistry();
        } catch (ServiceException e) {
            throw new ProductException(e.getMessage());
        }
    }

    private void record(Properties reg, String key) throws ServiceException {
        List<String> products = new ArrayList<String>(list(reg.getProperty("products")));
        products.add(key);
        reg.setProperty("products", String.join(",", products));
        reg.setProperty(key + ".class", root.getClass().getName());
        reg.setProperty(key + ".beanId", String.valueOf(root.getBeanId()));
        for (String p : new String[] {"name", "displayName", "vendor", "version"}) {
            Object v = getProductBeanProperty(null, null, p);
            reg.setProperty(key + "." + p, v == null ? "" : v.toString());
        }
        Object location = getProductBeanProperty(null, null, "absoluteInstallLocation");
        reg.setProperty(key + ".installLocation", location == null ? "" : location.toString());
        List<String> ids = new ArrayList<String>();
        for (ProductBean b : beans()) {
            ids.add(b.getBeanId());
            String prefix = key + "." + b.getBeanId() + ".";
            reg.setProperty(prefix + "class", b.getClass().getName());
            reg.setProperty(prefix + "parent", String.valueOf(b.getParent().getBeanId()));
            for (Map.Entry<String, Object> e : values(b).entrySet()) {
                reg.setProperty(prefix + "property." + e.getKey(), String.valueOf(e.getValue()));
            }
        }
        reg.setProperty(key + ".beans", String.join(",", ids));
    }

    private static void forget(Properties reg, String key) {
        List<String> products = new ArrayList<String>(list(reg.getProperty("products")));
        products.remove(key);
        reg.setProperty("products", String.join(",", products));
        for (String name : reg.stringPropertyNames()) {
            if (name.startsWith(key + ".")) {
                reg.remove(name);
            }
        }
    }

    private static List<String> list(String value) {
        return value == null || value.length() == 0 ? Collections.<String>emptyList() : Arrays.asList(value.split(","));
    }

    private static String key(ProductBean root) {
        if (root instanceof Product) {
            Product p = (Product) root;
            if (p.getUID() != null && p.getUID().length() > 0) {
                return p.getUID();
            }
            if (p.getName() != null && p.getName().length() > 0) {
                return p.getName();
            }
        }
        return String.valueOf(root.getBeanId());
    }

    private ProductBean find(String beanId) throws ServiceException {
        if (beanId == null || beanId.equals(root.getBeanId())) {
            return root;
        }
        for (ProductBean b : beans()) {
            if (beanId.equals(b.getBeanId())) {
                return b;
            }
        }
        throw new ServiceException("No product bean " + beanId);
    }

    /** The beans below the root, in tree order. */
    private List<ProductBean> beans() {
        List<ProductBean> all = new ArrayList<ProductBean>();
        add(root, all);
        all.remove(0);
        return all;
    }

    private static void add(ProductBean b, List<ProductBean> all) {
        all.add(b);
        for (ProductBean c : b.getChildren()) {
            add(c, all);
        }
    }

    /** The bean's own properties (getter and setter of a plain type, declared below ProductBean). */
    private static Map<String, Object> values(ProductBean b) {
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (Method m : b.getClass().getMethods()) {
            String n = m.getName();
            if (!n.startsWith("get") || n.length() == 3 || m.getParameterTypes().length != 0
                    || !VALUE_TYPES.contains(m.getReturnType())
                    || !ProductBean.class.isAssignableFrom(m.getDeclaringClass())
                    || m.getDeclaringClass() == ProductBean.class || m.getDeclaringClass() == ProductAction.class) {
                continue;
            }
            try {
                b.getClass().getMethod("set" + n.substring(3), m.getReturnType());
                Object v = m.invoke(b);
                if (v != null) {
                    values.put(n.substring(3), v);
                }
            } catch (Exception e) {
                // read-only or failing property: not kept
            }
        }
        return values;
    }

    private static boolean setValue(Object bean, String property, Object value) {
        return WizardBean.setProperty(bean, property, value == null ? null : value.toString());
    }
}
