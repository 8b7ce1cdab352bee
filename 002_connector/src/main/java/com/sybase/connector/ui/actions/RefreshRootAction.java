/*
 * Redraws a profile in the viewer without contacting any server: the selected profile itself, or
 * the parent profile of any other selected element.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.model.ProfileElement;
import com.sybase.connector.ui.view.ConnectionView;

public class RefreshRootAction extends RefreshAction {

    public RefreshRootAction (String id) {
        super (id);
    }

    public RefreshRootAction(ConnectionView view, String actionID) {
        super(view, actionID);
    }

    public void doRun (ElementModel element) {
        // The wrapped ElementModel which element instance points to
        ProfileElement profileElem = null;
        // The target is always a profile, so selecting a connection redraws its whole profile.
        if (element instanceof ProfileElement) {
            profileElem = (ProfileElement)element;
        } else {
            profileElem = element.getParent();
        }
        getViewer().refresh (profileElem);
    }
}
