/*
 * For a selected connection node, doRun only casts the element and changes nothing; AddAction.run
 * still refreshes the viewer afterwards. Other node types are ignored.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.model.ConnectionElement;
import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.view.ConnectionView;

public class EditConnAction extends AddAction {

	public EditConnAction(String s) {
		super(s);
	}
	public EditConnAction(ConnectionView view, String s) {
		super(view, s);
	}

	public void doRun(ElementModel model) {
		if(model instanceof ConnectionElement) {
			ConnectionElement cElement = (ConnectionElement)model;
	
		}
	}
}
