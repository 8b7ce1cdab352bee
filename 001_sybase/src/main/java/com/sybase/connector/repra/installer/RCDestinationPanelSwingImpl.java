package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Swing view of the application-server destination step: the caption, the directory field and
 * a Browse button that picks a directory. The field shows the panel's destination on entry and
 * is written back to the panel when the user leaves the page, before the panel's queryExit
 * checks it.
 */
public class RCDestinationPanelSwingImpl extends DefaultSwingWizardPanelImpl
{
    /**
     * One field for the life of this view; entering refills it and exiting reads it back.
     */
    private final JTextField destinationField = new JTextField(30);

    public void initialize(WizardBeanEvent wizardbeanevent)
    {
        super.initialize(wizardbeanevent);
        RCDestinationPanel panel = (RCDestinationPanel) getPanel();
        JButton browse = new JButton(resolveString(panel.getBrowseCaption()));
        browse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                chooseDirectory(destinationField);
            }
        });
        // The shared layout keeps this page and the Eclipse page alike.
        layOut(getContentPane(), resolveString(panel.getDestinationCaption()), destinationField, browse);
    }

    public void entering(WizardBeanEvent wizardbeanevent)
    {
        super.entering(wizardbeanevent);
        // Runs on each entry, replacing text typed on an earlier visit with the panel's value.
        destinationField.setText(((RCDestinationPanel) getPanel()).getDestination());
    }

    /**
     * The text is trimmed before it reaches the panel, so the checks in queryExit see no
     * surrounding blanks; an empty field gives "".
     */
    public void exiting(WizardBeanEvent wizardbeanevent)
    {
        ((RCDestinationPanel) getPanel()).setDestination(destinationField.getText().trim());
    }

    /**
     * Puts the caption above the field, with the Browse button to the field's right.
     */
    static void layOut(Container pane, String caption, JTextField field, JButton browse)
    {
        // In the centre the field takes all the width the button leaves; the button keeps its
        // preferred width, 5 pixels to the right.
        JPanel line = new JPanel(new BorderLayout(5, 0));
        line.add(field, BorderLayout.CENTER);
        line.add(browse, BorderLayout.EAST);
        // The caption sits 5 pixels above the line.
        JPanel column = new JPanel(new BorderLayout(0, 5));
        column.add(new JLabel(caption), BorderLayout.NORTH);
        column.add(line, BorderLayout.CENTER);
        // Replaces the pane's layout, so nothing added to the pane before this should depend on
        // another layout.
        pane.setLayout(new BorderLayout());
        // In NORTH the column keeps its preferred height at the top instead of stretching over the
        // page.
        pane.add(column, BorderLayout.NORTH);
    }

    /**
     * Lets the user pick a directory, starting at the field's; the choice replaces the field's
     * text.
     */
    static void chooseDirectory(JTextField field)
    {
        // An empty or nonexistent start path makes the chooser open in the user's default
        // directory.
        JFileChooser chooser = new JFileChooser(field.getText().trim());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // On cancel or close the field is left unchanged.
        if (chooser.showOpenDialog(field) == JFileChooser.APPROVE_OPTION)
        {
            File dir = chooser.getSelectedFile();
            // The absolute path is written, even when the field held a relative one.
            field.setText(dir.getAbsolutePath());
        }
    }
}
