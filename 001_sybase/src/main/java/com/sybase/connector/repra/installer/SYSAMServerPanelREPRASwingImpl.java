/*
 * Builds the Swing form of a wizard panel that asks whether a license server is used and, if so,
 * for its host and port, and moves those values between the form and the SYSAMServerPanelREPRA
 * bean returned by getPanel. initialize lays out the widgets once. entering copies the bean's
 * stored choice into the radio buttons and enables the host and port inputs only when the answer
 * is yes. exiting writes the selection, host and port back to the bean, and item listeners
 * attached in entering keep the enabled state in step with later clicks.
 */
package com.sybase.connector.repra.installer;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.Spacing;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;
import com.sybase.connector.repra.ase_ui.SwingGenericInputLine;
import com.sybase.connector.repra.ase_ui.SwingIntegerInputLine;
import com.sybase.connector.repra.ase_ui.SwingTextInputLine;
import com.sybase.connector.repra.ase_ui.UIConstants;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

public class SYSAMServerPanelREPRASwingImpl extends DefaultSwingWizardPanelImpl
{
    /**
     * Bundle name passed to LocalizedStringResolver for every panel-specific text; the yes and no
     * labels come from the wizard's own resources through resolveString instead.
     */
    private static String BUNDLE = "com.sybase.connector.repra.installer.RepraResource";

    private JRadioButton yesButton = null;
    private JRadioButton noButton = null;
    /**
     * Grouping the two radio buttons makes selecting one deselect the other, so
     * yesButton.isSelected() alone carries the answer that exiting reads.
     */
    private ButtonGroup  buttonGroup = null;

    /**
     * A JTextArea rather than a label, so the long prompt can wrap by word to the panel width;
     * initialize makes it non-opaque so the background shows through.
     */
    private JTextArea hostportLabel = null;
    private SwingGenericInputLine hostTextField = null;
    /**
     * Declared with the generic type, but initialize creates it as SwingIntegerInputLine and casts
     * it back to that type to call setAllowNull.
     */
    private SwingGenericInputLine portTextField = null;

    public void initialize(WizardBeanEvent wizardbeanevent) 
    {
        super.initialize(wizardbeanevent);

        JPanel iconPanel = new JPanel();
        iconPanel.setLayout(new ColumnLayout(10));

        JLabel useservercontent = new JLabel(LocalizedStringResolver.resolve(BUNDLE, "use_license_server"));
        useservercontent.setHorizontalAlignment(SwingConstants.LEADING);

        iconPanel.add(useservercontent, ColumnConstraints.createHorizontalFill());

        // Yes/no buttons
        yesButton = new JRadioButton(resolveString("$L(com.installshield.wizard.i18n.WizardResources, yes)"));
        yesButton.setVerticalAlignment(SwingConstants.CENTER);
        yesButton.setHorizontalAlignment(SwingConstants.LEFT);

        yesButton.setVerticalTextPosition(SwingConstants.CENTER);
        yesButton.setHorizontalTextPosition(SwingConstants.TRAILING);

        yesButton.setBorderPainted(false);
        yesButton.setMargin(new Insets(2, 2, 2, 2));
        yesButton.setOpaque(true);

        noButton = new JRadioButton(resolveString("$L(com.installshield.wizard.i18n.WizardResources, no)"));
        noButton.setVerticalAlignment(SwingConstants.CENTER);
        noButton.setHorizontalAlignment(SwingConstants.LEFT);

        noButton.setVerticalTextPosition(SwingConstants.CENTER);
        noButton.setHorizontalTextPosition(SwingConstants.TRAILING);

        noButton.setBorderPainted(false);
        noButton.setMargin(new Insets(2, 2, 2, 2));
        noButton.setOpaque(true);

        buttonGroup = new ButtonGroup();

        buttonGroup.add(yesButton);
        buttonGroup.add(noButton);

        JPanel radioButtons = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        // The padding spans both button rows (gridheight 2) and has weightx 1.0 while the buttons
        // have 0.0, so it takes the spare width and the buttons sit to its right, indented by at
        // least 25 pixels.
        Component padding = Spacing.createHorizontalSpacing(25);
   
        radioButtons.setLayout(gridbag);

        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridheight = 2;
        c.weightx = 1.0;
        c.weighty = 1.0;
        gridbag.setConstraints(padding, c);
        radioButtons.add(padding);
        
        // Each button ends its row with REMAINDER and is one row tall, so yes and no stack in the
        // two rows beside the padding; reusing c works because GridBagLayout.setConstraints stores
        // a copy of the constraints.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridheight = 1;
        c.weightx = 0.0;
        c.weighty = 1.0;
        gridbag.setConstraints(yesButton, c);
        radioButtons.add(yesButton);
        gridbag.setConstraints(noButton, c);
        radioButtons.add(noButton);
        
        iconPanel.add(radioButtons, ColumnConstraints.createLeftAlign());

        iconPanel.add(Spacing.createVerticalSpacing(10), ColumnConstraints.createHorizontalFill());

        hostportLabel = new JTextArea(LocalizedStringResolver.resolve(BUNDLE, "enter_license_server_host_port"));
        hostportLabel.setOpaque(false);
        hostportLabel.setLineWrap(true);
        hostportLabel.setWrapStyleWord(true);
        iconPanel.add(hostportLabel, ColumnConstraints.createHorizontalFill());

        // The field starts with the bean's current host name, and its mnemonic is the first
        // character of the resolved host_name_short text, so an empty resolved string would make
        // charAt(0) throw.
        hostTextField = new SwingTextInputLine(LocalizedStringResolver.resolve(BUNDLE, "host_name"),
                                               getSYSAMServerPanel().getHostName(),
                                               LocalizedStringResolver.resolve(BUNDLE, "host_name_short").charAt(0),
                                               LocalizedStringResolver.resolve(BUNDLE, "host_name_tt"),
                                               15);
        iconPanel.add(hostTextField, ColumnConstraints.createLeftAlign()); 

        // Same pattern as the host field, but integer-typed and started from the bean's port
        // number; the cast on the following statement reaches setAllowNull(true).
        portTextField = new SwingIntegerInputLine(LocalizedStringResolver.resolve(BUNDLE, "port_number"),
                                                  getSYSAMServerPanel().getPortNumber(),
                                                  LocalizedStringResolver.resolve(BUNDLE, "port_number_short").charAt(0),
                                                  LocalizedStringResolver.resolve(BUNDLE, "port_number_tt"),
                                                  5,1025,65535);
        ((SwingIntegerInputLine)portTextField).setAllowNull(true);
        iconPanel.add(portTextField, ColumnConstraints.createLeftAlign()); 

        // The whole column goes into a scroll pane so the form can scroll when the panel is
        // smaller than its content; the 1x1 GridLayout below makes that pane fill the content
        // pane.
        JScrollPane jScrollPane = new JScrollPane(iconPanel);
        jScrollPane.setOpaque(false);
        jScrollPane.setBackground(UIConstants.SYB_BACKGROUND_COLOR);
        jScrollPane.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);

        getContentPane().setLayout(new GridLayout(1,1));
        getContentPane().add(jScrollPane);
    }

    /**
     * Runs each time the panel is shown, after initialize has created the widgets, so it re-reads
     * getUseLicenseServer and sets both buttons and all five host and port widgets directly rather
     * than waiting for an item event.
     */
    public void entering(WizardBeanEvent wizardbeanevent) 
    {
        super.entering(wizardbeanevent);

        boolean usingLS = getSYSAMServerPanel().getUseLicenseServer();

        yesButton.setSelected(usingLS);
        noButton.setSelected(!usingLS);

        hostportLabel.setEnabled(usingLS); 
        hostTextField.getLabelComponent().setEnabled(usingLS);
        portTextField.getLabelComponent().setEnabled(usingLS);
        hostTextField.getInputComponent().setEnabled(usingLS);
        portTextField.getInputComponent().setEnabled(usingLS);

        // Only the selecting transition acts: selecting yes enables the prompt and both inputs,
        // and the matching listener on noButton disables them, so deselection events need no
        // handling.
        yesButton.addItemListener(new ItemListener() 
        {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getSource() == yesButton)
                {
                    if (yesButton.isSelected())
                    {
                        hostportLabel.setEnabled(true); 
                        hostTextField.getLabelComponent().setEnabled(true);
                        portTextField.getLabelComponent().setEnabled(true);
                        hostTextField.getInputComponent().setEnabled(true);
                        portTextField.getInputComponent().setEnabled(true);
                    }
                }
            }
        });

        noButton.addItemListener(new ItemListener() 
        {
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getSource() == noButton)
                {
                    if (noButton.isSelected())
                    {
                        hostportLabel.setEnabled(false); 
                        hostTextField.getLabelComponent().setEnabled(false);
                        portTextField.getLabelComponent().setEnabled(false);
                        hostTextField.getInputComponent().setEnabled(false);
                        portTextField.getInputComponent().setEnabled(false);
                    }
                }
            }
        });
    }

    public void exiting(WizardBeanEvent wizardbeanevent) 
    {
        // setHostName and setPortNumber are called whatever the answer, because the inputs are
        // only disabled, never cleared; all three setters run between
        // setPropertyNotification(false) and setPropertyNotification(true).
        SYSAMServerPanelREPRA sysamServerPanel = getSYSAMServerPanel();
        sysamServerPanel.setPropertyNotification(false);
        sysamServerPanel.setUseLicenseServer(yesButton.isSelected());
        sysamServerPanel.setHostName(hostTextField.getValue());
        sysamServerPanel.setPortNumber(portTextField.getValue());
        sysamServerPanel.setPropertyNotification(true);
    }

    /**
     * Casts the panel bean behind this view; a bean of any other type would raise a
     * ClassCastException.
     */
    private SYSAMServerPanelREPRA getSYSAMServerPanel()
    {
        return (SYSAMServerPanelREPRA)getPanel();
    }
}
