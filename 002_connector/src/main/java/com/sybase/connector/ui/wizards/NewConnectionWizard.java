/*
 * Wizard for creating a connection that registers every possible page up front. A PageSequence,
 * built on the same ConnectionPropertyObject the pages fill, decides the order in which the pages
 * are visited. Finish is allowed only on the summary page, and Back is routed through the
 * sequence.
 */
package com.sybase.connector.ui.wizards;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;

/**
 *
 * Wizard that creates a new connection.
 *
 */
public class NewConnectionWizard
    extends BaseWizard {

    private IStructuredSelection _selection;

    protected ConnectionPropertyObject _connPropObj = new ConnectionPropertyObject();

    /**
     * Relies on _connPropObj being declared and initialised first; reversing the two fields would
     * hand the sequence a null model.
     */
    protected PageSequence _pageSeq = new PageSequence(_connPropObj);

    public void init(IWorkbench workbench, IStructuredSelection selection) {

        setWindowTitle(getResourceString("wizard.newconnection.title"));

        setDefaultPageImageDescriptor(
            getImageDescriptor(getResourceString("wizard.newconnection.imageDescriptor")));

        // Stored so that addPages can hand the same selection to each page.
        this._selection = selection;
    }

    /**
     * Adding the pages to the wizard.
     */
    public void addPages() {
        // Each name must match a name used in the PageSequence arrays, because navigation finds
        // pages by name through getPage.
        addPage(new ConnectionInitPage("NewWizard", this._selection, this));
        addPage(new ConnectionGeneralWizardPage("GeneralWizard",this._selection,this));
        addPage(new RepServerInboundWizardPage("RepWizard",this._selection, this));
        addPage(new RssdWizardPage("RssdWizard", this._selection, this));
        addPage(new JmsWizardPage("JmsWizard",this._selection, this));
        addPage(new TibcoWizardPage("TibcoWizard",this._selection, this));
        addPage(new MqWizardPage("MqWizard",this._selection,this));
        addPage(new CustomWizardPage("CustomWizard",this._selection,this));
        addPage(new JdbcWizardPage("JdbcWizard",this._selection, this));
        addPage(new SummaryWizardPage("SummaryWizard",this._selection,this));
    }

    /**
     * Empty, so no page builds its controls here; JFace's WizardDialog creates a page's control
     * when that page is first shown.
     */
    public void createPageControls(Composite pageContainer) {
    }

    /**
    * Display the result information in a new window
    */
    private void resultInformation(String title , String info)
    {
        MessageDialog.openInformation(null,title,info);
    }

    /**
     * Returns a list of summary string values for the specified mapping
     * data, one per summary line.   Subclass hook to override.
     */
    public List getSummaryData() {
	    return null;
    }

    public boolean canFinish() {
        // Finish is enabled only while the summary page is showing.
        if( this.getContainer().getCurrentPage() instanceof SummaryWizardPage ) {
            return true;
        } else {
            return false;
        }
    }

    public IWizardPage getPreviousPage( IWizardPage page ) {
        // The page argument is ignored. The previous name is taken from the sequence for the
        // container's current page, and getPreviousPageName yields null on the first page.
        String pageName = this.getContainer().getCurrentPage().getName();
        return this.getPage(_pageSeq.getPreviousPageName(pageName));
    }

}
