// Stands in for the installer host's API (com.installshield): the wizard that runs the bean sequence.
package com.installshield.wizard;

import com.installshield.wizard.service.WizardServices;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Runs its beans in the order added. A bean whose conditions do not all hold is skipped. With a
 * user interface a panel is shown (queryEnter, page, queryExit, exited) and Back returns to the
 * page shown before; without one (silent) every bean's execute is called. exit(code) ends the
 * sequence after the running bean; run() returns the code: 0 when the sequence ends, 1 on Cancel
 * or when a bean throws.
 */
public class Wizard {
    public static final int CANCELED = 1;

    private final WizardUI ui;
    private final WizardServices services;
    private final WizardTree tree = new WizardTree();
    private final List<StartupBean> startupBeans = new ArrayList<StartupBean>();
    private String title = "";
    private String[] commandLineArgs = new String[0];
    private WizardBean currentBean;
    private boolean built;
    private volatile Integer exitCode;

    /** A silent wizard. */
    public Wizard() {
        this(null);
    }

    public Wizard(WizardUI ui) {
        this.ui = ui;
        this.services = new WizardServices(this);
    }

    /** Host: appends the bean to the sequence and the tree. */
    public void addBean(WizardBean bean) {
        bean.setWizard(this);
        tree.add(bean);
    }

    public void addStartupBean(StartupBean bean) {
        startupBeans.add(bean);
    }

    public WizardServices getServices() {
        return services;
    }

    /** No other installer's wizard can be opened from this stand-in. */
    public Wizard getExternalWizard(String location) throws WizardException {
        throw new WizardException("Cannot open the external wizard " + location);
    }

    public WizardTree getWizardTree() {
        return tree;
    }

    public WizardUI getUI() {
        return ui;
    }

    public void exit(int code) {
        if (exitCode == null) {
            exitCode = Integer.valueOf(code);
        }
    }

    public void exit(int code, String message) {
        services.logEvent(this, "err", message);
        System.err.println(message);
        exit(code);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (ui != null) {
            ui.titleChanged(title);
        }
    }

    public void setCommandLineArgs(String[] args) {
        commandLineArgs = args != null ? args : new String[0];
    }

    public String[] getCommandLineArgs() {
        return commandLineArgs;
    }

    public WizardBean getCurrentBean() {
        return currentBean;
    }

    /** Host: calls every bean's build once, which registers resolvers and startup beans. */
    public void build() {
        if (built) {
            return;
        }
        built = true;
        WizardBuilderSupport support = new WizardBuilderSupport(this);
        for (WizardBean b : new ArrayList<WizardBean>(tree.getBeans())) {
            b.build(support);
        }
    }

    /** Host: builds, runs the startup beans (early ones first), then the sequence; gives the exit code. */
    public int run(String[] args) {
        setCommandLineArgs(args);
        build();
        try {
            runStartupBeans(true);
            runStartupBeans(false);
            runSequence();
        } catch (RuntimeException e) {
            services.logEvent(currentBean, "err", e);
            exit(CANCELED);
        } finally {
            if (ui != null) {
                ui.finish();
            }
        }
        return exitCode == null ? 0 : exitCode.intValue();
    }

    private void runStartupBeans(boolean early) {
        for (StartupBean b : new ArrayList<StartupBean>(startupBeans)) {
            boolean isEarly = b instanceof CommandLineBean && ((CommandLineBean) b).getEarlyExecution();
            if (isEarly == early) {
                b.execute(this);
            }
        }
    }

    private void runSequence() {
        List<WizardBean> beans = tree.getBeans();
        Deque<Integer> shown = new ArrayDeque<Integer>();
        int i = 0;
        while (i < beans.size() && exitCode == null) {
            WizardBean bean = beans.get(i);
            currentBean = bean;
            if (!bean.conditionsHold()) {
                i++;
                continue;
            }
            WizardBeanEvent event = new WizardBeanEvent(bean, ui);
            if (ui == null) {
                bean.execute(event);
            } else if (bean instanceof WizardPanel) {
                int move = showPanel((WizardPanel) bean, event);
                if (move == WizardUI.CANCEL) {
                    exit(CANCELED);
                } else if (move == WizardUI.BACK) {
                    i = shown.isEmpty() ? i : shown.pop().intValue();
                    continue;
                } else if (move == WizardUI.NEXT) {
                    shown.push(Integer.valueOf(i));
                }
            } else if (bean instanceof WizardAction) {
                ui.runAction((WizardAction) bean, event);
            } else {
                bean.execute(event);
            }
            i++;
        }
    }

    /** queryEnter, then the page until Next passes queryExit (then exited), Back or Cancel; 0 when skipped. */
    private int showPanel(WizardPanel panel, WizardBeanEvent event) {
        if (!panel.queryEnter(event)) {
            return 0;
        }
        while (exitCode == null) {
            int move = ui.showPanel(panel, event);
            if (move != WizardUI.NEXT) {
                return move;
            }
            if (exitCode == null && panel.queryExit(event)) {
                panel.exited(event);
                return move;
            }
        }
        return 0;
    }
}
