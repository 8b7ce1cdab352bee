package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Swing view of the Eclipse destination step, laid out as RCDestinationPanelSwingImpl's: the
 * caption, the directory field and Browse. The field shows the panel's destination (its
 * default when none is set) on entry and is written back when the user leaves the page.
 */
public class EclipseDestinationPanelSwingImpl extends DefaultSwingWizardPanelImpl
{
    /**
     * One field for the life of this view; each entering refills it.
     */
    private final JTextField destinationField = new JTextField(30);

    public void initialize(WizardBeanEvent wizardbeanevent)
    {
        super.initialize(wizardbeanevent);
        EclipseDestinationPanel panel = (EclipseDestinationPanel) getPanel();
        JButton browse = new JButton(resolveString(panel.getBrowseCaption()));
        browse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Uses the same chooser as the application-server page, so both pages pick
                // directories alike.
                RCDestinationPanelSwingImpl.chooseDirectory(destinationField);
            }
        });
        RCDestinationPanelSwingImpl.layOut(getContentPane(), resolveString(panel.getDestinationCaption()), destinationField, browse);
    }

    public void entering(WizardBeanEvent wizardbeanevent)
    {
        super.entering(wizardbeanevent);
        // Each time the page is entered, this replaces whatever was typed earlier with the panel's
        // current value.
        destinationField.setText(((EclipseDestinationPanel) getPanel()).getDestination());
    }

    /**
     * The panel receives the text trimmed; an empty field gives it "".
     */
    public void exiting(WizardBeanEvent wizardbeanevent)
    {
        ((EclipseDestinationPanel) getPanel()).setDestination(destinationField.getText().trim());
    }
}
