package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.layouts.GeneralInfoPane;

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
 * <p>
 * ConnectionGeneralWizardPage is a concrete implementation of BaseWizardPage.
 * It is a page of the new connection wizard.It takes part of task in 
 * creating new connection.It set up a GeneralInfoPane on the wizard and get 
 * some information from proper widgets to construct a instance of 
 * ConnectionPropertyObject which will be used to initiate a new Connection 
 * in the profile of the back-end server. 
 * </p>
 */
public class ConnectionGeneralWizardPage extends BaseWizardPage implements SelectionListener {
    private Wizard                      _currentWizard;
    private IStructuredSelection        _selection;
    private GeneralInfoPane             _infoPane;
    private ConnectionPropertyObject    _connPropObj;

    private String _inbound = null;
    private String _outbound = null;
    private String _pageName= null;

    public ConnectionGeneralWizardPage(String pageName, IStructuredSelection selection, Wizard curWizard) {
        super(pageName);
        _selection = selection;
        _pageName = pageName;
        _currentWizard = curWizard;

        setDescription(getResourceString("wizard.general.description"));
        setTitle(getResourceString("wizard.general.title"));
    }
    
    public ConnectionGeneralWizardPage(String pageName, String inbound, String outbound, IStructuredSelection selection, Wizard curWizard) {
        super(pageName);
        _selection = selection;
        _pageName = pageName;
        _currentWizard = curWizard;
        _inbound = inbound;
        _outbound = outbound;

        setTitle(getResourceString("wizard.general.title")); 
        setDescription(getResourceString("wizard.general.description"));
    }

    public boolean performFinish() {
        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
        // Create the component, Info Pane
        Composite topLevel = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.horizontalSpacing = 10;
        gridLayout.verticalSpacing = 10;
        gridLayout.marginHeight = 10;
        gridLayout.marginWidth = 10;
        topLevel.setLayout(gridLayout);
        
        // The model is read here rather than in the constructor, so it reflects the outbound type
        // chosen on earlier pages before this page is built.
        _connPropObj = ((NewConnectionWizard)_currentWizard)._connPropObj;
        _infoPane = new GeneralInfoPane(topLevel);
        _infoPane.createLayout(SWT.NONE);
        _infoPane.setConnectionPropertyObject(_connPropObj);

        // For a "DATABASE" outbound type the custom formatter option is disabled; for any other
        // type encryption is disabled instead.
        if(_connPropObj.getOutboundType().equals("DATABASE")){
            _infoPane._cust.setEnabled(false);
        }else{
            _infoPane._enc.setEnabled(false);
        }
        setControl(topLevel);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#dispose()
     */
    public void dispose() {
        super.dispose();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.WizardPage#canFlipToNextPage()
     */
    public boolean canFlipToNextPage() {
        // Re-applies the formatter and encryption enabling whenever the wizard asks, since the outbound type can
        // change after this page was created; it never blocks moving on.
        if(_connPropObj.getOutboundType().equals("DATABASE")){
            _infoPane._cust.setEnabled(false);
            _infoPane._enc.setEnabled(true);
        }else{
            _infoPane._cust.setEnabled(true);
            _infoPane._enc.setEnabled(false);
        }
       
        return true;
    }
      
    public IWizardPage getNextPage() {
        /*
         * Return the next page according to the pages flowchart
         */
        if(validatePage()) {
            // Data is saved only after validation passes, and the next page name comes from the
            // sequence chosen on the first page.
            saveDataToModel();
            NewConnectionWizard parent = (NewConnectionWizard) _currentWizard;
            String name = parent._pageSeq.getNextPageName(_pageName);

            return _currentWizard.getPage(name);
        }

        // On invalid input the page returns itself, so the wizard stays on this page after the
        // error dialog.
        return this;
    }
    
    private void saveDataToModel() {
        ConnectionPropertyObject model = ((NewConnectionWizard)_currentWizard)._connPropObj;
        model.setDTDURL(_infoPane._dtdUrl.getText());
        // The auto-start checkbox is stored as the string "true" or "false".
        model.setAutoStart(String.valueOf(_infoPane._autoStart.getSelection())); 
        model.setLogLevel(_infoPane._logLevel.getText());
        model.setFormatterFlag(_infoPane._cust.getSelection());
        model.setEncryptionFlag(_infoPane._enc.getSelection());
    }
    
    /*
     * Determine if all the required data is setup properly
     */
    private boolean validatePage() {
        boolean allValid = true;

        // validate if DTD URL is empty
        StringBuffer msg = new StringBuffer();
        
        // The DTD URL is the only required field; whitespace alone does not count.
        if( !isTextNonEmpty(_infoPane._dtdUrl) ) { 
            msg.append(getResourceString("wizard.general.e4")+"\n");
            allValid = false;
        }
        
        if( !allValid ) {
            String[] buttonLabels = new String[1];
            buttonLabels[0] = "OK";
            MessageDialog dialog = new MessageDialog(
                    _currentWizard.getShell(), 
                    getResourceString("wizard.newconnection.title"), 
                    MessageDialog.getDefaultImage(), msg.toString(), 
                    MessageDialog.ERROR, buttonLabels, 1 );
            dialog.setBlockOnOpen(true);
            dialog.open();
        }

        return allValid;
    }
}
