/*
 * Checks which beans of a silent wizard run when RCPropertySet and RepraPropertyCondition guard
 * them. Each step is an action that appends its name to ran when it executes, behind one
 * condition. The results show that RCPropertySet stores its value and lets its step run, that
 * RepraPropertyCondition compares without regard to case, and that "null" matches an unset
 * property. A destination panel with no product tree and no install type is expected to end the
 * run with code 95 before any later bean.
 */
package com.sybase.connector.repra.installer;

import static org.junit.Assert.assertEquals;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBeanEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** RCPropertySet and RepraPropertyCondition deciding which beans of a silent wizard run. */
public class WizardSequenceTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> ran = new ArrayList<String>();

    @After
    public void clear() {
        System.clearProperty("REPRA_TEST_MODE");
        System.clearProperty("REPRA_TEST_UNSET");
        System.clearProperty("CONTINUE");
        System.clearProperty("InstallType");
    }

    @Test
    public void conditionsPickTheBeansThatRun() {
        Wizard wizard = new Wizard();
        // Stores "Deploy" and runs its own step.
        wizard.addBean(step("set", set("REPRA_TEST_MODE", "Deploy")));
        // Runs even though its case differs from the stored "Deploy".
        wizard.addBean(step("equal", equal("REPRA_TEST_MODE", "deploy")));
        wizard.addBean(step("other", equal("REPRA_TEST_MODE", "remove")));
        // The text "null" matches a property that was never set.
        wizard.addBean(step("unset", equal("REPRA_TEST_UNSET", "null")));
        wizard.addBean(step("unsetOther", equal("REPRA_TEST_UNSET", "deploy")));

        assertEquals(0, wizard.run(new String[0]));
        // Steps run in the order they were added, skipping those whose condition failed.
        assertEquals(Arrays.asList("set", "equal", "unset"), ran);
        assertEquals("Deploy", System.getProperty("REPRA_TEST_MODE"));
    }

    @Test
    public void silentDestinationPanelEndsTheWizardWithExitCode95WithoutADestination() {
        Wizard wizard = new Wizard();
        wizard.addBean(new RCDestinationPanel());
        wizard.addBean(step("after", set("REPRA_TEST_MODE", "x")));

        // With no destination to use, the panel ends the run with 95 and sets CONTINUE to "False",
        // so the "after" step never runs.
        assertEquals(95, wizard.run(new String[0]));
        assertEquals("False", System.getProperty("CONTINUE"));
        assertEquals(Arrays.asList(), ran);
    }

    private WizardAction step(String name, WizardBeanCondition condition) {
        WizardAction a = new WizardAction() {
            // Overrides execute to record the step's name instead of doing any work.
            public void execute(WizardBeanEvent event) {
                ran.add(name);
            }
        };
        a.addCondition(condition);
        return a;
    }

    /**
     * Also used by InstallPanelsTest to see whether a wizard got past a bean.
     */
    static RCPropertySet set(String name, String value) {
        RCPropertySet c = new RCPropertySet();
        c.setPropertyName(name);
        c.setPropertyValue(value);
        return c;
    }

    static RepraPropertyCondition equal(String name, String value) {
        RepraPropertyCondition c = new RepraPropertyCondition();
        c.setPropertyName(name);
        c.setPropertyValue(value);
        return c;
    }
}
