/*
 * Opens the workbench property dialog for the first selected element, using an RcPropertyDialog in
 * place of the standard one. run gathers the property pages registered for the element into a
 * PropertyPageManager and shows an information message when there are none. Otherwise it creates
 * the dialog, but opens it only for a ConnectionElement, with that connection's ConnectionName
 * property in the title. getName supplies the element label used in both messages, and any
 * Throwable in run is printed and swallowed.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.properties.RcPropertyDialog;

import java.text.MessageFormat;
import java.util.Iterator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.dialogs.PropertyDialog;
import org.eclipse.ui.internal.dialogs.PropertyPageContributorManager;
import org.eclipse.ui.internal.dialogs.PropertyPageManager;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class PropertyAction extends PropertyDialogAction implements IAction{
    /**
     * Parent shell for the information message and for the property dialog.
     */
    Shell _shell;
    ISelectionProvider _provider;
    
    public PropertyAction(Shell shell, ISelectionProvider provider){
        super(shell, provider);
        _shell = shell;
        _provider = provider;
    }

    public void run(){
        try{
            PropertyPageManager pageManager = new PropertyPageManager();
            String pageId = "";
            // Only the first element of a multi-selection is used; a selected object that is not
            // IAdaptable fails this cast and ends in the catch below.
            IAdaptable element = (IAdaptable) getStructuredSelection().getFirstElement();

            if(element == null)
                return;

            // Fills pageManager with the property pages registered for this element; whether any
            // were added decides between the no-properties message and the dialog.
            PropertyPageContributorManager
                .getManager()
                .contribute(pageManager, element);

            Iterator itemsIterator =
                pageManager.getElements(0).iterator();

            String elementName = getName(element);
            if(!itemsIterator.hasNext()){
                MessageDialog
                    .openInformation(
                        _shell,
                        WorkbenchMessages.PropertyDialog_messageTitle,
                        MessageFormat.format(
                            WorkbenchMessages.PropertyDialog_noPropertyMessage,
                            elementName));
                return;
            }

            // Build the title
            String title =
                MessageFormat.format(
                    WorkbenchMessages.PropertyDialog_propertyMessage,
                    elementName);

            PropertyDialog propertyDialog =
                new RcPropertyDialog(
                    _shell,
                    pageManager,
                    getStructuredSelection());

            // create() builds the dialog shell, which must exist before the help context and the
            // title can be set through getShell().
            propertyDialog.create();
            PlatformUI.getWorkbench().getHelpSystem()
                .setHelp(
                    propertyDialog.getShell(),
                    "org.eclipse.ui.ide.project_property_dialog_action_context");

            // Only connection elements get their properties shown
            if(!(element instanceof ConnectionElement))
                return;

            String elemStr =
                (String) ((ConnectionElement) element)
                    .getPropertyValue("ConnectionName");

            ((RcPropertyDialog) propertyDialog).setElement(element);
            // The shell text is the formatted property message, one space, then the ConnectionName
            // value read above.
            propertyDialog.getShell().setText(title + " " + elemStr);
            propertyDialog.open();
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * Returns the IWorkbenchAdapter label of the element, or an empty string when it has no such
     * adapter, so the message formats never receive null.
     */
    private String getName(IAdaptable element){
        IWorkbenchAdapter adapter =
            element.getAdapter(IWorkbenchAdapter.class);
        if(adapter != null)
            return adapter.getLabel(element);
        else
            return "";
    }
}
