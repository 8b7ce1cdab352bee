package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.view.ConnectionView;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * This class implements default behavoir of refresh an ElementModel.
 * Subcalsses need to overide doRun to do more specifc things.
 */
public class RefreshAction extends BaseAction {

	/**
	 * Constructor
	 *
	 * @param id the ID of Refresh action
	 */
    public RefreshAction (String id) {
        super (id);
    }

    /**
     * Constructor
     *
     * @param view the ViewPart which the RefreshACtion applied on
     * @param actionID the ID of Refresh Action
     */
    public RefreshAction (ConnectionView view, String actionID) {
        super (view, actionID);
    }

    /**
     * Refresh a selected ElementModel, if any, by passing it to doRun.
     */
    public void run() {
        // An empty selection does nothing; otherwise only the first element is refreshed.
        if ((getViewer().getSelection()).isEmpty())
            return;
        // Cast fails with ClassCastException when the first selected item is not an ElementModel.
        doRun ((ElementModel) ((IStructuredSelection)
            getViewer().getSelection()).getFirstElement());
    }

	/**
	 * It is used to do more specifc things when do refresh action. It's called in run method.
	 * The default implementation does nothing.
	 *
	 * @param element to be refreshed
	 */
    public void doRun (ElementModel element) {
    }
}
