package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.layouts.TibcoInfoPane;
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
 * Wizard page that collects the messaging settings for a new connection, either in AE mode or in
 * RV/RVCM mode. It saves them to the shared property object only when they are valid.
 */
public class TibcoWizardPage extends BaseWizardPage implements SelectionListener
{
    private boolean nextPageExists = true;
    private Wizard currentWizard;
    private TibcoInfoPane _infoPane;
    private String _pageName;
    private IStructuredSelection selection;
    
	public TibcoWizardPage(String pageName, IStructuredSelection selection, Wizard currentWizard)
	{
		super(currentWizard,pageName);
                _pageName = pageName;
		this.selection = selection;
        this.currentWizard = currentWizard;
        setTitle(getResourceString("wizard.tibco.info.title"));
        setDescription(getResourceString("wizard.tibco.info.description"));
	}
    
    /**
     * The two image arguments are accepted but not used.
     */
    public TibcoWizardPage(String pageName, String imageOne, String imageTwo, IStructuredSelection selection, Wizard currentWizard) {
    super(currentWizard, pageName);
    _pageName = pageName;
    this.selection = selection;
    this.currentWizard = currentWizard;
    setTitle(getResourceString("wizard.tibco.info.title"));
    setDescription(getResourceString("wizard.tibco.info.description"));
    }

	public void createControl(Composite parent)
    {
	    //Container composite
	    Composite container = new Composite(parent, SWT.NULL);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 1;
	    layout.horizontalSpacing = 10;
	    layout.verticalSpacing = 10;
	    layout.marginHeight = 10;
	    layout.marginWidth = 10;
	    container.setLayout(layout);
	    
	    _infoPane  = new TibcoInfoPane(container);
		_infoPane.createLayout();
		_infoPane.setConnElement((IElement)this.selection.getFirstElement());
        
        _infoPane.setShell(this.getShell());
        setControl(container);
        
        //add the text field for the status data status destination
        createStatusField(_infoPane);
	}

	public void widgetSelected(SelectionEvent event)
	{
	}

	/**
	 * Called on page state updates. It enables the status-destination field only when the inbound
	 * type is not REPLICATION. It throws if _connPropObj or its inbound type is null. Next is
	 * always allowed, and validation runs in getNextPage.
	 */
	public boolean canFlipToNextPage()
	{
            if(!_connPropObj.getInboundType().equals("REPLICATION")){
                _infoPane._statusDestLabel.setEnabled(true);
                _infoPane._statusDest.setEnabled(true);
                _infoPane._statusDest.setEditable( true );
            }else{
                _infoPane._statusDestLabel.setEnabled(false);
                _infoPane._statusDest.setEnabled(false);
                _infoPane._statusDest.setEditable( false );
                
            }
            return nextPageExists;
	}

    private void traceMsg( String msg )
    {
        boolean print = true;      
        if ( print )
        {
            System.out.println( msg );
        }
    }
    
	public void widgetDefaultSelected(SelectionEvent event)
	{
	}

	public void dispose()
    {
	  super.dispose();	 
    }
    
    /**
     * Get the next page in the wizard.
     * 
     * Saves the wizard data to the model if the user enters valid data
     * validate the data in the UI controls.
     */
    public IWizardPage getNextPage()
    {   IWizardPage page;
        // If the page fails validation it returns itself, so the wizard stays on this page after
        // the error dialog. Data is saved only after validation passes.
        if(this.validatePage() ) 
        {
           this.saveDataToModel();
           
           // The next page is found by name through the wizard's page sequence, so _pageName must
           // match the name registered for this page.
           String nextPageName = ((NewConnectionWizard)currentWizard)._pageSeq.getNextPageName(_pageName);
           page = currentWizard.getPage( nextPageName );
        }
        else
        {
           page =  this;             
        }
        return page;
    } //end getNextPage()    
    
    /**
     * Saves all the wizard data to the connection property object model.
     */
    private void saveDataToModel()
    {
        ConnectionPropertyObject connPropObj = ((NewConnectionWizard)currentWizard)._connPropObj;

        //check if AE mode is selected
        if(_infoPane._aecmButton.getSelection())
        {
        	connPropObj.setTibType("AECM");
        	connPropObj.setTibAEAppConfig(_infoPane._configFile.getText());
        	connPropObj.setTibAEMsgGenerator(_infoPane._msgGenerator.getText());
        }
        else
        {
        	connPropObj.setTibType("RV");
        	connPropObj.setTibNetwork(_infoPane._network.getText());
        	connPropObj.setTibService(_infoPane._serviceName.getText());
        	connPropObj.setTibDaemon(_infoPane._daemon.getText());
        	connPropObj.setTibSubjects(_infoPane._subject.getText());
        	
        	//check for CM option
        	if(_infoPane._rvcmButton.getSelection())
        	{
        		// RVCM extends RV: the network, service, daemon and subjects are saved first, then
        		// the type is overwritten to RVCM along with the CM fields.
        		connPropObj.setTibType("RVCM");
        		connPropObj.setTibCMDuration(_infoPane._cmDuration.getText());
                connPropObj.setTibCMName(_infoPane._cmName.getText());
        	}
        }
        // Saved in every mode, even when the field is disabled, in which case it may be empty.
        connPropObj.setStatusDestination(_infoPane._statusDest.getText());        
    }
        
	
	/**
     * Validates if all the required fields on this page are filled.
     * 
     */
    private boolean validatePage()
    {
     boolean bRet = false;
     
     //check if AE mode is selected
     if(_infoPane._aecmButton.getSelection())
     {
    	 //only the config file name is mandatory for AE mode
    	 //others are optional.
    	 if(this.isTextNonEmpty(_infoPane._configFile))
    		 bRet = true;
     }
     //check if RV/RVCM mode is selected
     else
     {
    	 //network, service, daemon and subject are mandatory in RV mode.
    	 if(this.isTextNonEmpty(_infoPane._network) && this.isTextNonEmpty(_infoPane._serviceName) &&
    			 this.isTextNonEmpty(_infoPane._daemon) && this.isTextNonEmpty(_infoPane._subject))
    	 {
    		 if(_infoPane._rvcmButton.getSelection())
    		 {
    			 //if cm options are enabled, check that they are not empty
    			 if(this.isTextNonEmpty(_infoPane._cmDuration) && this.isTextNonEmpty(_infoPane._cmName))
                     bRet = true;
    		 }
                 else
                     bRet = true;
    	 }
     }
          
    // For the TIBCO inbound type the status destination is also required. This check runs only if
    // the mode-specific fields already passed.
    if(bRet && _connPropObj.getInboundType().equals("TIBCO"))
    {
        if(this.isTextNonEmpty(_infoPane._statusDest))
        {
            bRet = true;
        }
        else
        {
            bRet = false;
        }
    }

     // One generic error dialog covers every missing field. It blocks until dismissed.
     if(!bRet)
     {
        	String labels[] = new String[1];
        	labels[0] = "OK";
        	MessageDialog message_dialog;
        	//issue a warning, ask the user to reenter the wizard data
        	message_dialog = new MessageDialog(
        	          this.currentWizard.getShell(),
        	          this.getResourceString("wizard.newconnection.title"),
        	          MessageDialog.getDefaultImage(),
        	          this.getResourceString("wizard.tibco.e1"),
        	          MessageDialog.ERROR,
        	          labels,
        	          1);
        	        
        	message_dialog.setBlockOnOpen(true);
        	message_dialog.open();       
     }

     return bRet;
    }   

    
} //end class TibcoWizardPage
