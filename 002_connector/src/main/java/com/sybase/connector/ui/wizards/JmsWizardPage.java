/*
 * Collects JMS settings, such as provider URL, initial context, connection factory, destination,
 * credentials, queue or topic and a status destination, for the new-connection wizard.
 * createControl builds a JmsInfoPane from the first selected element. canFlipToNextPage re-applies
 * the enabled state of the status destination widgets from the model's inbound type each time the
 * wizard asks. getNextPage validates, copies the fields into _connPropObj and asks the wizard's
 * PageSequence for the next page by name; on failure it shows a blocking error dialog and stays on
 * this page.
 */
package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.layouts.JmsInfoPane;
import com.sybase.connector.ui.model.IElement;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 *	Wizard page that displays the JMS parameters.
 */
public class JmsWizardPage extends BaseWizardPage
    implements
        SelectionListener {

    Wizard currentWizard;

    private String _pageName;
    private IStructuredSelection selection;
    /**
     * Never reassigned here, so canFlipToNextPage always ends by returning true.
     */
    private boolean nextPageExists = true;
    private JmsInfoPane _infoPane;

    /**
     * Constructor for JmsWizardPage.
     */
    public JmsWizardPage(
        String pageName,
        IStructuredSelection selection,
        Wizard currentWizard) {

        super(currentWizard, pageName);
        this.selection = selection;
        // Must match an entry in the page sequence arrays, since getNextPage looks this name up
        // there.
        this._pageName = pageName;
        this.currentWizard = currentWizard;
        setTitle(getResourceString("wizard.jms.info.title"));
        setDescription(getResourceString("wizard.jms.info.description"));
    }

    /**
     * Constructor for JmsWizardPage.
     */
    public JmsWizardPage(
        String pageName,
        String title,
        String image,
        IStructuredSelection selection,
        Wizard currentWizard) {

        super(currentWizard, pageName);
        this._pageName = pageName;
        this.selection = selection;
        this.currentWizard = currentWizard;
        setTitle(getResourceString("wizard.jms.info.title"));
        setDescription(getResourceString("wizard.jms.info.description"));
    }

    /**
     * @see IDialogPage#createControl(Composite)
     */
    public void createControl( Composite parent ) {
        // Adding more components to the page
        Composite composite = new Composite( parent,SWT.NULL);
        GridLayout layout= new GridLayout();
        layout.numColumns = 3;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing   = 10;
        layout.marginHeight      = 10;
        layout.marginWidth       = 10;
        composite.setLayout(layout );

        _infoPane = new JmsInfoPane( composite );
        // Build the Interface
        _infoPane.createLayout();

        // An empty selection passes null to the pane; a first element that is not an IElement
        // makes the cast throw.
        this._infoPane.setConnElement((IElement) selection.getFirstElement());

        // Only enables the status destination widgets here; canFlipToNextPage applies both the
        // enabled and the disabled state.
        if(!this._connPropObj.getInboundType().equals("REPLICATION")) {
            this._infoPane._statusDestLabel.setEnabled(true);
            this._infoPane._statusDest.setEnabled(true);
            this._infoPane._statusDest.setEditable(true);
        }

        setControl(composite);

        super.createStatusField(_infoPane);

    }

    /*
     * @see SelectionListener.widgetSelected(SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e) {
    }

    public boolean canFlipToNextPage() {
        // Runs whenever the wizard refreshes its buttons, which keeps the status destination in
        // step with an inbound type chosen on an earlier page: REPLICATION disables and locks it,
        // while JMS enables it.
        if(!this._connPropObj.getInboundType().equals("REPLICATION")) {
            this._infoPane._statusDestLabel.setEnabled(true);
            this._infoPane._statusDest.setEnabled(true);
            this._infoPane._statusDest.setEditable(true);
        }
        else {
            this._infoPane._statusDestLabel.setEnabled(false);
            this._infoPane._statusDest.setEnabled(false);
            this._infoPane._statusDest.setEditable(false);
        }
        return nextPageExists;
    }

    private void traceMsg(String s){
	    boolean to_trace = false;

        // The flag always ends true, so every message goes to standard output.
        to_trace |= true;

	    if (to_trace) {
	        System.out.println (s);
	    }
	}

    public void widgetDefaultSelected(SelectionEvent e) {
    }

    /**
     * Returns the next page.
     */
    public IWizardPage getNextPage() {
        // Validation precedes the save, so a rejected page leaves the model untouched.
        if(validatePage()) { //valid
            saveDataToModel();
            String nextPagename = ((NewConnectionWizard)currentWizard)._pageSeq.getNextPageName(_pageName);
            return currentWizard.getPage(nextPagename);
        }
        else { //invalid
            // Keeps the wizard on this page after the error dialog closes.
            return this;
        }
    }


    /**
     * saveDate2Model
     * Save the user input to model.
    */
    private void saveDataToModel() {
        // The queue button decides the JMS type. Topic subscribers are stored only for a topic, so
        // choosing a queue leaves any subscriber value already in the model as it was.
        if (_infoPane._queue.getSelection()) {
            this._connPropObj.setJMSType("queue");
        } else {
            this._connPropObj.setJMSType("topic");
            this._connPropObj.setJMSTopicSubscribers(
                _infoPane._topicSubs.getText());
        }

        this._connPropObj.setJMSProviderUrl(_infoPane._pUrl.getText());
        this._connPropObj.setJMSInitialContext(_infoPane._initContext.getText());
        this._connPropObj.setJMSConnectionFactory(_infoPane._factory.getText());
        this._connPropObj.setJMSName(_infoPane._dest.getText());
        this._connPropObj.setJMSUser(_infoPane._userName.getText());
        this._connPropObj.setJMSPassword(_infoPane._password.getText());
        // An empty status destination is not written, so the model keeps whatever value it already
        // had rather than taking an empty string.
        if(_infoPane._statusDest.getText() != null && !(_infoPane._statusDest.getText().equals("")))
            this._connPropObj.setStatusDestination(_infoPane._statusDest.getText());
    }

    /*
     * Check user input to the model.
     * validPage
     * Return true is valid.
     */
    private boolean validatePage() {
        boolean valid = false;

        // Validate Provider URL and Destination Name
        if (isTextNonEmpty(_infoPane._pUrl) &&
            isTextNonEmpty(_infoPane._dest)) {
            valid = true;
        }
        // A JMS inbound type also requires the status destination. For example, with JMS inbound,
        // a filled URL and destination but an empty status destination still fails.
        if(valid && this._connPropObj.getInboundType().equals("JMS")) {
            if(isTextNonEmpty(_infoPane._statusDest)) {
                valid = true;
            }
            else {
                valid = false;
            }
        }
        // Every failure shows the same message, so the dialog does not say which field is missing.
        if(!valid){
            // show the error pop up window
            String[] bnames  = {"OK"};
            MessageDialog msgD = new MessageDialog(currentWizard.getShell(),
            getResourceString("wizard.newconnection.title"),
            MessageDialog.getDefaultImage(),
            getResourceString("wizard.jms.e1"),
            MessageDialog.ERROR,
            bnames, 1);
            // open() blocks until the user closes the dialog, and only then is false returned.
            msgD.setBlockOnOpen(true);
            msgD.open();
        }
        return valid;
    }
}
