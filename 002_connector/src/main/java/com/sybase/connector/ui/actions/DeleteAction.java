/*
 * Template for actions on the whole tree selection. run ignores an empty selection and turns off
 * tree redraw while doRun works, so several removals repaint once. It then restores redraw and
 * refreshes.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.view.ConnectionView;

import org.eclipse.jface.viewers.IStructuredSelection;

public class DeleteAction extends BaseAction {

	public DeleteAction(String s) {
		super( s);
	}
	public DeleteAction(ConnectionView view, String s) {
		super(view, s);
	}

	public void run(){
		if(getViewer().getSelection().isEmpty()==true) 
        { return; }
		IStructuredSelection selection = (IStructuredSelection)getViewer().getSelection();
		getViewer().getTree().setRedraw(false);
		
		doRun(selection);
		getViewer().getTree().setRedraw(true);
		getViewer().refresh();
	}
	
	/**
	 * Does nothing here; subclasses override it and iterate the selection.
	 */
	public void doRun(IStructuredSelection selection) {
		
	}
		
}
