package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.layouts.RssdInfoPane;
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
 * This module class creates a wizard page for the RSSD connection settings. This
 * module interacts with the NewConnectionWizard class and the ConnectionPropertyObject class.
 * It extends the BaseWizardPage abstract class. It creates a RssdInfoPane class
 * and displays the labels and text fields in it. It then takes the data from the text fields
 * and passes it on to the ConnectionPropertyObject module.
 * 
 */
public class RssdWizardPage
       extends BaseWizardPage
       implements SelectionListener {

    private Wizard currentWizard;
    private Wizard parent;
    private boolean nextPageExists = true;
    private boolean traceEnabled = false;
    private IStructuredSelection selection;
    private RssdInfoPane _infoPane;
    private String _pageName;
    
    /**
     * Constructor for initializing WizardPage with
     * IStructuredSelection and Wizard object.
     */
    public RssdWizardPage(String pageName,
                          IStructuredSelection selection,
                          Wizard currentWizard) {
        // Unlike the inbound page, the wizard is passed to the base class as well.
        super(currentWizard, pageName);
        _pageName = pageName;
        this.selection = selection;
        this.currentWizard = currentWizard;
        parent = currentWizard;
        setTitle(getResourceString("wizard.rssd.title"));
        setDescription(getResourceString("wizard.rssd.description"));
    }
    
    /**
     * Constructor for initializing WizardPage with
     * pageName, title, description, IStructuredSelection,
     * and Wizard object.
     */
    public RssdWizardPage(String pageName,
                          String title,
                          String description,
                          IStructuredSelection selection,
                          Wizard currentWizard) {
        super(currentWizard, pageName);
        _pageName = pageName;
        this.selection = selection;
        this.currentWizard = currentWizard;
        parent = currentWizard;
        setTitle(getResourceString("wizard.rssd.title"));
        setDescription(getResourceString("wizard.rssd.description"));
    }

    /* 
     * Standard method that creates the various labels and text fields for
     * display.
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
        Composite page = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // One column, because the RSSD pane does its own layout inside this page.
        layout.numColumns = 1;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        page.setLayout(layout);
        _infoPane = new RssdInfoPane(page);
        _infoPane.createLayout();
        // Needs a non-empty selection whose first element is an IElement, or the cast or call
        // fails.
        _infoPane.setConnElement((IElement)this.selection.getFirstElement());
        setControl(page);
    }

    public void widgetSelected(SelectionEvent e) {
    }

    public void widgetDefaultSelected(SelectionEvent e) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Widget#dispose()
     */
    public void dispose() {
        super.dispose();
    }

    /**
     * Checks if the next page can be displayed
     * 
     * @return true if the next page can be displayed
     *         false if the next page cannot be displayed
     */
    public boolean canFlipToNextPage() {
        // Always true; the check runs in getNextPage instead.
        return nextPageExists;
    }
    
    /**
     * Display the next page
     * 
     * @return next wizard page
     */
    public IWizardPage getNextPage() {
        if (this.validatePage() == true) {
            saveDataToModel();
            // Works only inside a NewConnectionWizard; the page sequence picks the next page by
            // this page's name.
            String name = ((NewConnectionWizard)currentWizard)._pageSeq.getNextPageName(_pageName);
            return currentWizard.getPage(name);  
        }
        // Returning this page keeps the wizard here after a failed check.
        return this;
    }
    
    /**
     * Save the user entered database connection information.
     */
    private void saveDataToModel() {
        ConnectionPropertyObject connProp = ((NewConnectionWizard)currentWizard)._connPropObj;
        connProp.setRSSDUrl(_infoPane._rssdUrl.getText());
        connProp.setRSSDUser(_infoPane._userName.getText());
        connProp.setRSSDPassword(_infoPane._password.getText());
        connProp.setRequiredGroup(_infoPane._requireGp.getSelection());
        // Every saved RSSD setup gets this fixed SQL init string, whatever the user typed.
        connProp.setSqlInitString(
                "set quoted_identifier off");
    }
    
    /**
     * Validate the user input and alert the user of the result.
     */
    private boolean validatePage() {
    	// URL and user are required; the password may be empty.
    	if(isTextNonEmpty(_infoPane._rssdUrl) && isTextNonEmpty(_infoPane._userName)) {
    		return true;
    	}
    	else {
            MessageDialog msgBox = new MessageDialog(
                currentWizard.getShell(),
                getResourceString("wizard.newconnection.title"),
                MessageDialog.getDefaultImage(),
                getResourceString("wizard.rssd.e1"),
                MessageDialog.ERROR,
                new String[] {"OK"},
                1);
            // Blocks until the message is closed.
            msgBox.setBlockOnOpen(true);
            msgBox.open();
    	    return false;
    	}
    }
}
