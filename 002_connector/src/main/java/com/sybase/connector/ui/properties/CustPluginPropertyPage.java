/*
 * Property page for a connection's custom formatter and sender plug-in settings. createContents
 * builds a one-column layout that holds a CustomInfoPane, then fills the pane from the element's
 * working properties. Restore Defaults refills the pane from the element's stored properties, and
 * Apply and OK buffer the pane's values on the ConnectionElement under "CUSTOM". Exceptions in
 * each step are printed and not rethrown.
 */
package com.sybase.connector.ui.properties;

import com.sybase.connector.ui.layouts.CustomInfoPane;
import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.model.IElement;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPropertyPage;

public class CustPluginPropertyPage extends BasePropertyPage implements IWorkbenchPropertyPage{
	    
	    Text _sender;
		Text _formatter;
		Button _formatter_browse;
		Button _sender_browse;
		private CustomInfoPane _infoPane;
		/**
		 * These fields hide the inherited ones of the same names, so this page's methods read and
		 * write its own copies.
		 */
		private Properties _defaultProps = new Properties();
		private Properties _originalProps = new Properties();    
		static final int spanCol = 2;
		
		protected Control createContents(Composite parent) {
			try {
				Composite parent_comp = new Composite(parent, SWT.NONE);
				GridLayout mainlayout = new GridLayout();
				mainlayout.numColumns = 1;
				mainlayout.horizontalSpacing = 10;
				mainlayout.verticalSpacing = 10;
				mainlayout.marginHeight = 10;
				mainlayout.marginWidth = 10;
				parent_comp.setLayout(mainlayout);
				
				_infoPane = new CustomInfoPane(parent_comp);
				_infoPane.createLayout();
				_infoPane.setShell(getShell());
				setDefaultCustProps();
				return parent_comp;
			} catch (Throwable e) {
				e.printStackTrace();
				// A null result leaves the page without content.
				return null;
			}
		}
		 private void setDefaultCustProps(){
			 _element = (IElement)getElement() ;
	        
			 if(_element !=null){
				_originalProps = _element.getProperties();
				_workProps = _element.getWorkProperties();
				// Points to the same object as _workProps; it is not a copy. If getElement yields
				// null, _defaultProps stays empty, every lookup falls back to its default, and the
				// pane shows both plug-in groups disabled.
				_defaultProps = _workProps;
			 }

	         DefaultConnProps.setDefaultCustProps(_infoPane, _defaultProps);
		}
		
		protected void performDefaults() {
			updateApplyButton();
			try{  				
				// Reloads the stored properties captured when the page was created, replacing any
				// edits shown in the pane.
				_defaultProps = _originalProps;
	        	DefaultConnProps.setDefaultCustProps(_infoPane, _defaultProps);
			}catch(Throwable ex){
				ex.printStackTrace();	
			}
		}
		
		protected void performApply(){
			try{
				Properties customProps = _infoPane.getProps();
				((ConnectionElement)getElement()).setBufferedProps("CUSTOM", customProps);
			}catch(Throwable ex){
				ex.printStackTrace();
			}
		} 
		
		public boolean performOk() {
			   performApply();
			   // Returns true even when performApply caught an exception, so OK still succeeds.
			   return true;
		   }
}
