/*
 * Collects IBM MQ settings for the new-connection wizard and copies them into the wizard's shared
 * ConnectionPropertyObject. createControl builds an MqInfoPane in a one-column layout, seeded from
 * the first selected element. Selection events call the container's updateButtons, which runs
 * canFlipToNextPage and so re-applies the status destination state for the current inbound type.
 * getNextPage validates, saves and asks the wizard's PageSequence for the next page by name; on
 * failure it shows a blocking error dialog and keeps the wizard here.
 */
package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.layouts.MqInfoPane;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 *	Wizard page that displays the MQ parameters.
 */
public class MqWizardPage extends BaseWizardPage
    implements
        SelectionListener {

    private Wizard currentWizard;
    private IStructuredSelection selection;
    /**
     * Never reassigned, so canFlipToNextPage always returns true.
     */
    private boolean nextPageExists = true;
    private MqInfoPane _infoPane;

    /**
    * The name of the page.
    */
    private String _pageName;

    /*
    * the listener for this page
    */
    private Listener _listener = new Listener() {
        public void handleEvent(Event event) {
        }
    };

    /**
    * Constructor for MqWizardPage.
    */
    public MqWizardPage(
                            String pageName,
                            IStructuredSelection selection,
                            Wizard currentWizard) {

        super(currentWizard, pageName);
        // Must match an entry in the page sequence arrays, since getNextPage looks this name up
        // there.
        this._pageName = pageName;
        this.selection = selection;
        this.currentWizard = currentWizard;
        setTitle(getResourceString("wizard.mq.info.title"));
        setDescription(getResourceString("wizard.mq.info.description"));
    }

/**
* Constructor for MqWizardPage.
*/
public MqWizardPage(
                        String pageName,
                        String title,
                        String image,
                        IStructuredSelection selection,
                        Wizard currentWizard) {

        super(currentWizard, pageName);
        this._pageName = pageName;
        this.selection = selection;
        this.currentWizard = currentWizard;
        setTitle(getResourceString("wizard.mq.info.title"));
        setDescription(getResourceString("wizard.mq.info.description"));
        // Points _connPropObj at the wizard's shared model, from which canFlipToNextPage and
        // validatePage read the inbound type.
        this._connPropObj = ((NewConnectionWizard)currentWizard)._connPropObj;
    }

/**
* @see IDialogPage#createControl(Composite)
*/
public void createControl(Composite parent) {
        // Adding more components to the page
        Composite composite = new Composite(parent, SWT.NULL);

        GridLayout layout = new GridLayout();
        // One column here, where the JDBC and JMS pages use three.
        layout.numColumns = 1;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        composite.setLayout(layout);

        _infoPane = new MqInfoPane(composite);

        // Build the Interface
        this._infoPane.createLayout();

        // An empty selection passes null to the pane; a first element that is not an IElement
        // makes the cast throw.
        this._infoPane.setConnElement((IElement) selection.getFirstElement());
        setControl(composite);
        super.createStatusField(_infoPane);
}

/*
* @see SelectionListener.widgetSelected(SelectionEvent)
*/
public void widgetSelected(SelectionEvent e) {
        // Asking the container to update its buttons makes it call canFlipToNextPage, which
        // re-applies the status destination state.
        this.getWizard().getContainer().updateButtons();
}

public boolean canFlipToNextPage() {
        // The status destination is editable for every inbound type except REPLICATION, which
        // disables and locks it.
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

        // The flag always ends true, so every message is printed.
        to_trace |= true;

        if (to_trace) {
            System.out.println (s);
        }
}

public void widgetDefaultSelected(SelectionEvent e) {
}

public void dispose() {
        super.dispose();
}

/**
 * Returns the next page.
 */
public IWizardPage getNextPage() {
        // Validation precedes the save, so rejected input never reaches the model.
        if (validatePage()) { //valid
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
private void saveDataToModel () {
        ConnectionPropertyObject model = ((NewConnectionWizard)currentWizard)._connPropObj;
        // Button states become strings: the MQ button gives "MQ", otherwise "MQJMS"; the client
        // button gives "true" or "false" through String.valueOf; and the UTF button gives "utf",
        // otherwise "Default".
        if (_infoPane._mqButton.getSelection())
            model.setMQType("MQ");
        else
            model.setMQType("MQJMS");
        model.setMQLocalClient(String.valueOf(_infoPane._clientButton.getSelection()));
        if (_infoPane._utfButton.getSelection())
            model.setMQEncoding("utf");
        else
            model.setMQEncoding("Default");
        model.setMQHost(_infoPane._hostName.getText());
        model.setMQPortNumber(_infoPane._portnumber.getText());
        model.setMQChannel(_infoPane._channel.getText());
        // The _factory field supplies the queue manager value, the same field validatePage
        // requires.
        model.setMQQueueManager(_infoPane._factory.getText());
        model.setMQName(_infoPane._queueName.getText());
        model.setMQUser(_infoPane._userName.getText());
        model.setMQPassword(_infoPane._password.getText());
        // Unlike the JMS page, this writes the status destination even when it is empty, so an
        // empty field replaces any earlier value.
        model.setStatusDestination(_infoPane._statusDest.getText());

        }

/*
* Check user input to the model
* Return true is valid.
*/
private boolean validatePage() {

        // Host name, _factory and queue name are required; user, password, port and channel may be
        // empty.
        boolean valid = false;

        // Validate Host Name , Queue Manager Name and Queue Name
        if(isTextNonEmpty(_infoPane._hostName) &&
           isTextNonEmpty(_infoPane._factory) &&
           isTextNonEmpty(_infoPane._queueName)) {
           valid = true;
        }
        // An IBMMQ inbound type also needs a status destination. For example, with IBMMQ inbound
        // and the three required fields filled but the status destination empty, valid ends false.
        if(valid && this._connPropObj.getInboundType().equals("IBMMQ")) {
           if(isTextNonEmpty(_infoPane._statusDest)) {
                valid = true;
            }
            else {
                valid = false;
            }
        }
        // One shared message covers every failure case.
        if (!valid) {
            // show the error pop up window
                        String[] bnames = { "OK" };
                        MessageDialog msgD = new MessageDialog(currentWizard.getShell(),
                            getResourceString("wizard.newconnection.title"),
                                MessageDialog.getDefaultImage(),
                            getResourceString("wizard.mq.e1"),
                            MessageDialog.ERROR,
                            bnames, 1);
                        // open() blocks until the user closes the dialog, and only then is false
                        // returned.
                        msgD.setBlockOnOpen(true);
                        msgD.open();
        }
        return valid;
}

}
