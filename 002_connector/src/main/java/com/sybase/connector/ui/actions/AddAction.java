/*
 * Template for tree actions that act on one node. run ignores an empty selection, passes the first
 * selected element to doRun, then refreshes the viewer so that model changes show.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.model.ElementModel;
import com.sybase.connector.ui.view.ConnectionView;

import org.eclipse.jface.viewers.IStructuredSelection;

public class AddAction extends BaseAction {

	public AddAction(String s) {
		super( s);
	}
	public AddAction(ConnectionView view, String s) {
		super(view, s);
	}

	public void run(){
		if(getViewer().getSelection().isEmpty()==true) {return;}
		ElementModel model = (ElementModel)((IStructuredSelection)getViewer().getSelection()).getFirstElement();	
		doRun(model);
		getViewer().refresh();
	}
	
	/**
	 * Does nothing here. Subclasses override it and check the element's type themselves.
	 */
	public void doRun(ElementModel model) {
		
	}
		
}
