package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.layouts.DSIInfoPane;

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
 * This module class creates a wizard page for the Rep Server Inbound Branch.
 * This module interacts with the NewConnectionWizard
 * class and the ConnectionPropertyObject class.
 * It extends the BaseWizardPage abstract class. It creates a DSIInfoPane
 * class and displays the labels and text fields in it. It then takes the data
 * from the text fields and passes it on to the ConnectionPropertyObject
 * module to set the Rep Server Inbound branch specific data.
 * 
 */
public class RepServerInboundWizardPage
       extends BaseWizardPage
       implements SelectionListener {

    private boolean traceEnabled = false;
    private Wizard currentWizard;
    private IStructuredSelection selection;
    private boolean nextPageExists = true;
    private DSIInfoPane _infoPane;
    private String _pageName = null;

    /**
     * Public constructor
     * 
     * Constructor for initializing WizardPage with
     * IStructuredSelection and Wizard object.
     */
    public RepServerInboundWizardPage(String pageName, String title,
                                      String description,
                                      IStructuredSelection selection,
                                      Wizard currentWizard) {
        super(pageName);
        _pageName = pageName;
        this.selection = selection;
        this.currentWizard = currentWizard;
        setTitle(getResourceString("wizard.dsi.title"));
        setDescription(getResourceString("wizard.dsi.description"));
    }
    
    /**
     * Public constructor
     * 
     * Constructor for initializing WizardPage with
     * IStructuredSelection and Wizard object.
     */
    public RepServerInboundWizardPage(String pageName,
                                      IStructuredSelection selection,
                                      Wizard currentWizard) {
        super(pageName);
        _pageName = pageName;
        this.selection = selection;
        this.currentWizard = currentWizard;
        setTitle(getResourceString("wizard.dsi.title"));
        setDescription(getResourceString("wizard.dsi.description"));
    }

    /**
     * Creates the section to display the DSI name,
     * port, username, and password.
     */
    public void createControl(Composite parent) {
        Composite page = new Composite(parent, SWT.NONE);
        
        // allow 3 columns: label, textfield, button:
        GridLayout layout = new GridLayout();
        // Three columns match the label, text field and button rows the info pane builds.
        layout.numColumns = 3;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        page.setLayout(layout);
        // The pane and its text fields exist only after createControl; validation and saving read
        // them directly.
        _infoPane = new DSIInfoPane(page);
        _infoPane.createLayout();
        setControl(page);
    }

    public void widgetSelected(SelectionEvent e) {
    }

    /**
     * Checks if the next page can be displayed
     * 
     * @return true if the next page can be displayed
     *         false if the next page cannot be displayed
     */
    public boolean canFlipToNextPage() {
        // Always true, so Next is enabled; the input check runs only when getNextPage is asked.
        return nextPageExists;
    }

    private void traceMsg(String msg) {
        // With a non-short-circuit OR against true, the message is always printed whatever
        // traceEnabled holds.
        if (true | traceEnabled) System.out.println(msg);
    }

    public void widgetDefaultSelected(SelectionEvent e) {
    }

    /**
     * Display the next page
     * 
     * @return next wizard page
     */
    public IWizardPage getNextPage() {
        // The page is validated and saved every time the wizard asks for the next page, not only
        // when the user presses Next.
        if (this.validatePage() == true) {
            saveDataToModel();
            // Works only inside a NewConnectionWizard, since the cast fails otherwise; the page
            // sequence picks the follower by this page's name.
            String name =((NewConnectionWizard)currentWizard)._pageSeq.getNextPageName(_pageName);
            return currentWizard.getPage(name);  
        }
        // Returning this page keeps the wizard where it is after a failed check.
        return this;
    }
    
    /**
     * Save the user entered DSI connection information.
     */
    private void saveDataToModel() {
        ConnectionPropertyObject connProp = ((NewConnectionWizard)currentWizard)._connPropObj;
        connProp.setDSIName(_infoPane._dsiName.getText());
        connProp.setDSIPort(_infoPane._dsiPort.getText());
        connProp.setDSIUser(_infoPane._dsiUser.getText());
        // The password is saved as typed, while validation does not require it.
        connProp.setDSIPassword(_infoPane._dsiPass.getText());
    }
    
    /**
     * Validate the user input and alert the user of the result.
     */
    private boolean validatePage() {
    
    	// Name, port and user must be non-empty; the password may be empty.
    	if(isTextNonEmpty(_infoPane._dsiName) &&
    	   isTextNonEmpty(_infoPane._dsiPort) &&
    	   isTextNonEmpty(_infoPane._dsiUser) ) {
    		return true;
    	}
    	else {
            MessageDialog msgBox = new MessageDialog(currentWizard.getShell(),
                getResourceString("wizard.newconnection.title"),
                MessageDialog.getDefaultImage(),
                getResourceString("wizard.dsi.e1"),
                MessageDialog.ERROR,
                new String[] {"OK"},
                1);
            // Blocks until the user closes the message, so the page is shown again only
            // afterwards.
            msgBox.setBlockOnOpen(true);
            msgBox.open();
    	    return false;
    	}
    }
}
