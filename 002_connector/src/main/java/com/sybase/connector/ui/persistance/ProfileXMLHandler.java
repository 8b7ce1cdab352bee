/*
 * Keeps every connection profile as a Properties object in a Hashtable keyed by ProfileName and
 * persists the whole table to one XML file through java.beans encoding. getInstance creates the
 * single instance on first call and loads the file; each add, modify, remove, rename or save-as
 * changes the table and then calls refreshXML, which writes the table and reloads it. Passwords
 * are blanked both in the written file and in the table after every load, so after any store or
 * reload the in-memory profiles carry an empty ProfilePass. When the file cannot be read, the
 * table falls back to one default profile.
 */
package com.sybase.connector.ui.persistance;

import com.sybase.connector.ui.ProfileDirectory;
import com.sybase.connector.ui.RepConnectorUIPlugin;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This is a Singleton class to handle all the profiles.
 * This is going to maintain a hashtable of availble profiles. 
 * Each profile is a Properties object 
 *
 * 
 */
public class ProfileXMLHandler {
	
	/**
	 * This table is replaced wholesale on every load, so references from an earlier getProfile no
	 * longer point into it afterwards.
	 */
	Hashtable table = new Hashtable();
	/**
	 * The file path is fixed once, when the instance is created.
	 */
	String _filename = ProfileDirectory.getInstance().getProfile();
	FileInputStream fin = null;
	XMLDecoder decoder = null;
	FileOutputStream fout = null;
	XMLEncoder encoder = null;
	
	private static ProfileXMLHandler xmlHandler = null;
		
	/**
	 * A failed first load is only printed, so callers still receive the instance, holding whatever
	 * loadXML put into the table.
	 */
	public static ProfileXMLHandler getInstance() {
		if(xmlHandler == null) {
			xmlHandler = new ProfileXMLHandler();
			try {
				xmlHandler.loadXML();
			}catch(Exception e) { 
				e.printStackTrace();
			}
		}
		return xmlHandler;
	}
	
	private ProfileXMLHandler() {	}
	
	public void addProfile(Properties profile) throws Exception {
		if(!hasProfile(profile.getProperty("ProfileName")))
		{
		    // The key is the ProfileName value; a profile whose name already exists is rejected
		    // with the name appended to the message.
		    table.put(profile.getProperty("ProfileName"),profile);
		    refreshXML(); // store the new profile in the XML		    
		}
		else {
			throw new Exception(RepConnectorUIPlugin
                    .getResourceString("ProfileXMLHandler.addProfile.m1")+profile.getProperty("ProfileName"));
		}
	}
	
	public Properties getProfile(String name) throws Exception {
		if(hasProfile(name))
		{
		  return (Properties)table.get(name);		  
		}
		else {
			throw new Exception(RepConnectorUIPlugin
                    .getResourceString("ProfileXMLHandler.getProfile.m1")+name);
		}
				
	}
	
		
	public void modifyProfile(Properties Profile) throws Exception {
		if(hasProfile(Profile.getProperty("ProfileName"))) 
		{
		 table.put(Profile.getProperty("ProfileName"),Profile);
		 refreshXML();
		} 
		else {
			throw new Exception(RepConnectorUIPlugin
                    .getResourceString("ProfileXMLHandler.modifyProfile.m1")+Profile.getProperty("ProfileName"));
		}
		
	}
	
	public void removeProfile(String profilename) throws Exception {
		if(hasProfile(profilename)) 
		{
		 table.remove(profilename);
		 refreshXML();
		} else {
		      throw new Exception(RepConnectorUIPlugin
                    .getResourceString("ProfileXMLHandler.removeProfile.m1")+profilename);
		}
		
	}
	
	public void renameProfile(String oldname,String newname) throws Exception {
		if(hasProfile(oldname))
		{
			if(!hasProfile(newname)) {
			// The same Properties object moves to the new key with its ProfileName updated, so a
			// rename that finds newname taken leaves the table unchanged.
			Properties Profile= (Properties)table.remove(oldname);
			Profile.setProperty("ProfileName",newname);
			table.put(newname,Profile);			
			refreshXML();
			}
			else {
				throw new Exception(RepConnectorUIPlugin
                        .getResourceString("ProfileXMLHandler.renameProfile.m1")+newname);
			}
		} else {
			throw new Exception(RepConnectorUIPlugin
                    .getResourceString("ProfileXMLHandler.renameProfile.m2")+oldname);
		}
				
	}
	
	
	
	public void saveAsProfile(String oldname,String newname) throws Exception {
		if(hasProfile(oldname))
		{
			if(!hasProfile(newname)) {
			// copy, so the original profile keeps its own name
			Properties Profile= (Properties)((Properties)table.get(oldname)).clone();
			Profile.setProperty("ProfileName",newname);
			table.put(newname,Profile);			
			refreshXML();
			}
			else {
				throw new Exception(RepConnectorUIPlugin
                        .getResourceString("ProfileXMLHandler.saveAsProfile.m1")+newname);
			}
		} else {
			throw new Exception(RepConnectorUIPlugin
                    .getResourceString("ProfileXMLHandler.saveAsProfile.m2")+oldname);
		}
				
	}
	
	
	
	public boolean hasProfile(String name) {
		
		return table.containsKey(name);
		
	}
	
	
	public synchronized Hashtable loadXML() throws Exception {
		try {

            @SuppressWarnings("unused")
			File file= new File(_filename);
			fin = new FileInputStream(_filename);
			decoder = new XMLDecoder(fin);
			// everytime we load the hashtbl...set the password to blank
			table =(Hashtable) decoder.readObject();
			decoder.close();
			fin.close();
			String currentkey="";
			Properties currentProperties=null;
			
			Enumeration keys = table.keys();
			
			while (keys.hasMoreElements()) {
				
				currentkey = (String)keys.nextElement();
				
				// Each entry is replaced by a clone whose password is blank, so the decoded
				// objects are not handed out.
				currentProperties = (Properties)( (Properties) table.get(currentkey)).clone();
				currentProperties.setProperty("ProfilePass","");
								
				table.put(currentkey,currentProperties);
			}

			
		} catch(Exception e) {
			e.printStackTrace();
			// Fallback path: addProfile stores the default profile and calls refreshXML; if that
			// write throws its RuntimeException, the default stays in memory only.
			table =  new Hashtable();
			try {
				addProfile(getDefaultProfile());
			} catch(RuntimeException notSaved) {
				// the default profile is kept in memory when it cannot be written
			}
		}		

		return table;		
	}
	
	public Properties getDefaultProfile()
	{
		Properties p = new Properties();
		p.setProperty("ProfileName","localhost:8000");
		p.setProperty("ProfileHost","localhost");
		p.setProperty("ProfilePort","8000");
		p.setProperty("ProfileUser","repraadmin");
		p.setProperty("ProfilePass","");
		p.setProperty("ProfileStatus","Not Connected");	    
		return p;
	}
	
	public synchronized Vector getProfiles() throws Exception {
		// The reload means the result reflects the file, with blank passwords, rather than unsaved
		// in-memory changes.
		loadXML();
		Vector v = new Vector();
		String currentkey="";
		Properties currentProperties=null;
		Enumeration keys = table.keys();
				
		while (keys.hasMoreElements()) {
			currentkey = (String)keys.nextElement();
			currentProperties = (Properties)table.get(currentkey);
			v.add(currentProperties);
		}		
		
		return v;
	}	
	
	
	/**
	 * Also reloads before counting, and reports 0 when that fails.
	 */
	public synchronized int size() {
		try {
			loadXML();
			return table.size();
		}catch(Exception e) {
			return 0;
		}
	}
	
	
	public synchronized void refreshXML() {
		try {

            @SuppressWarnings("unused")
			File file= new File(_filename);			
			fout = new FileOutputStream(_filename);
			encoder = new XMLEncoder(fout);
			Hashtable nooftable =new Hashtable();
			Properties currentProperties=null;
			String currentkey="";
			Enumeration keys = table.keys();
			
			while (keys.hasMoreElements()) {
				
				currentkey = (String)keys.nextElement();
				// Passwords are blanked on clones, so the live table is not altered before
				// writing.
				currentProperties = (Properties)( (Properties) table.get(currentkey)).clone();
				currentProperties.setProperty("ProfilePass","");
				nooftable.put(currentkey,currentProperties);
				
			}
			
			encoder.writeObject(nooftable);
			encoder.flush();
			encoder.close();
			fout.flush();
			fout.close();
			// Reloading after the write replaces the table with what was just stored; a write
			// failure is printed and rethrown unchecked.
			loadXML();
		}catch(Exception e) { e.printStackTrace(); throw new RuntimeException(e);}
	}
	

}
