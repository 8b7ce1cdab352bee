/*
 * Runs the licence panel in a console wizard with scripted input and captures what it prints. The
 * script chooses the last country by its number and answers yes. The test then checks the numbered
 * list and that the chosen country's licence text was shown.
 */
package com.sybase.sis.wizardbean.licensepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.console.ConsoleWizardUI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import org.junit.Test;

/** The licence panel in a console wizard: countries numbered from 1, the last one chosen by its number. */
public class SybaseLicensePanelConsoleTest {
    @Test
    public void choosingTheLastCountryShowsItsLicence() {
        ResourceBundle rb = ResourceBundle.getBundle(CountryList.LICENSE_PANEL_RESOURCE_BUNDLE);
        Country[] countries = new CountryList().getCountryList(CountryList.CONSOLE_MODE);
        Country last = countries[countries.length - 1];
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // Input: the last country's number, the localized short yes, then an empty line.
        System.setIn(new ByteArrayInputStream((countries.length + "\n" + rb.getString("yes_short") + "\n\n")
                .getBytes(StandardCharsets.UTF_8)));
        // Autoflush makes every print reach the buffer before it is read.
        System.setOut(new PrintStream(shown, true));
        try {
            Wizard wizard = new Wizard(new ConsoleWizardUI());
            wizard.addBean(new SybaseLicensePanel());
            assertEquals(0, wizard.run(new String[0]));
        } finally {
            // System.in and System.out are restored even when the run fails.
            System.setIn(in);
            System.setOut(out);
        }
        String text = shown.toString();
        // Countries are listed as number, parenthesis, two spaces and name, starting at 1.
        assertTrue(text, text.contains("1)  " + countries[0].getDisplayName()));
        assertTrue(text, text.contains(countries.length + ")  " + last.getDisplayName()));
        assertTrue(text, text.contains(SybaseLicensePanel.getLicenseFileText(last.getLicenseFileUrl()).trim()));
    }
}
