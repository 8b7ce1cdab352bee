/*
 * Builds an installer wizard page that asks whether e-mail notification is wanted and collects the
 * SMTP host, port, sender, recipients and severity. initialize builds the widgets once, entering
 * copies the panel bean's values into them and wires the Yes/No toggling, and exiting writes the
 * user's input back into the bean. All three reach the bean through getSYSAMNotificationPanel, and
 * the widget fields they share stay null until initialize has run, so it must come before entering
 * or exiting.
 */
package com.sybase.connector.repra.installer;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.awt.Spacing;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;
import com.sybase.connector.repra.ase_ui.SwingComboInputLine;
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
import javax.swing.JViewport;

public class SYSAMNotificationPanelREPRASwingImpl extends DefaultSwingWizardPanelImpl
{
	  /**
	   * Creates every widget and seeds each input line with the bean's current value; entering
	   * later resets only the radio buttons and the enabled state, not these values.
	   */
	  public void initialize(WizardBeanEvent event) 
	  {
		  super.initialize(event);
		  
		  SYSAMNotificationPanelREPRA panel = getSYSAMNotificationPanel();

		  JPanel notificationPanel=new JPanel();
		  notificationPanel.setLayout( new ColumnLayout( 10 ));
		  
		  // The "enable_email" prompt spans the column's width, above the Yes/No choice.
		  enableLabel = new JLabel (LocalizedStringResolver.resolve(BUNDLE, "enable_email"));
		  enableLabel.setHorizontalAlignment( JLabel.LEADING );
		  ColumnConstraints cc=ColumnConstraints.createHorizontalFill();
		  notificationPanel.add(enableLabel,cc);
		  
		  yesButton = new JRadioButton( resolveString( "$L(com.installshield.wizard.i18n.WizardResources, yes)" ));
		  yesButton.setVerticalAlignment(JRadioButton.CENTER);
		  yesButton.setHorizontalAlignment(JRadioButton.LEFT);
		  yesButton.setVerticalTextPosition(JRadioButton.CENTER);
		  yesButton.setHorizontalTextPosition(JRadioButton.TRAILING);
		  yesButton.setBorderPainted(false);
		  yesButton.setMargin(new Insets(2, 2, 2, 2));
		  yesButton.setOpaque(true);
	
		  noButton = new JRadioButton( resolveString( "$L(com.installshield.wizard.i18n.WizardResources, no)" ));
		  noButton.setVerticalAlignment(JRadioButton.CENTER);
		  noButton.setHorizontalAlignment(JRadioButton.LEFT);
		  noButton.setVerticalTextPosition(JRadioButton.CENTER);
		  noButton.setHorizontalTextPosition(JRadioButton.TRAILING);
		  noButton.setBorderPainted(false);
		  noButton.setMargin(new Insets(2, 2, 2, 2));
		  noButton.setOpaque(true);		
		  
		  // The group makes Yes and No mutually exclusive, so selecting one deselects the other.
		  buttonGroup = new ButtonGroup();
		  buttonGroup.add( yesButton );
		  buttonGroup.add( noButton );
  
		  // A 25-pixel spacer spans two rows on the left, and the two radio buttons stack in the
		  // column to its right, which indents the choice under its prompt.
		  JPanel innerPanel=new JPanel();
		  GridBagLayout gbl=new GridBagLayout();
		  GridBagConstraints gbc=new GridBagConstraints();
		  Component spacing=Spacing.createHorizontalSpacing(25);
		  innerPanel.setLayout(gbl);
		  gbc.fill=GridBagConstraints.BOTH;
		  // RELATIVE leaves the last column free, so both buttons land to the right of the spacer.
		  gbc.gridwidth=GridBagConstraints.RELATIVE;
		  gbc.gridheight=2;
		  gbc.weightx=1;
		  gbc.weighty=1;		  
		  gbl.setConstraints(spacing,gbc);
		  innerPanel.add(spacing);
		  
		  gbc.fill=GridBagConstraints.HORIZONTAL;
		  // REMAINDER ends the row after each button, which puts No on the row below Yes.
		  gbc.gridwidth=GridBagConstraints.REMAINDER;
		  gbc.gridheight=1;
		  gbc.weightx=0;
		  gbc.weighty=1;		  		  
		  gbl.setConstraints(yesButton,gbc);
		  innerPanel.add(yesButton);		  

		  gbl.setConstraints(noButton,gbc);
		  innerPanel.add(noButton);
		  
		  notificationPanel.add(innerPanel,ColumnConstraints.createLeftAlign());		  
		  notificationPanel.add(Spacing.createVerticalSpacing(10),ColumnConstraints.createHorizontalFill());
		  
		  // The first character of each "_short" resource string is passed as a char; an empty
		  // resolved string would make charAt(0) throw StringIndexOutOfBoundsException.
		  hostTextField=new SwingTextInputLine(LocalizedStringResolver.resolve(BUNDLE, "smtp_host_name"),
		  		  								panel.getSmtpHostName(),
		  		  								LocalizedStringResolver.resolve(BUNDLE, "smtp_host_name_short").charAt(0),
		  		  								LocalizedStringResolver.resolve(BUNDLE, "smtp_host_name_tt"),
		  		  								15);
		  
		  notificationPanel.add(hostTextField,ColumnConstraints.createLeftAlign());		  
		  
		  // The last two arguments, 1 and 65535, match the range of TCP port numbers.
		  portInteger=new SwingIntegerInputLine(LocalizedStringResolver.resolve(BUNDLE, "smtp_port_number"),
		  		  							panel.getSmtpPortNumber(),
				  							LocalizedStringResolver.resolve(BUNDLE, "smtp_port_number_short").charAt(0),
				  							LocalizedStringResolver.resolve(BUNDLE, "smtp_port_number_tt"),
		  		  							5,
		  		  							1,
		  		  							65535);
		  
		  notificationPanel.add(portInteger,ColumnConstraints.createLeftAlign());
		  
		  senderTextField=new SwingTextInputLine(LocalizedStringResolver.resolve(BUNDLE, "email_sender"),
		  		  								 panel.getEmailSender(),
				  							LocalizedStringResolver.resolve(BUNDLE, "email_sender_short").charAt(0),
				  							LocalizedStringResolver.resolve(BUNDLE, "email_sender_tt"),
		  		  								 25);
			  
		  notificationPanel.add(senderTextField,ColumnConstraints.createLeftAlign());		  
		  
		  recipientsTextField=new SwingTextInputLine(LocalizedStringResolver.resolve(BUNDLE, "email_recipients"),
				  									 panel.getEmailRecipients(),
		  		  								LocalizedStringResolver.resolve(BUNDLE, "email_recipients_short").charAt(0),
		  		  								LocalizedStringResolver.resolve(BUNDLE, "email_recipients_tt"),
		  		  									 25);
		  
		  notificationPanel.add(recipientsTextField,ColumnConstraints.createLeftAlign());		  		  
		  
		  // The combo's choices come from the bean's getSeverityList, and its initial value comes
		  // from getEmailSeverity.
		  severityCombo=new SwingComboInputLine(LocalizedStringResolver.resolve(BUNDLE,"email_severity"),
					 							panel.getEmailSeverity(),
					 							panel.getSeverityList(),
					 							LocalizedStringResolver.resolve(BUNDLE,"email_severity_short").charAt(0),
					 							LocalizedStringResolver.resolve(BUNDLE,"email_severity_tt"),
					 							15);
		  
		  notificationPanel.add(severityCombo,ColumnConstraints.createLeftAlign());			  

		  //fill in all the fixed components
		  JScrollPane pane = new JScrollPane( notificationPanel );
		  // The notification panel goes inside a scroll pane, so the fields stay reachable when
		  // the wizard window is smaller than the form.
		  pane.setOpaque(false);
		  pane.setBackground(UIConstants.SYB_BACKGROUND_COLOR);
		  pane.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
		  // With a 1x1 GridLayout, the scroll pane fills the whole content pane.
		  getContentPane().setLayout(new GridLayout(1, 1));
		  getContentPane().add(pane);
	  }
	  
	  
	  /**
	   * Called before a panel is displayed.
	   * 
	   * @param ev - event that contains information about the wizard and
	   *                   associated services.
	   */
	  public void entering(WizardBeanEvent ev)
	  {
		  super.entering(ev);
		  // Because the bean's flag picks exactly one button, exiting always sees a defined Yes/No
		  // state.
		  boolean enableNotification=getSYSAMNotificationPanel().getEnableNotification();
		  
		  yesButton.setSelected(enableNotification);
		  noButton.setSelected(!enableNotification);
		  // Each input line exposes a label and an input component, and both are enabled or
		  // disabled together. With the flag false, for example, all ten components become
		  // disabled.
		  hostTextField.getLabelComponent().setEnabled(enableNotification);
		  portInteger.getLabelComponent().setEnabled(enableNotification);
		  senderTextField.getLabelComponent().setEnabled(enableNotification);
		  recipientsTextField.getLabelComponent().setEnabled(enableNotification);
		  severityCombo.getLabelComponent().setEnabled(enableNotification);
		  hostTextField.getInputComponent().setEnabled(enableNotification);
		  portInteger.getInputComponent().setEnabled(enableNotification);
		  senderTextField.getInputComponent().setEnabled(enableNotification);
		  recipientsTextField.getInputComponent().setEnabled(enableNotification);
		  severityCombo.getInputComponent().setEnabled(enableNotification);		  
		  
		  // The listeners are added on each call to entering, not once in initialize.
		  yesButton.addItemListener (new ItemListener () 
		  {
              public void itemStateChanged( ItemEvent ev) 
              {
                  // itemStateChanged also fires when Yes is deselected, and the isSelected check
                  // ignores that event. Clicking No while Yes is selected makes this listener see
                  // a deselection and do nothing, while the No listener disables the fields.
                  if( ev.getSource() == yesButton && yesButton.isSelected())
                  {
                	  hostTextField.getLabelComponent().setEnabled(true);
                	  portInteger.getLabelComponent().setEnabled(true);
                	  senderTextField.getLabelComponent().setEnabled(true);
                	  recipientsTextField.getLabelComponent().setEnabled(true);
                	  severityCombo.getLabelComponent().setEnabled(true);
                	  hostTextField.getInputComponent().setEnabled(true);
                	  portInteger.getInputComponent().setEnabled(true);
                	  senderTextField.getInputComponent().setEnabled(true);
                	  recipientsTextField.getInputComponent().setEnabled(true);
                	  severityCombo.getInputComponent().setEnabled(true);
                  }
              }
		  } );
		  
		  
		  noButton.addItemListener (new ItemListener () 
		  {
              public void itemStateChanged( ItemEvent ev) 
              {
                  // This mirrors the Yes listener: only an actual selection of No disables the ten
                  // components.
                  if( ev.getSource() == noButton && noButton.isSelected())
                  {                	  
                	  hostTextField.getLabelComponent().setEnabled(false);
                	  portInteger.getLabelComponent().setEnabled(false);
                	  senderTextField.getLabelComponent().setEnabled(false);
                	  recipientsTextField.getLabelComponent().setEnabled(false);
                	  severityCombo.getLabelComponent().setEnabled(false);
                	  hostTextField.getInputComponent().setEnabled(false);
                	  portInteger.getInputComponent().setEnabled(false);
                	  senderTextField.getInputComponent().setEnabled(false);
                	  recipientsTextField.getInputComponent().setEnabled(false);
                	  severityCombo.getInputComponent().setEnabled(false);                 	  
                  }
              }
		  } );		  
    }
		
	
	  /**
	   * Handle exiting the panel. Stores the user input in the panel bean.
	   * 
	   * @param ev - event that contains information about the wizard and
	   *                   associated services.
	   */
	  public void exiting(WizardBeanEvent ev)
	  {
		  // exiting copies every value back into the bean even when notification is off, so host,
		  // port and the other fields keep their last-entered values.
		  SYSAMNotificationPanelREPRA panel = getSYSAMNotificationPanel();
		  // Property notification is switched off while the six setters run and switched back on
		  // afterwards, at the end of the method.
		  panel.setPropertyNotification(false);
		  
		  // The Yes state alone decides the flag, because the group and entering keep exactly one
		  // button selected.
		  panel.setEnableNotification(yesButton.isSelected());
		  panel.setSmtpHostName(hostTextField.getValue());
		  panel.setSmtpPortNumber(portInteger.getValue());
		  panel.setEmailSender(senderTextField.getValue());
		  panel.setEmailRecipients(recipientsTextField.getValue());
		  panel.setEmailSeverity(severityCombo.getValue());
		  
		  panel.setPropertyNotification(true);
	  }


	  /**
	   * Casts the wizard's bean to the concrete panel type; a bean of any other type would throw
	   * ClassCastException.
	   */
	  private SYSAMNotificationPanelREPRA getSYSAMNotificationPanel()
	  {
		  return (SYSAMNotificationPanelREPRA) getPanel();
	  }

	  /**
	   * All prompts and tooltips are looked up in this resource bundle by key. The Yes/No captions
	   * instead go through resolveString with the wizard's own resources.
	   */
	  private static String BUNDLE = "com.sybase.connector.repra.installer.RepraResource";	  
	    

	  /**
	   * These fields stay null until initialize assigns them, and entering, exiting and both
	   * listeners dereference them.
	   */
	  JLabel enableLabel=null;
	  JRadioButton yesButton=null;
	  JRadioButton noButton=null;
	  ButtonGroup buttonGroup=null;
	  SwingGenericInputLine hostTextField=null;
	  SwingGenericInputLine portInteger=null;
	  SwingGenericInputLine senderTextField=null;
	  SwingGenericInputLine recipientsTextField=null;
	  SwingGenericInputLine severityCombo=null;
	  
}
