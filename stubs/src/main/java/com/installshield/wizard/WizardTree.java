// Stands in for the installer host's API (com.installshield): the beans of a wizard, found by bean id.
package com.installshield.wizard;

import java.util.ArrayList;
import java.util.List;

public class WizardTree {
    private final List<WizardBean> beans = new ArrayList<WizardBean>();

    void add(WizardBean bean) {
        beans.add(bean);
    }

    List<WizardBean> getBeans() {
        return beans;
    }

    public Object getBean(String beanId) {
        return findWizardBean(beanId);
    }

    public WizardBean findWizardBean(String beanId) {
        for (WizardBean b : beans) {
            if (beanId != null && beanId.equals(b.getBeanId())) {
                return b;
            }
        }
        return null;
    }
}
