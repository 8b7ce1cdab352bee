// Stands in for the installer host's API (com.installshield): the services a wizard gives its beans.
package com.installshield.wizard.service;

import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.StringResolverMethod;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.service.file.FileService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves $NAME(arg,...) expressions: $P(prop) or $P(beanId.prop) a product property,
 * $W(beanId.prop) a wizard bean's property (through its getter), $L(bundle,key[,arg...]) a
 * localized string, $E(var) an environment variable, and each registered resolver by its
 * getName(). Arguments are trimmed and resolved first, so nested expressions resolve innermost
 * first; a ')' may be followed by a closing '$'. Unknown names stay as written; a value that
 * cannot be found resolves to "".
 */
public class WizardServices {
    private final Wizard wizard;
    private final WizardLog log = new WizardLog();
    private final Map<String, StringResolverMethod> resolvers = new LinkedHashMap<String, StringResolverMethod>();
    private final FileService fileService = new FileService();
    private final RegistryService registryService = new RegistryService();
    private final ProductService productService;

    public WizardServices(Wizard wizard) {
        this.wizard = wizard;
        this.productService = new ProductService(this, registryService);
    }

    /** The services fileService, productService and registryService. */
    public Object getService(String name) throws ServiceException {
        if ("fileService".equals(name)) {
            return fileService;
        }
        if ("productService".equals(name)) {
            return productService;
        }
        if ("registryService".equals(name)) {
            return registryService;
        }
        throw new ServiceException("No service " + name);
    }

    public WizardLog getWizardLog() {
        return log;
    }

    public void logEvent(Object source, String type, Object message) {
        log.logEvent(source, type, message);
    }

    /** Shows the message in the user interface; a silent run logs and prints it. */
    public void displayUserMessage(String title, String message, int type) {
        if (wizard.getUI() != null) {
            wizard.getUI().displayUserMessage(title, message, type);
        } else {
            logEvent(this, type == 4 ? "err" : type == 3 ? "wrn" : "msg1", title + ": " + message);
            System.out.println(title + ": " + message);
        }
    }

    public void addStringResolverMethod(StringResolverMethod method) {
        resolvers.put(method.getName(), method);
    }

    public String resolveString(String s) {
        if (s == null) {
            return null;
        }
        return text(s, new int[] {0}, false);
    }

    /** Reads text up to the end, or in an argument up to a ',' or ')' outside parentheses. */
    private String text(String s, int[] pos, boolean inArgument) {
        StringBuilder b = new StringBuilder();
        int depth = 0;
        while (pos[0] < s.length()) {
            char c = s.charAt(pos[0]);
            if (c == '$') {
                String name = callName(s, pos[0]);
                if (name != null) {
                    b.append(call(s, pos, name));
                    continue;
                }
            } else if (inArgument && c == '(') {
                depth++;
            } else if (inArgument && c == ')') {
                if (depth == 0) {
                    break;
                }
                depth--;
            } else if (inArgument && c == ',' && depth == 0) {
                break;
            }
            b.append(c);
            pos[0]++;
        }
        return b.toString();
    }

    /** The known NAME of a $NAME( at i, or null. */
    private String callName(String s, int i) {
        int j = i + 1;
        while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_')) {
            j++;
        }
        if (j == i + 1 || j >= s.length() || s.charAt(j) != '(') {
            return null;
        }
        String name = s.substring(i + 1, j);
        boolean known = name.length() == 1 && "PWLE".contains(name) || resolvers.containsKey(name);
        return known ? name : null;
    }

    private String call(String s, int[] pos, String name) {
        int start = pos[0];
        pos[0] += name.length() + 2;
        List<String> args = new ArrayList<String>();
        while (true) {
            args.add(text(s, pos, true).trim());
            if (pos[0] >= s.length()) {
                // unterminated: kept as written, its arguments resolved
                return s.substring(start, start + name.length() + 2) + String.join(",", args);
            }
            char c = s.charAt(pos[0]++);
            if (c == ')') {
                break;
            }
        }
        if (pos[0] < s.length() && s.charAt(pos[0]) == '$' && callName(s, pos[0]) == null) {
            pos[0]++;
        }
        String value = invoke(name, args.toArray(new String[args.size()]));
        return value == null ? "" : value;
    }

    private String invoke(String name, String[] args) {
        try {
            if (name.equals("P")) {
                return productProperty(args[0]);
            } else if (name.equals("W")) {
                return beanProperty(args[0]);
            } else if (name.equals("L")) {
                return LocalizedStringResolver.resolve(args[0], args.length > 1 ? args[1] : "",
                        args.length > 2 ? Arrays.copyOfRange(args, 2, args.length) : null);
            } else if (name.equals("E")) {
                String v = System.getenv(args[0]);
                return v == null ? "" : v;
            }
            return resolvers.get(name).invoke(args);
        } catch (Exception e) {
            logEvent(this, "err", "Cannot resolve $" + name + "(" + String.join(",", args) + "): " + e);
            return "";
        }
    }

    private String productProperty(String ref) throws ServiceException {
        int dot = ref.indexOf('.');
        Object v = dot < 0 ? productService.getProductBeanProperty(null, null, ref)
                : productService.getProductBeanProperty(null, ref.substring(0, dot), ref.substring(dot + 1));
        return v == null ? "" : v.toString();
    }

    private String beanProperty(String ref) throws Exception {
        int dot = ref.indexOf('.');
        WizardBean bean = wizard.getWizardTree().findWizardBean(ref.substring(0, dot));
        if (bean == null) {
            logEvent(this, "wrn", "No wizard bean " + ref.substring(0, dot));
            return "";
        }
        Object v = getProperty(bean, ref.substring(dot + 1));
        return v == null ? "" : v.toString();
    }

    /** Host: a bean property through its getter (get or is, first letter in either case). */
    public static Object getProperty(Object bean, String property) throws Exception {
        String cap = Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (String prefix : new String[] {"get", "is"}) {
            try {
                Method m = bean.getClass().getMethod(prefix + cap);
                return m.invoke(bean);
            } catch (NoSuchMethodException e) {
                // tries the next prefix
            }
        }
        throw new NoSuchMethodException(bean.getClass().getName() + " has no property " + property);
    }
}
