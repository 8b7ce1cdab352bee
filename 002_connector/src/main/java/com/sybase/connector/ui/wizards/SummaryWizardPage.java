/*
 * Shows the connection properties gathered by the wizard as a property/value table each time the
 * page is shown, then on finish asks the selected element to create the connection and reports the
 * outcome in a dialog. createControl takes the shared ConnectionPropertyObject from the
 * NewConnectionWizard and the element from the selection's first item, so it must run before
 * setVisible or finish. finish gets a status either from the test flags or from createConnection,
 * then picks an information, warning or error dialog from its code. Any throwable is shown in an
 * error dialog built with the plugin's service info.
 */
package com.sybase.connector.ui.wizards;

import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;
import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.model.IElement;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SummaryWizardPage extends BaseWizardPage implements IWizardPage
{
	/**
	 * Filled by loadSummaryData: column 0 holds the property key and column 1 its value.
	 */
	Table _table;
	Wizard currentWizard;
	IStructuredSelection selection;
        /**
         * When _testing is true, finish skips createConnection and builds its status from the
         * flags below, checked in the order success, warning, failure, exception. With the
         * defaults shown, the real connection path runs.
         */
        private boolean _testing = false;
        private boolean _testSuccess = true;
        private boolean _testWarning = false;
        private boolean _testFailure = false;
        private boolean _testException = false;
	
    /**
     * Shared with the wizard and assigned in createControl; it is null until then.
     */
    private ConnectionPropertyObject _connPropObj;
	
	public SummaryWizardPage(String title,IStructuredSelection selection, Wizard currentWizard)
	{
		super(title);
		this.currentWizard = currentWizard;
		this.selection = selection;
    	this.setTitle(getResourceString("wizard.summary.title"));
    	this.setDescription(getResourceString("wizard.summary.description"));
	}
	
	public SummaryWizardPage(String param, String param1, String param2,IStructuredSelection selection, Wizard currentWizard)
	{
		super(param);
		this.currentWizard = currentWizard;
		this.selection = selection;
    	this.setTitle(getResourceString("wizard.summary.title"));
    	this.setDescription(getResourceString("wizard.summary.description"));
	}

	protected SummaryWizardPage(String pageName) {
		super(pageName);
	}

	public void createControl(Composite parent) {
		//this is used only in create new connection wizard. 
	    //Container composite
	    Composite container = new Composite(parent, SWT.NULL);
	    GridLayout layout = new GridLayout();
	    layout.numColumns = 1;
	    layout.horizontalSpacing = 10;
	    layout.verticalSpacing = 10;
	    layout.marginHeight = 10;
	    layout.marginWidth = 10;
	    container.setLayout(layout);
 
	    // The two ColumnPixelData entries give the columns 100 and 200 pixels, applied in the
	    // order the TableColumns are created below.
	    _table = new Table(container, SWT.BORDER);
	    _table.setLayoutData(new GridData(GridData.FILL_BOTH));
	    _table.setHeaderVisible(true);
	    _table.setLinesVisible(true);
	    
	    TableLayout tableLayout = new TableLayout();
	    _table.setLayout(tableLayout);
	    tableLayout.addColumnData(new ColumnPixelData(100));
	    tableLayout.addColumnData(new ColumnPixelData(200));
    
	    TableColumn tableColumn = 
	      new TableColumn(_table, SWT.NONE);
  
	    tableColumn.setText(getResourceString("wizard.summary.property"));

	    tableColumn = 
	      new TableColumn(_table, SWT.NONE);
	       
	    tableColumn.setText(getResourceString("wizard.summary.value"));
	    
	    setControl(container);
	    
	    //initialize the connection property object
	    //explicit casting as the call is coming to this class only from the wizard.
	    NewConnectionWizard wiz = (NewConnectionWizard)this.currentWizard;
	    _connPropObj = wiz._connPropObj;
	    // finish calls createConnection on this element, so the selection's first item must be an
	    // IElement.
	    this._element = (IElement)this.selection.getFirstElement();

	  }
	
	 /**
	  * Reloading on every show lets edits made on earlier pages appear when the user returns here.
	  */
	 public void setVisible(boolean visible)
	  {
	    super.setVisible(visible);
	    
	    if(visible)
	    	//paint the summary table
	    	loadSummaryData();
	  }

	  
	  private void loadSummaryData()
	  {
	    //remove all the existing rows
	    _table.removeAll();
	    
	    //fetch the properties from the connection property object
	    List summaryDataRows = new ArrayList();
	    Properties props = _connPropObj.getAllProperties();
	    
	    // A null or empty property set leaves the table with only its headers.
	    if(props != null && !props.isEmpty())
	    {
	    	// keys() walks hashtable order, so rows are not sorted. A key that is not a String
	    	// fails the cast below.
	    	Enumeration propEnum =  props.keys();
		    while(propEnum.hasMoreElements())
		    {
		    	String propKey = (String)propEnum.nextElement();
		    	String propValue = props.getProperty(propKey);
		    	String[] row = new String[2];
		    	row[0] = propKey;
		    	row[1] = propValue;
		    	summaryDataRows.add(row);
		    }
		    
		    // Each two-element array becomes one row; for example, properties {host=a, port=5000}
		    // produce two TableItems.
		    Object[] data = summaryDataRows.toArray();
		    for(int i = 0; i < data.length; i++)
		    {
		    	TableItem tableItem = new TableItem(_table, SWT.NONE);
		    	tableItem.setText((String[])data[i]);
		    }
	    }
	  }
	  
	  /**
	   * Always complete, so Finish stays enabled on this page.
	   */
	  public boolean isPageComplete()
	  {
	    return true;
	  }
	  
	  public void dispose()
	  {
	    super.dispose();
	   }

	  public void widgetSelected(SelectionEvent event)
	  {
	  }

	  public void widgetDefaultSelected(SelectionEvent event)
	  {
	  }
	  
	  /**
	   * Returning false disables Next, making this the final page.
	   */
	  public boolean canFlipToNextPage()
	  {
	      return false;
	  }

	/**
	 * Runs the connection attempt and reports its result. Errors are never thrown to the caller;
	 * they are shown to the user instead.
	 */
	public void finish()
	{
		try
		{
			RaStatus rc;
            // Every dialog below shows one OK button.
            String[] labels = new String[1];
            labels[0] = "OK";
            MessageDialog dialog;
                        
            if (_testing) {
                  // 7 is the command; with no test flag set the code stays 0, the success branch.
                  rc = new RaStatus(7,"testing");
                  if (_testSuccess) {
                        rc.setCode(RaUtils.RA_RESULT_SUCCESS);
                        rc.setMessage("This is success message.");
                  } else if (_testWarning) {
                        rc.setCode(RaUtils.RA_RESULT_WARNING);
                        rc.setMessage("This is warning message.");
                  } else if (_testFailure) {
                        rc.setCode(RaUtils.RA_RESULT_FAILURE);
                        rc.setMessage("This is failure message.");
                  } else if (_testException)
                         throw new Exception("This is an exception message.");
            } else {
            	// Passes the connection name together with every collected property.
            	rc = this._element.createConnection(_connPropObj.getConnectionName(),_connPropObj.getAllProperties());
            }
            
            
            // Only success and warning get their own dialogs. Every other code, including failure,
            // falls to the error dialog with the status message appended.
            if(rc.getCode() == RaUtils.RA_RESULT_SUCCESS)
            {
                dialog = new MessageDialog(
                                this.currentWizard.getShell(),
                                getResourceString("wizard.summary.title"),
                                MessageDialog.getDefaultImage(),
                                getResourceString("wizard.summary.i1"),
                                MessageDialog.INFORMATION,
                                labels,
                                1);
              // Blocking keeps finish from returning until the user dismisses the dialog.
              dialog.setBlockOnOpen(true);
             dialog.open();
            }
            else if(rc.getCode() == RaUtils.RA_RESULT_WARNING)
            {
            	dialog = new MessageDialog(
                         this.currentWizard.getShell(),
                         getResourceString("wizard.summary.message.title"),
                         MessageDialog.getDefaultImage(),
                         this.getResourceString("wizard.summary.w1")+rc.getMessage(),
                         MessageDialog.WARNING,
                         labels,
                         1);
             dialog.setBlockOnOpen(true);
             dialog.open();
            }
            else
            {
            	dialog = new MessageDialog(
                        currentWizard.getShell(),
                        getResourceString("wizard.summary.message.title"),
                        MessageDialog.getDefaultImage(),
                        getResourceString("wizard.summary.e2")+rc.getMessage(),
                        MessageDialog.ERROR,
                        labels,
                        1);
                dialog.setBlockOnOpen(true);
                dialog.open();
			}
			
		}
		catch(Throwable th)
		{
			try
			{
		        // The error status that wraps th is added to the plugin's service info, so the
		        // dialog can show both as details.
		        MultiStatus info = RepConnectorUIPlugin.getDefault().getServiceInfo(th);

		        Status status = 
		          new Status(
		            IStatus.ERROR,
		            RepConnectorUIPlugin.getDefault().getDescriptor().getUniqueIdentifier(),
		            IStatus.ERROR,
		            this.getResourceString("wizard.summary.e3")+getClass().getName(),
		            th);
		        
		        info.add(status);
		        
		        ErrorDialog.openError(
		          this.currentWizard.getShell(),
		          getResourceString("wizard.summary.e1"),
		          getResourceString("wizard.summary.e1")+"\n"+th.getMessage(),
		          info
		          );
			}
			catch(Throwable t)
			{
				// If reporting the error itself fails, only a stack trace is printed and finish
				// returns normally.
				t.printStackTrace();
			}
		}
	}
}
