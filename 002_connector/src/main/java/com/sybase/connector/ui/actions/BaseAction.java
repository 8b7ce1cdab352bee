/*
 * Common base for the connection view's tree actions. It holds the view the action works on, a
 * Properties object of profile values read and written through the name, host, port, user and
 * password accessors, and the OK flag set by pressedOKButton. Subclasses pass the action to
 * dialogs and read these fields after the dialog closes.
 */
package com.sybase.connector.ui.actions;

import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.view.ConnectionView;

import java.util.Properties;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;

public class BaseAction extends Action{
	/**
	 * Keyed by ProfileName, ProfileHost, ProfilePort, ProfileUser and ProfilePass. Subclasses may
	 * replace this object entirely; the setters and getters then work on the replacement.
	 */
	Properties profile=new Properties();
	/**
	 * Starts false and changes only through pressedOKButton.
	 */
	protected boolean pressedOK=false;
	/**
	 * Null after the one-argument constructor until setView is called. getViewer and the
	 * subclasses dereference it.
	 */
	protected ConnectionView mainView;

	public BaseAction(String s) {
		super(s);
	}
	public BaseAction(ConnectionView view, String s) {
		super(s);
		mainView=view;
	}
	public void setView(ConnectionView view){
		this.mainView = view;
	}
	public ConnectionView getView(){
		return this.mainView;
	}
	public TreeViewer getViewer(){
		// Throws NullPointerException if no view has been set.
		return this.mainView.getViewer();
	}
	public void run(){
		//override
	}
	/**
	 * 
	 * @param stringKey  The property key
	 * @return  The property value
	 */
	public String getResourceString(String stringKey) {
		return RepConnectorUIPlugin.getResourceString(stringKey);
	}
	
	public void setProfileName(String s){
		profile.setProperty("ProfileName",s);
	}
	public void setProfileHost(String s){
		profile.setProperty("ProfileHost",s);
	}
	public void setProfilePort(String s){
		profile.setProperty("ProfilePort",s);
	}
	public void setProfileUser(String s){
		profile.setProperty("ProfileUser",s);
	}
	public void setProfilePass(String s){
		profile.setProperty("ProfilePass",s);
	}
	
	
	public String getProfileName(){
		return profile.getProperty("ProfileName");
	}
	public String getProfileHost(){
		return profile.getProperty("ProfileHost");
	}
	public String getProfilePort(){
		return profile.getProperty("ProfilePort");
	}
	public String getProfileUser(){
		return profile.getProperty("ProfileUser");
	}
	public String getProfilePass(){
		return profile.getProperty("ProfilePass");
	}

	/**
	 * Passed the dialog's outcome; subclasses test pressedOK right after the dialog returns.
	 */
	public void pressedOKButton(boolean pressed){
		pressedOK=pressed;
	}
}
