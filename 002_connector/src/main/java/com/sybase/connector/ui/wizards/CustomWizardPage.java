/*
 * Wizard page for the custom formatter and sender plugin settings of a new connection.
 * createControl builds a one-column pane and takes the ConnectionPropertyObject shared by the
 * owning NewConnectionWizard. The formatter fields are editable only when the formatter flag is
 * set, and the sender fields only when the outbound type is "CUSTOM". canFlipToNextPage applies
 * both rules again each time the wizard asks, so choices made on earlier pages show up here.
 * getNextPage validates the page, copies the enabled fields into the shared object, and asks the
 * wizard's page sequence which page comes next.
 */
package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.layouts.CustomInfoPane;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class CustomWizardPage extends BaseWizardPage implements
        SelectionListener {

    private IStructuredSelection selection;

    /**
     * Must be a NewConnectionWizard, because createControl and getNextPage cast it to reach
     * _connPropObj and _pageSeq.
     */
    private Wizard currentWizard ;

    private String _pageName;
    
    /**
     * Never changed after construction, so canFlipToNextPage always returns true.
     */
    private boolean nextPageExists = true ;

    private CustomInfoPane _infoPane;

    /**
     * These hold the result of the last createControl or canFlipToNextPage call. saveDataToModel
     * and validatePage use them instead of reading the model again.
     */
    private boolean _isFormatterFlagSet = false;

    private boolean _isSenderFlagSet = false;

    private ConnectionPropertyObject _connPropObj;

    // trace switches for traceMsg
    private static final boolean TRACE_FLAG = false;

    private static final boolean TRACE_FINE_FLAG = false;

    public CustomWizardPage(String pageName, IStructuredSelection selection, Wizard currentWizard ) {
        super(pageName);
        this.selection = selection;
        this.currentWizard = currentWizard ;
        this._pageName = pageName ;
        setTitle(getResourceString("wizard.custom.plugin.title"));
        setDescription(getResourceString("wizard.custom.plugin.description"));

    }
    /**
     * Title and description come from the same resource keys as the other constructor.
     */
    public CustomWizardPage(String pageName, String title,
            String titleDescription, IStructuredSelection selection, Wizard currentWizard) {
        super(pageName);
        this.selection = selection;
        this.currentWizard = currentWizard ;
        this._pageName = pageName ;
        setTitle(getResourceString("wizard.custom.plugin.title"));
        setDescription(getResourceString("wizard.custom.plugin.description"));


    }

    public void createControl(Composite parent) {

        try {

            Composite container = new Composite(parent, SWT.NONE);

            GridLayout gridLayout = new GridLayout();
            gridLayout.numColumns = 1;
            gridLayout.horizontalSpacing = 10;
            gridLayout.verticalSpacing = 10;
            gridLayout.marginHeight = 10;
            gridLayout.marginWidth = 10;

            container.setLayout(gridLayout);

            // Build the widgets on the page
            _infoPane = new CustomInfoPane(container);
            // Create the base widgets on this page
            _infoPane.createLayout();


            // If the wizard is another type, this cast throws ClassCastException; the catch only
            // logs it, so setControl is skipped.
            _connPropObj = ((NewConnectionWizard) currentWizard)._connPropObj ;
            //need to set shell here
            _infoPane.setShell(getShell());

/**************************************************************************************************
*************Let us disable fields if required by disabling corresponding flags********************
*/
_isFormatterFlagSet = _connPropObj.isFormatterFlagSet() ;
if( ! _isFormatterFlagSet ){
    _infoPane._formatterLabel.setEnabled(false);
    _infoPane._formatter.setEditable(false);
    _infoPane._formatterPropLabel.setEnabled(false);
    _infoPane._formprop.setEditable(false);
}
// equals is case-sensitive, so "custom" leaves the sender fields disabled. A null outbound type
// throws NullPointerException, which the catch logs.
_isSenderFlagSet = _connPropObj.getOutboundType().equals("CUSTOM") ;
if( ! _isSenderFlagSet ){
    _infoPane._senderLabel.setEnabled(false);
    _infoPane._sender.setEditable(false);
    _infoPane._senderPropLabel.setEnabled(false);
    _infoPane._senderprop.setEditable(false);
}

            setControl(container);

        } // try
        catch (Throwable ex) {
            // Catches any Throwable, Errors included, and only logs it.
            RepConnectorUIPlugin.log(ex);
        }
    }

    public void widgetSelected(SelectionEvent e) {
    }

    public boolean canFlipToNextPage() {
        boolean pageComplete = true ;
/**************************************************************************************************
*************Let us disable fields if required by disabling corresponding flags********************
*/
_isFormatterFlagSet = _connPropObj.isFormatterFlagSet() ;
if( ! _isFormatterFlagSet ){
    _infoPane._formatterLabel.setEnabled(false);
    _infoPane._formatter.setEditable(false);
    _infoPane._formatterPropLabel.setEnabled(false);
    _infoPane._formprop.setEditable(false);
} else {
    _infoPane._formatterLabel.setEnabled(true);
    _infoPane._formatter.setEditable(true);
    _infoPane._formatterPropLabel.setEnabled(true);
    _infoPane._formprop.setEditable(true);
}
// Reading the type again here lets a change of outbound type on an earlier page take effect
// without rebuilding the widgets.
_isSenderFlagSet = _connPropObj.getOutboundType().equals("CUSTOM") ;
if( ! _isSenderFlagSet ){
    _infoPane._senderLabel.setEnabled(false);
    _infoPane._sender.setEditable(false);
    _infoPane._senderPropLabel.setEnabled(false);
    _infoPane._senderprop.setEditable(false);
} else {
    _infoPane._senderLabel.setEnabled(true);
    _infoPane._sender.setEditable(true);
    _infoPane._senderPropLabel.setEnabled(true);
    _infoPane._senderprop.setEditable(true);
}

        pageComplete = nextPageExists;
        return pageComplete;
    }

    private void traceMsg(String str) {
        // Both switches are compile-time false, so traceMsg prints nothing.
        boolean trace = TRACE_FLAG | TRACE_FINE_FLAG;
        if (trace) {
            System.out.println(str);
        }
    }

    public void widgetDefaultSelected(SelectionEvent e) {

    }

    public void dispose() {
        super.dispose();
    }
    public IWizardPage getNextPage()
    {
        // On failure validatePage has already shown its dialog, and returning this keeps the
        // wizard on the page.
        if ( validatePage() == true )
        {
            // Saving before looking up the next page means later pages see the values entered
            // here.
            saveDataToModel() ;
            String nextPageName = ((NewConnectionWizard)currentWizard)._pageSeq.getNextPageName(_pageName) ;
            return currentWizard.getPage(nextPageName);
        }else
            return this;
    }
    private void saveDataToModel()
    {
            // Disabled sections are not written, so values already in the model for them stay as
            // they were.
            if (_isFormatterFlagSet) {
                _connPropObj.setFormatterClass(_infoPane._formatter.getText());
                _connPropObj.setFormatterProp(_infoPane._formprop.getText());
            }
            if (_isSenderFlagSet) {
                _connPropObj.setSenderClass(_infoPane._sender.getText());
                _connPropObj.setSenderProp(_infoPane._senderprop.getText());
            }
    }
    private boolean validatePage()
    {

        // Passes as soon as one enabled section has its class name filled in, and the property
        // fields are never checked. For example, a filled formatter with a blank enabled sender
        // still passes.
        if (_isFormatterFlagSet) {
            if (isTextNonEmpty(_infoPane._formatter))
                return true ;
        }
        if (_isSenderFlagSet) {
            if(isTextNonEmpty(_infoPane._sender) && isTextNonEmpty(_infoPane._sender))
                    return true ;
        }
        String b[] = new String[1];
        b[0] = "OK";

        MessageDialog md = new MessageDialog(currentWizard.getShell(),getResourceString("wizard.newconnection.title"),
        MessageDialog.getDefaultImage(),getResourceString("wizard.custom.e1"),

                MessageDialog.ERROR, b, 1);
            // Blocking makes open wait until the user closes the error dialog before false is
            // returned.
            md.setBlockOnOpen(true);
                md.open();

        return false ;
    }

}
