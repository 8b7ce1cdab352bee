/*
 * The first page of the new connection wizard. It lays out an InitInfoPane and leaves Next always
 * enabled, running its checks only when the next page is requested. Those checks test that the
 * connection name is a valid identifier and, unless in testing mode, that the selected element has
 * no connection of that name yet. On success it writes the name and the inbound and outbound types
 * into the wizard's shared ConnectionPropertyObject. It then builds the wizard's page sequence
 * from those types and returns the page that follows this one.
 */
package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.layouts.InitInfoPane;
import com.sybase.connector.ui.model.IElement;

import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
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
 * ConnectionInitPage is a concrete implementation of BaseWizardPage.
 * This is the first page of new connection wizard.It takes part of task in 
 * creating new connection.It set up a InitInfoPane on the wizard and get 
 * some information from proper widgets to construct a instance of 
 * ConnectionPropertyObject which will be used to initiate a new Connection 
 * in the profile of the back-end server. 
 * </p>
 */
public class ConnectionInitPage extends BaseWizardPage implements SelectionListener {
    private boolean         traceEnabled    = false;
    private Wizard          _currentWizard;
    private IStructuredSelection    _selection;
    private InitInfoPane    _infoPane;

    private String			_pageName;

    /**
     * Set by saveDataToModel and handed to the wizard's page sequence; an outbound choice of
     * "TIBCO RV, RVCM, AE" is kept as "TIBCO".
     */
    private String          _ibTypeName;
    private String          _obTypeName;
    /**
     * When _testing is true, validatePage skips the duplicate-name lookup and fails only if
     * _testingFailure is true; both start false.
     */
    private boolean         _testing        = false;
    private boolean         _testingFailure = false;

    /**
     * Sets only the page name; the selection, the wizard, the title and the description stay
     * unset.
     */
    public ConnectionInitPage(String pageName){
        super(pageName);
        _pageName = pageName;
    }

    /**
     * The selection's first element is the one asked about duplicate names. The wizard is cast to
     * NewConnectionWizard wherever the shared model or page sequence is needed.
     */
    public ConnectionInitPage(String pageName, IStructuredSelection selection, Wizard curWizard) {
        super(pageName);
        _selection = selection;
        _currentWizard = curWizard;
        _pageName = pageName;
        
        setTitle(getResourceString("wizard.connectioninit.title")); 
        setDescription(getResourceString("wizard.connectioninit.description"));
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {

        // Create the component, Info Pane
        Composite topLevel = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        // Three columns, for the widgets that InitInfoPane adds to this composite.
        gridLayout.numColumns = 3;
        topLevel.setLayout(gridLayout);

        _infoPane = new InitInfoPane(topLevel);
        _infoPane.createLayout();

        setControl(topLevel);
    }
    

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.WizardPage#getNextPage()
     */
    public IWizardPage getNextPage() {
        /*
         * Return the next page according to the pages flowchart
         */
        if(validatePage()) {
            // Must run before setPageSequence, because it is what fills _ibTypeName and
            // _obTypeName from the pane.
            saveDataToModel();

            NewConnectionWizard parent = (NewConnectionWizard) _currentWizard;
            parent._pageSeq.setPageSequence(_ibTypeName, _obTypeName);
            String name = parent._pageSeq.getNextPageName(_pageName);
            
            return _currentWizard.getPage(name);
        }

        // A null next page leaves the wizard dialog on this page after a failed check.
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.WizardPage#canFlipToNextPage()
     */
    public boolean canFlipToNextPage() {
        // Next is never greyed out; validation happens in getNextPage, which shows the error
        // dialogs.
        return true;
    }
    
    /*
     * Print the traced data
     */
    private void traceMsg(String msg) {
        if( true | traceEnabled )
            System.out.println(msg);
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#dispose()
     */
    public void dispose() {
        super.dispose();
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e) {
    }

    /*
     * Check the correctness of data entered
     * Return true if everything is successfully; otherwise, false
     */
    private boolean validatePage() {
        String[] buttonLabels = new String[1];
        buttonLabels[0] = "OK";
        MessageDialog dialog = null;

        boolean allValid = true;

        // validate the connection name
        String strConnName = _infoPane._connName.getText();

        // A bad name stops validation at once, before the selected element is consulted.
        if(!validChar(strConnName)){
            dialog = new MessageDialog(
                    _currentWizard.getShell(), 
                    getResourceString("wizard.newconnection.title"), 
                    MessageDialog.getDefaultImage(), 
                    getResourceString("wizard.connectioninit.e4"),
                    MessageDialog.ERROR, buttonLabels, 1 );
            dialog.setBlockOnOpen(true);
            dialog.open();
            return false;
        }

        // The inherited _element becomes the first selected element; it answers whether a
        // connection name is already taken.
        _element = (IElement) _selection.getFirstElement();
        try {
            if( _testing ) {
                if( _testingFailure ) {
                    dialog = new MessageDialog(
                            _currentWizard.getShell(), 
                            getResourceString("wizard.newconnection.title"), 
                            MessageDialog.getDefaultImage(), 
                            getResourceString("wizard.connectioninit.e1"),
                            MessageDialog.ERROR, buttonLabels, 1 );
                    dialog.setBlockOnOpen(true);
                    dialog.open();
                    allValid = false;
                } else {
                    allValid = true;
                }
            } else {
                // A name that already exists shows the e1 error and makes the page invalid.
                if( _element.isConnectionExist(strConnName) ) {
                    dialog = new MessageDialog(
                            _currentWizard.getShell(), 
                            getResourceString("wizard.newconnection.title"), 
                            MessageDialog.getDefaultImage(), 
                            getResourceString("wizard.connectioninit.e1"),
                            MessageDialog.ERROR, buttonLabels, 1 );
                    dialog.setBlockOnOpen(true);
                    dialog.open();
                    allValid = false;
                }
            } 
        } catch( Throwable t ) {
            // Any throwable from the lookup is printed, then reported in an ErrorDialog built from
            // the plugin's service information. A failure while reporting is only printed, and the
            // method returns false either way.
            t.printStackTrace();

            try {
                MultiStatus info = RepConnectorUIPlugin.getDefault().getServiceInfo(t);
                String clazzName = this.getClass().getName();
                info.add(new Status(Status.ERROR, 
                                    RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(), 
                                    Status.ERROR, 
                                    getResourceString("wizard.connectioninit.e3")+clazzName,
                                    t));

                ErrorDialog.openError(_currentWizard.getShell(), 
                        getResourceString("wizard.connectioninit.e2"), 
                        getResourceString("wizard.connectioninit.e2")+"\n"+t.getMessage(),
                        info);
            } catch( Throwable loggingException ) {
                loggingException.printStackTrace();
            }

            return false;
        }
        return allValid;
    }
    
    /*
     * Save the entered data related with this page into Ra Connector object model
     */
    private void saveDataToModel() {
        // The shared model is refreshed before this page's values are written into it.
        try {
            ((NewConnectionWizard)_currentWizard)._connPropObj.refreshConnection();
            ConnectionPropertyObject model = ((NewConnectionWizard)_currentWizard)._connPropObj;

            model.setConnectionName(_infoPane._connName.getText());
            _ibTypeName = _infoPane._ibType.getText(); 

            String temp = _infoPane._obType.getText();
            // For example, "TIBCO RV, RVCM, AE" is stored as "TIBCO", while "CUSTOM" is kept as
            // typed.
            if(temp.equals("TIBCO RV, RVCM, AE")){
                _obTypeName = "TIBCO";
            }else{
                _obTypeName = temp;
            }

            model.setInboundType(_ibTypeName);
            model.setOutboundType(_obTypeName);
            
            // The sender flag is true only for the "CUSTOM" outbound type.
            if(_obTypeName.equals("CUSTOM")){
                model.setSenderFlag(true);
            }else{
                model.setSenderFlag(false);
            }
            
        } catch( Throwable t ) {
        	// Errors are logged rather than rethrown, so getNextPage still goes on to build the
        	// page sequence.
        	RepConnectorUIPlugin.log(t);
        }
    }

    /**
     * Accepts a name only if it is a valid Java identifier. For example, "conn_1" passes, "1conn"
     * fails on its first character and "my conn" fails on the space.
     */
    private boolean validChar(String temp){
        if(temp == null || temp.trim().equals("")){
            return false;
        }
        char[] name = temp.toCharArray();

        // name[0] always exists here, since a string that is non-empty after trim has at least one
        // character. The untrimmed text is checked, so a leading space fails.
        if(!Character.isJavaIdentifierStart(name[0])){
            return false;
        }

        for(int i=1; i<name.length;i++){
            if(!Character.isJavaIdentifierPart(name[i])){
                return false;
            }
        }

        return true;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.WizardPage#getPreviousPage()
     */
    public IWizardPage getPreviousPage() {
        // the first page has no previous page
        return null;
    }
}
