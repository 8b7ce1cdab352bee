/*
 * Collects JDBC connection settings for the new-connection wizard and moves them into the wizard's
 * shared ConnectionPropertyObject. createControl builds a JdbcInfoPane and seeds it from the first
 * selected element. When the wizard asks for the next page, getNextPage runs validatePage, then
 * saveDataToModel, then asks the wizard's PageSequence which page follows this one by name. A
 * failed check shows a blocking error dialog and keeps the wizard on this page, so nothing reaches
 * the model until the required fields are filled.
 */
package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.layouts.JdbcInfoPane;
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
 *	Wizard page that displays the JDBC parameters.
 */
public class JdbcWizardPage extends BaseWizardPage
    implements
        SelectionListener
{
    /**
     * Held as a plain Wizard but cast to NewConnectionWizard wherever the model or page sequence
     * is needed, so this page only works inside that wizard.
     */
    Wizard currentWizard;
    private IStructuredSelection selection;
    private ConnectionPropertyObject _connPropObj;
    private JdbcInfoPane _infoPane;
    /**
     * Never reassigned in this class, so canFlipToNextPage always reports true.
     */
    private boolean nextPageExists = true;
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
     * Constructor for JdbcWizardPage.
     */
    public JdbcWizardPage (
                            String pageName,
                            IStructuredSelection selection,
                            Wizard currentWizard)
    {
        super(currentWizard, pageName);
        // getNextPage looks this name up in the current page sequence, so it must match one of the
        // names in the PageSequence arrays.
        this._pageName = pageName;
        this.selection = selection;
        this.currentWizard = currentWizard;
        setTitle(getResourceString("wizard.jdbc.title"));
        setDescription(getResourceString("wizard.jdbc.description"));
    }

	/**
	 * Constructor for JdbcWizardPage.
	 */
	public JdbcWizardPage(
        String pageName,
        String title,
        String image,
        IStructuredSelection selection,
        Wizard currentWizard)
	{
		super(currentWizard, pageName);
        this._pageName = pageName;
        this.selection = selection;
        this.currentWizard = currentWizard;
        setTitle(getResourceString("wizard.jdbc.title"));
		setDescription(getResourceString("wizard.jdbc.description"));

	}

    /**
     * @see IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent) {
        // Adding more components to the page
        Composite composite = new Composite(parent, SWT.NULL);

        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing   = 10;
        layout.marginHeight      = 10;
        layout.marginWidth       = 10;
        composite.setLayout(layout);

        _infoPane = new JdbcInfoPane(composite);

        // Build the Interface
        _infoPane.createLayout();
        // An empty selection passes null to the pane; a first element that is not an IElement
        // makes the cast throw.
        this._infoPane.setConnElement((IElement) selection.getFirstElement());

        setControl(composite);

    }
    /*
     * @see SelectionListener.widgetSelected(SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e) {
    }

    /**
     * Next stays enabled whatever the fields hold; input is checked only when getNextPage runs.
     */
    public boolean canFlipToNextPage() {
        return nextPageExists;
    }

	private void traceMsg(String s){
	    boolean to_trace = false;

        // OR-ing with true makes the flag true on every call, so each message is printed to
        // standard output.
        to_trace |= true;

	    if (to_trace) {
	        System.out.println (s);
	    }
	}

    public void widgetDefaultSelected(SelectionEvent e) {
    }

	public void dispose(){
        super.dispose();
	}

    /**
     * Returns the next page.
     */
    public IWizardPage getNextPage() {
	    // Validation comes before saving, so rejected input never reaches the shared model.
	    if (validatePage()) { //valid
            saveDataToModel();
            String nextPagename = ((NewConnectionWizard)currentWizard)._pageSeq.getNextPageName(_pageName);
            return currentWizard.getPage(nextPagename);
	    }
	    else { //invalid
            // Returning this page keeps the wizard on it after the error dialog closes.
            return this;
	    }
    }

    /**
     * saveDate2Model
     * Save the user input to model.
    */
    private void saveDataToModel () {
        // Writes go to the wizard's ConnectionPropertyObject, the same object its PageSequence was
        // built with.
        ConnectionPropertyObject model = ((NewConnectionWizard)currentWizard)._connPropObj;
        model.setJDBCUrl(_infoPane._connUrl.getText());
        model.setJDBCDriver(_infoPane._driver.getText());
        model.setJDBCUser(_infoPane._userName.getText());
        model.setJDBCPassword(_infoPane._password.getText());
	}

    /*
     * Check user input to the model
     * Return true is valid.
     */
    private boolean validatePage() {
        // validate connection URL, driver and user name
        if( isTextNonEmpty(_infoPane._connUrl) &&
            isStringNonEmpty(_infoPane._driver.getText()) &&
            isTextNonEmpty(_infoPane._userName) ) {
            // URL, driver and user name are required; the password may be left empty. For example,
            // a filled URL and user with a blank driver fails and shows the error.
            return true;
            }
        else {
            // show the error pop up window
                    String[] bnames  = {"OK"};
                    MessageDialog msgD = new MessageDialog(currentWizard.getShell(),
                        getResourceString("wizard.newconnection.title"),
		                MessageDialog.getDefaultImage(),
                        getResourceString("wizard.jdbc.e1"),
                        MessageDialog.ERROR,
                        bnames, 1);
                    // Blocking makes open() return only after the user closes the dialog, so
                    // validatePage returns false only once the message has been dismissed.
                    msgD.setBlockOnOpen(true);
                    msgD.open();
          return false;
        }
    }
}
