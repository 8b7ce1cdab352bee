/*
 * Shows a Swing license-agreement pane: a language combo box picks a license document, an HtmlLoad
 * loader fills the license editor pane from that document's URL, and two radio buttons record
 * agreement. Choosing a language first clicks Disagree, disables both buttons and sets wait
 * cursors. The buttons are enabled again only when finishedRead runs, either from the loader
 * through HtmlLoadInterface or from an error path. Choosing index 0 cancels any load and clears
 * the text, and the buttons stay disabled. Agreement lives in _licenseAgreed and changes through
 * setLicenseAgreed, which keeps the buttons in step and fires the licenseAgreed property change to
 * registered listeners.
 */
package com.sybase.sis.wizardbean.licensepanel;

import com.installshield.wizard.swing.SwingWizardUI;
import com.sybase.sis.util.swing.HtmlLoad;
import com.sybase.sis.util.swing.HtmlLoadException;
import com.sybase.sis.util.swing.HtmlLoadInterface;
import com.sybase.sis.util.swing.LinkLauncher;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Logger;

public class SybaseLicensePane extends JPanel implements HtmlLoadInterface {
	
	private static final Logger LOG = Logger.getLogger(SybaseLicensePanel.class.getName());
	
	/**
	 * SwingWizardUI
	 */
	private SwingWizardUI _ui;

	/**
	 * Holds the agree and disagree buttons so that selecting one deselects the other.
	 */
	private ButtonGroup _radioButtonGroup;
	private JEditorPane htmlBrowserPane;
	private JComboBox jComboBoxLanguage;
	private JEditorPane jEditorPaneLicense;
	private JEditorPane jEditorPaneNotes;
	private JLabel jLabelDescription;
	private JPanel jPanelBar;
	private JPanel jPanelBar1;
	private JPanel jPanelButtonGroup;
	private JPanel jPanelCenter;
	private JPanel jPanelDesc;
	private JPanel jPanelLSpacer;
	private JPanel jPanelRSpacer;
	private JPanel jPanelRead;
	private JRadioButton jRadioButtonAgree;
	private JRadioButton jRadioButtonDisagree;
	private JScrollPane jScrollPaneLicense;
	
	private JPanel mainPanel;

	/**
	 * boolean for License Agreed value. 
	 */
	private boolean _licenseAgreed;

	/**
	 * PropertyChangeSupport for LicenseAgreed. 
	 */

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * String reference to the bound property licenseAgreed. 
	 */

	protected final static String PROP_LICENSEAREE = "licenseAgreed";


	/**
	 * The HtmlLoad 
	 */
	protected HtmlLoad _loader;

	/**
	 * initComponents must run first because the hyperlink listener and the loader use editor panes
	 * it creates. The casts to HTMLEditorKit and HTMLDocument hold because initComponents sets the
	 * license pane's content type to text/html. The loader also receives this panel, so it can
	 * report back through errorOccurred and finishedRead.
	 */
	public SybaseLicensePane(SwingWizardUI ui) {
		_ui = ui;
		initComponents();

		// If a link is activated, open the associated HTML document in a web browser.
		jEditorPaneNotes.addHyperlinkListener(LinkLauncher.global);

		// Instantiate the HtmlLoad class which will fill the JEditorPanes.
		_loader = new HtmlLoad((HTMLEditorKit) jEditorPaneLicense.getEditorKit(), (HTMLDocument) jEditorPaneLicense.getDocument(), this);

	}

	private void initComponents() {//GEN-BEGIN:initComponents
		_radioButtonGroup = new ButtonGroup();
		mainPanel = new JPanel();
		htmlBrowserPane = new JEditorPane();
		jPanelDesc = new JPanel();
		jLabelDescription = new JLabel();
		jPanelBar = new JPanel();
		jPanelCenter = new JPanel();
		jPanelLSpacer = new JPanel();
		// Other methods cast the selected item to Country to get its license URL and display name,
		// so the entries that can be selected past index 0 are expected to be Country objects.
		jComboBoxLanguage = new JComboBox(new CountryList().getCountryList(1));
		jPanelRSpacer = new JPanel();
		jScrollPaneLicense = new JScrollPane();
		jEditorPaneLicense = new JEditorPane();
		jPanelButtonGroup = new JPanel();
		jRadioButtonDisagree = new JRadioButton();
		jRadioButtonAgree = new JRadioButton();
		jPanelRead = new JPanel();
		jPanelBar1 = new JPanel();
		jEditorPaneNotes = new JEditorPane();
		mainPanel.setLayout(null);
		htmlBrowserPane.setEditable(false);
		htmlBrowserPane.setContentType("text/html");
		mainPanel.add(htmlBrowserPane);
		htmlBrowserPane.setBounds(160, 230, 302, 200);
		setLayout(new BorderLayout());
		// The outer titled border takes its title from the SybaseLicensePanel resource bundle; the
		// inner empty border adds 8 pixels on the left, right and bottom, and none on top.
		setBorder(new CompoundBorder(new TitledBorder(null, ResourceBundle.getBundle("com/sybase/sis/lang/SybaseLicensePanel").getString("license_end_user_title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.PLAIN, 11)), new EmptyBorder(new Insets(0, 8, 8, 8))));
		jPanelDesc.setLayout(new GridBagLayout());
		jLabelDescription.setText("<html>Please read the following license agreement carefully</html>");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		jPanelDesc.add(jLabelDescription, gridBagConstraints1);
		jPanelBar.setBorder(new BevelBorder(BevelBorder.LOWERED));
		// The panel works as a thin sunken separator: it is fixed at 4 pixels high and may stretch
		// to any width the grid gives it.
		jPanelBar.setMaximumSize(new Dimension(32767, 4));
		jPanelBar.setMinimumSize(new Dimension(14, 4));
		jPanelBar.setPreferredSize(new Dimension(14, 4));
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new Insets(4, 0, 4, 0);
		jPanelDesc.add(jPanelBar, gridBagConstraints2);
		add(jPanelDesc, BorderLayout.NORTH);
		jPanelCenter.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		// The spacers (0.8 each) and the combo box (1.0) share extra width in proportion to their
		// weights. For example, 260 spare pixels give about 80 to each spacer and 100 to the combo
		// box, which keeps the combo box centred.
		gridBagConstraints3.weightx = 0.8;
		jPanelCenter.add(jPanelLSpacer, gridBagConstraints3);
		jComboBoxLanguage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jComboBoxLanguageActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.insets = new Insets(4, 8, 8, 8);
		jPanelCenter.add(jComboBoxLanguage, gridBagConstraints4);
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 2;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.weightx = 0.8;
		jPanelCenter.add(jPanelRSpacer, gridBagConstraints5);
		jEditorPaneLicense.setEditable(false);
		jEditorPaneLicense.setContentType("text/html");
		// The IgnoreCharsetDirective property set below makes the HTML kit ignore charset meta
		// tags in loaded license files instead of stopping the read. With preserved unknown tags
		// turned off, tags the kit does not know are dropped rather than kept in the document.
		jEditorPaneLicense.setMinimumSize(new Dimension(0, 0));
		((HTMLDocument) jEditorPaneLicense.getDocument()).putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		((HTMLDocument) jEditorPaneLicense.getDocument()).setPreservesUnknownTags(false);
		jScrollPaneLicense.setViewportView(jEditorPaneLicense);
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints6.fill = GridBagConstraints.BOTH;
		gridBagConstraints6.weightx = 1.0;
		// Only the license scroll pane has a vertical weight, so it takes all extra height, and
		// the combo row and button row keep their preferred heights.
		gridBagConstraints6.weighty = 1.0;
		jPanelCenter.add(jScrollPaneLicense, gridBagConstraints6);
		jPanelButtonGroup.setLayout(new BoxLayout(jPanelButtonGroup, BoxLayout.Y_AXIS));
		// The pane starts in the not-agreed state with both buttons disabled, so the user cannot
		// agree until a license has finished loading.
		jRadioButtonDisagree.setSelected(true);
		jRadioButtonDisagree.setText(ResourceBundle.getBundle("com/sybase/sis/lang/SybaseLicensePanel").getString("license_disapproval_text"));
		_radioButtonGroup.add(jRadioButtonDisagree);
		jRadioButtonDisagree.setEnabled(false);
		jRadioButtonDisagree.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jRadioButtonDisagreeActionPerformed(evt);
			}
		});
		jPanelButtonGroup.add(jRadioButtonDisagree);
		jRadioButtonAgree.setText("<html>I <u>a</u>gree to the terms of the Sybase license, for the install location specified.</html>");
		_radioButtonGroup.add(jRadioButtonAgree);
		jRadioButtonAgree.setEnabled(false);
		jRadioButtonAgree.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jRadioButtonAgreeActionPerformed(evt);
			}
		});
		jPanelButtonGroup.add(jRadioButtonAgree);
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 2;
		gridBagConstraints7.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.weightx = 1.0;
		jPanelCenter.add(jPanelButtonGroup, gridBagConstraints7);
		add(jPanelCenter, BorderLayout.CENTER);
		jPanelRead.setLayout(new GridBagLayout());
		jPanelBar1.setBorder(new BevelBorder(BevelBorder.LOWERED));
		jPanelBar1.setMaximumSize(new Dimension(32767, 4));
		jPanelBar1.setMinimumSize(new Dimension(14, 4));
		jPanelBar1.setPreferredSize(new Dimension(14, 4));
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints8.weightx = 1.0;
		gridBagConstraints8.insets = new Insets(4, 0, 4, 0);
		jPanelRead.add(jPanelBar1, gridBagConstraints8);
		jEditorPaneNotes.setEditable(false);
		jEditorPaneNotes.setContentType("text/html");
		jEditorPaneNotes.setFocusable(false);
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 0;
		gridBagConstraints9.gridy = 1;
		gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
		jPanelRead.add(jEditorPaneNotes, gridBagConstraints9);
		add(jPanelRead, BorderLayout.SOUTH);
	}//GEN-END:initComponents

	private void jComboBoxLanguageActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBoxLanguageActionPerformed
		// Any language change first withdraws agreement. If _licenseAgreed was true, the Disagree
		// handler calls setLicenseAgreed(false) and listeners see the change.
		jRadioButtonDisagree.doClick();

		// Index 0 has no license to show, so any load in progress is cancelled and the document is
		// emptied.
		if (jComboBoxLanguage.getSelectedIndex() == 0) {
			try {
				_loader.cancelPage();
				HtmlLoad.clearDoc((HTMLDocument) jEditorPaneLicense.getDocument());

			} catch (HtmlLoadException e) {
				// If clearing the document fails, setting empty text is used as the fallback way
				// to blank the pane.
				LOG.debug("Error clearing LicensePanel", e);
				jEditorPaneLicense.setText("");
			}
			
			// Both buttons stay disabled, so agreement is impossible while no license is
			// displayed.
			jRadioButtonAgree.setEnabled(false);
			jRadioButtonDisagree.setEnabled(false);
		} else {
			// The buttons are disabled and wait cursors are set until finishedRead undoes both,
			// whether the load succeeds or fails.
			_ui.setWaitCursor();
			jEditorPaneNotes.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			jEditorPaneLicense.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			jRadioButtonAgree.setEnabled(false);
			jRadioButtonDisagree.setEnabled(false);
			fillHtmlBrowser(((Country) jComboBoxLanguage.getSelectedItem()).getLicenseFileUrl());
		}
	}//GEN-LAST:event_jComboBoxLanguageActionPerformed

	private void jRadioButtonDisagreeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButtonDisagreeActionPerformed
		// Returns at once when the state already matches. This also ends the call chain when
		// setLicenseAgreed itself clicks this button.
		if (!_licenseAgreed) { return; }
		setLicenseAgreed(false);
	}//GEN-LAST:event_jRadioButtonDisagreeActionPerformed

	private void jRadioButtonAgreeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButtonAgreeActionPerformed
		// Same guard as the Disagree handler. A user click with _licenseAgreed false calls
		// setLicenseAgreed(true), which sets the field before clicking Agree again, so this second
		// pass returns here.
		if (_licenseAgreed) { return; }
		setLicenseAgreed(true);
	}//GEN-LAST:event_jRadioButtonAgreeActionPerformed


	public String getJRadioButtonDisagreeText() {
		return jRadioButtonDisagree.getText();
	}

	public void setJRadioButtonDisagreeText(String text) {
		jRadioButtonDisagree.setText(text);
	}

	public String getJRadioButtonAgreeText() {
		return jRadioButtonAgree.getText();
	}

	public void setJRadioButtonAgreeText(String text) {
		jRadioButtonAgree.setText(text);
	}

	public String getDescriptionText() {
		return jLabelDescription.getText();
	}

	public void setDescriptionText(String text) {
		jLabelDescription.setText(text);
	}

	public String getNotesText() {
		return jEditorPaneNotes.getText();
	}

	public void setNotesText(String text) {
		jEditorPaneNotes.setText(text);
	}

	public String getHtmlBrowserText() {
		return jEditorPaneLicense.getText();
	}

	public void setHtmlBrowserText(String text) {
		jEditorPaneLicense.setText(text);
		// Moves the caret back to the start so the pane shows the top of the new text instead of
		// keeping an old scroll position.
		jEditorPaneLicense.setCaretPosition(0);
	}

	/**
	 * Starts loading the URL through the loader. On success, the loader is expected to call
	 * finishedRead or errorOccurred later. If setPage throws, the catch blocks below put an error
	 * message plus the selected language's display name into the license pane. They then call
	 * finishedRead, so the cursors reset and both buttons become enabled.
	 */
	public void fillHtmlBrowser(URL url) {

		try {
			_loader.setPage(url);

		} catch (IOException e) {
			LOG.debug(SybaseLicensePanel.getFileLoadErrorText() + " " + ((Country) jComboBoxLanguage.getSelectedItem()).getDisplayName() , e);
			jEditorPaneLicense.setText(SybaseLicensePanel.getFileLoadErrorText() + " " + ((Country) jComboBoxLanguage.getSelectedItem()).getDisplayName());
			//will execute if document loading throws an Exception
			finishedRead();
		} catch (HtmlLoadException e) {
			// For HtmlLoadException the logged cause is the wrapped exception returned by
			// getOriganalException, not the wrapper itself.
			LOG.debug(SybaseLicensePanel.getFileLoadErrorText() + " " + ((Country) jComboBoxLanguage.getSelectedItem()).getDisplayName() , e.getOriganalException());
			jEditorPaneLicense.setText(SybaseLicensePanel.getFileLoadErrorText() + " " + ((Country) jComboBoxLanguage.getSelectedItem()).getDisplayName());
			finishedRead();
		}
	}

	/**
	 * Adds a PropertyChangeListener to the listener list. This listener is 
	 * then notified if any bound property changes.
	 * 
	 * @param listener 		A PropertyChangeListener.
	 * 
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}


	/**
	 * Adds a PropertyChangeListener for a specific property. This listener is 
	 * then notified only if this property changes.
	 * 
	 * @param property		Name of the property.
	 * @param listener		A PropertyChangeListener.
	 * 
	 */
	public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(property, listener);
	}


	/**
	 * Removes a PropertyChangeListener from the listener list.
	 * 
	 * @param listener		An existing PropertyChangeListener.
	 * 
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}


	/**
	 * Removes a PropertyChangeListener for a specific property from 
	 * the listener list.
	 * 
	 * @param property		Name of the property.
	 * @param listener		An existing PropertyChangeListener.
	 * 
	 */
	public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(property, listener);
	}


	/**
	 * Returns an array of all of the PropertyChangeListeners that are
	 * associated with no specific property.
	 * 
	 * @return		An array of all PropertyChangeListeners.
	 * 
	 */
	public PropertyChangeListener[] getPropertyChangeListeners() {
		return propertyChangeSupport.getPropertyChangeListeners();
	}


	/**
	 * Returns an array of all of the PropertyChangeListeners that are
	 * associated with the named property.
	 * 
	 * @param property			Property name.
	 * @return					An array of all PropertyChangeListeners.
	 * 
	 */
	public PropertyChangeListener[] getPropertyChangeListeners(String property) {
		return propertyChangeSupport.getPropertyChangeListeners(property);
	}


	public boolean isLicenseAgreed() {
		return _licenseAgreed;
	}


	/**
	 * Sets the field before clicking, so the click handler's guard sees the new value and returns
	 * without recursing. Example: the user clicks Agree while false. The handler calls this method
	 * with true, _licenseAgreed becomes true, and doClick on Agree re-enters the handler, which
	 * returns. The method then fires the change from false to true.
	 */
	public void setLicenseAgreed(boolean a) {
		boolean old = _licenseAgreed;
		_licenseAgreed = a;
		if (a) {
			jRadioButtonAgree.doClick();
		} else {
			jRadioButtonDisagree.doClick();
		}
		
		// PropertyChangeSupport does not notify listeners when the old and new values are equal.
		// Calling this method with the current value therefore only re-clicks the matching button.
		propertyChangeSupport.firePropertyChange(PROP_LICENSEAREE, new Boolean(old), new Boolean(a));
	}

	
	public int getComboBoxLanguageSelectedIndex() {
		return jComboBoxLanguage.getSelectedIndex();
	}
	
	/**
	 * Sets the keyboard mnemonics, such as the characters from SybaseLicensePanel's
	 * license_approval_short and license_disapproval_short strings.
	 */
	public void setRadioButtonMnemonic(char agree, char decline) {
		jRadioButtonAgree.setMnemonic(agree);
		jRadioButtonDisagree.setMnemonic(decline);
	}

	/**
	 * Callback from the loader when a load fails. It shows the same error text as
	 * fillHtmlBrowser's catch blocks, then calls finishedRead so the wait state ends.
	 */
	public void errorOccurred(String s, Exception e) {
		LOG.debug(SybaseLicensePanel.getFileLoadErrorText() + " " + ((Country) jComboBoxLanguage.getSelectedItem()).getDisplayName() , e);
		jEditorPaneLicense.setText(SybaseLicensePanel.getFileLoadErrorText() + " " + ((Country) jComboBoxLanguage.getSelectedItem()).getDisplayName());
		finishedRead();
	}

	/**
	 * Ends the loading state for both success and failure. It restores the default cursors on the
	 * wizard UI and both editor panes, and enables both radio buttons so the user can now agree or
	 * disagree.
	 */
	public void finishedRead() {
		_ui.setDefaultCursor();
		jEditorPaneNotes.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		jEditorPaneLicense.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		jRadioButtonAgree.setEnabled(true);
		jRadioButtonDisagree.setEnabled(true);
	}

}
