/*
 * Declares what the tree elements offer the views: saved and working property sets, plus server
 * calls that return an RaStatus or throw on failure.
 */
package com.sybase.connector.ui.model;

import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.ui.persistance.Profile;

import java.util.Properties;

public interface IElement {
	
		public abstract void setProperties(Properties properties);
	 
		public abstract Properties getProperties();
		
		/**
		 * ElementModel returns a new Properties defaulting to getProperties() when none is set, so
		 * edits persist only via setWorkProperties.
		 */
		public abstract Properties getWorkProperties();

		public abstract void setWorkProperties(Properties properties);   

		public RaStatus ping(String nodeName, String mode, Properties prop) throws Exception ;
		
		public RaStatus updateConnection(String nodeName, Properties prop) throws Exception ;
		
		public Profile getLoginInfo() throws Exception;
		
		public String getName();
		
		public RaStatus validateConnection(String nodeName, Properties prop) throws Exception;
		
		public RaStatus createConnection(String nodeName, Properties prop)   throws Exception ;
		
		public RaStatus getLogInfo() throws Exception;
		
		/**
		 * ConnectionElement answers true only for its own name and throws otherwise, never
		 * returning false.
		 */
		public boolean isConnectionExist(String nodeName) throws Exception;

}
