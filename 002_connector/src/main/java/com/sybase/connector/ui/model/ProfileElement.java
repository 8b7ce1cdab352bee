/*
 * Models one connection profile as a tree node whose settings live in a Properties object and
 * whose children are connection elements and nested profile folders. Children are added and
 * removed by double dispatch: add or remove calls child.accept with a shared static visitor, and
 * the child calls back visitTreeFolder or visitRepConnector, which then call
 * addFolder/addConnection or removeFolder/removeConnection on the parent. The same Properties keys
 * back the property-sheet descriptors, the getters and setters, and getLoginInfo. createConnection
 * builds a RaClientUtil from that login data and adds a matching ConnectionElement to the tree
 * unless the server reports failure.
 */
package com.sybase.connector.ui.model;

import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;
import com.sybase.connector.ui.persistance.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * ProfileElement contains list of Connection element The Profile contains Hostname,
 * Port number, Username
 */
public class ProfileElement extends ElementModel {
    /**
     * Both lists are counted by size(), which covers direct children only; folders receives
     * ProfileElements through addFolder and connections receives ConnectionElements through
     * addConnection.
     */
    protected List folders;
    protected List connections;
    /**
     * The two visitors hold no state, so one static instance of each is shared by every
     * ProfileElement.
     */
    private static IModelVisitor adder = new Adder();
    private static IModelVisitor remover = new Remover();
    private ListenerList propertyChangeListeners = new ListenerList();
    
    /**
     * These key strings match the keys that ProfileXMLHandler.getDefaultProfile writes, so a
     * loaded profile can be read through these constants.
     */
    public static final String P_PROFILENAME                  = "ProfileName";
    public static final String P_PROFILENAME_DEFAULT_VALUE    = "localhost:8000";
        
    public static final String P_HOSTNAME                  = "ProfileHost";
    public static final String P_HOSTNAME_DEFAULT_VALUE    = "localhost";
    
    public static final String P_PORTNUMBER                   = "ProfilePort";
    public static final String P_PORTNUMBER_DEFAULT_VALUE     = "8000";
    
    public static final String P_USERNAME                     = "ProfileUser";
    public static final String P_USERNAME_DEFAULT_VALUE       = "repraadmin";
    
    public static final String P_STATUS                       = "ProfileStatus";
    public static final String P_STATUS_DEFAULT_VALUE         = "Not Connected";
    
    
    /**
     * Each descriptor uses its key as both id and display label, and getPropertyValue answers
     * exactly these five ids.
     */
    protected static final IPropertyDescriptor propertyDescriptors[] = new IPropertyDescriptor[] {

    	new TextPropertyDescriptor(P_PROFILENAME,P_PROFILENAME),
    	
    	new TextPropertyDescriptor(P_HOSTNAME,P_HOSTNAME),
    	
		new TextPropertyDescriptor(P_PORTNUMBER,P_PORTNUMBER),
		
		new TextPropertyDescriptor(P_USERNAME,P_USERNAME),
   		
   		new TextPropertyDescriptor(P_STATUS,P_STATUS)
    };

    /**
     * The constructor or setProfile stores the caller's Properties reference rather than a copy,
     * so later setters change the caller's object too.
     */
    Properties profile = new Properties();

    public ProfileElement() {
        super();        
        folders = new ArrayList();
        connections = new ArrayList();

    }
    /**
     * This constructor does not chain to this(), so it creates the lists itself; name is null when
     * the Properties lack ProfileName.
     */
    public ProfileElement(Properties p) {        
        this.profile = p;        
	    this.name=p.getProperty(P_PROFILENAME);	   
	    folders = new ArrayList();
	    connections = new ArrayList();

    }
    /**
     * Construct a blank ProfileElement given the name.
     * 
     * @param name
     */
    public ProfileElement(String name) {
        // Chaining to the no-arg constructor is what creates the two child lists before the name
        // is set.
        this();
        this.name = name;
    }

    public List getFolders() {
        return folders;
    }

    protected void addFolder(ProfileElement folder) {
        folders.add(folder);
        folder.parent = this;
        fireAdd(folder);
    }

    /**
     * A second connection with a name already in the list is silently ignored, so the first
     * element for that name stays in the tree.
     */
    protected void addConnection(ConnectionElement Connection) {

        // Search all children in this level for existing name.
        if (getConnection(Connection.getName()) != null) {
            return;
        }

        connections.add(Connection);
        Connection.parent = this;
        fireAdd(Connection);
    }

   
	
	public List getConnections() {
	        return connections;
    }

    
    /**
     * Remove a child element from this elementModel.
     * 
     * @param child
     */
    public void remove(ElementModel child) {
        child.accept(remover, this);
    }
    
    protected void removeConnection(ConnectionElement connection) {
        
        connections.remove(connection);
        // The removed element is given the SingletonEventListener, whose add and remove do
        // nothing.
        connection.addListener(SingletonEventListener
                    .getSoleInstance());
        fireRemove(connection); 
        
    }
    
    /**
     * Remove all connections from this profile.
     */
    public void removeAll() {

        while (connections.size() != 0) {

            // Each pass pops the last entry and then routes it through remove; for three
            // connections, indexes 2, 1 and 0 go in turn, and removeConnection still attaches the
            // listener and calls fireRemove even though the element is already out of the list.
            remove((ConnectionElement) connections
                    .remove(connections.size() - 1));
            
        }
    }
    
    
    protected void removeFolder(ProfileElement folder) {
        
        folders.remove(folder);
        folder.addListener(SingletonEventListener
                    .getSoleInstance());
        fireRemove(folder);
        
    }

    
    /**
     * Add an elementModel to this treefolder
     * 
     * @param child
     */
    public void add(ElementModel child) {
        child.accept(adder, this);
    }
    /**
     * Linear scan that returns the first child whose name equals the argument; a null name never
     * matches, so the result is null.
     */
    public IElement getConnection(String name) {
        for (int i = 0; i < connections.size(); i++) {
            ElementModel connection = (ElementModel) connections
                    .get(i);
            if(name!=null)
            if (connection.getName().equals(name)) {
                return connection;
            }
        }

        return null;
    }
    

    /**
     * returns the size of this folder , by adding children connector files and
     * subfolders
     */
    public int size() {
        return getConnections().size() + getFolders().size();

    }

    /**
     * Call accept on the specified visitor for a <code>TreeFolder</code>.
     * 
     * @param visitor
     *            the specified visitor
     * @param parent
     *            the parent for the specified visitor
     */
    public void accept(IModelVisitor visitor, Object parent) {
        // A profile reports itself as a folder, so visitors treat it through visitTreeFolder.
        visitor.visitTreeFolder(this, parent);
    }

    /**
     * Both visit methods cast parent to ProfileElement, so a parent of any other type ends in a
     * ClassCastException.
     */
    private static class Adder implements IModelVisitor {

        public Adder() {}

        public void visitTreeFolder(ProfileElement treeFolder, Object parent) {
            ((ProfileElement) parent).addFolder(treeFolder);
        }

        public void visitRepConnector(ConnectionElement treeConnector, Object parent) {
            ((ProfileElement) parent).addConnection(treeConnector);
        }

    }
    
    
    
    private static class Remover implements IModelVisitor {

        public Remover() {}
        /**
         * The folder receives the listener here after removeFolder has already attached it once.
         */
        public void visitTreeFolder(ProfileElement treeFolder, Object parent) {
            ((ProfileElement) parent).removeFolder(treeFolder);
            treeFolder.addListener(SingletonEventListener
                    .getSoleInstance());
        }
     
        public void visitRepConnector(ConnectionElement treeConnector, Object parent) {
            ((ProfileElement) parent).removeConnection(treeConnector);

        }

    }
    /**
     * Return <code>IPropertyDescriptors</code> for this Connection.
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        return propertyDescriptors;
    }

    /**
     * Set the value of the property with specified value associated with
     * corresponding property Id.
     * 
     * @param value
     * @param id
     */
    public void setPropertyValue(Object id, Object value) {
            
        // Only the profile-name id is handled, and it changes the name field but not the
        // ProfileName entry in the Properties; any other id is ignored.
        if (id.equals(P_PROFILENAME)) {
            this.name = value.toString();
            firePropertyChange("list", this.getInvisibleRoot(), this);
        }
    }

    
    
    
    /**
     * A missing key yields an empty string, except status, which falls back to "Not Connected"; an
     * unknown id gives "", and a null id throws inside the try and also gives "".
     */
    public Object getPropertyValue(Object id) {

        try {
            if (id.equals(P_PROFILENAME))
                return profile.getProperty(P_PROFILENAME,"");
            else if (id.equals(P_HOSTNAME))            
               return profile.getProperty(P_HOSTNAME,"");
            else if (id.equals(P_PORTNUMBER))
               return profile.getProperty(P_PORTNUMBER,"");
            else if (id.equals(P_USERNAME))
                return profile.getProperty(P_USERNAME,"");
            else if (id.equals(P_STATUS))
                return profile.getProperty(P_STATUS,P_STATUS_DEFAULT_VALUE);
            
            return "";
        } catch (Exception e) {
            return "";
        }

    }
    
    
    public Properties getProfile() {
        return profile;
    }

    public void setProfile(Properties profile) {
        this.profile = profile;
    }
    
    /**
     * Keeps the Properties entry and the name field in step, unlike setProfileName, which writes
     * only the Properties.
     */
    public void setName(String name) {
       
        profile.setProperty(P_PROFILENAME, name);
        this.name = name;
    }
    
    public String getProfileName() {
        return profile.getProperty(P_PROFILENAME);
    }
    
    public String getProfileHost() {
        return profile.getProperty(P_HOSTNAME);
    }
    
    public String getProfilePort() {
        return profile.getProperty(P_PORTNUMBER);
    }
    
    
    public String getProfileUser() {
        return profile.getProperty(P_USERNAME);
    }
    
    /**
     * The password key has no constant; when it is absent the getter returns an empty string,
     * unlike the name, host, port and user getters, which return null.
     */
    public String getProfilePass() {
        return profile.getProperty("ProfilePass","");
    }
    
    public String getProfileStatus() {
        return profile.getProperty(P_STATUS,"");
    }
   
    
    
    
    public void setProfileName(String name) {
        profile.setProperty(P_PROFILENAME, name);        
    }
    
    public void setProfileHost(String Hostname) {
        profile.setProperty(P_HOSTNAME, Hostname);
        
    }
    
    public void setProfilePort(String port) {
        profile.setProperty(P_PORTNUMBER, port);
        
    }
    
    public void setProfileUser(String username) {
        profile.setProperty(P_USERNAME, username);
        
    }
    
    
    public void setProfilePass(String password) {
    	profile.setProperty("ProfilePass", password);
        
    }
    public void setProfileStatus(String status) {
    	profile.setProperty(P_STATUS, status);
        
    }
    
    
    
    /**
     * Copies name, host, port, user and password, but not status; a key that is absent arrives in
     * the Profile as null.
     */
    public Profile getLoginInfo() throws Exception {
    	Profile profileLoginInfo = new Profile();
    	profileLoginInfo.setName(getProfileName());
    	profileLoginInfo.setHostname(getProfileHost());
    	profileLoginInfo.setPort(getProfilePort());
    	profileLoginInfo.setUsername(getProfileUser());
    	profileLoginInfo.setPassword(getProfilePass());
    	return profileLoginInfo;
    }
    
    
    
    /**
     * The lookup goes by name; when no ConnectionElement carries that name, a resource-string
     * message is thrown instead of returning a status.
     */
    public RaStatus updateConnection(String name, Properties p) throws Exception {
    	IElement model = getConnection(name);
        RaStatus raStatus = null;
        if(model instanceof ConnectionElement) {
        	ConnectionElement repraModel = (ConnectionElement)model;
        	raStatus = repraModel.updateConnection(name,p);
        }
        else {
        	throw new Exception(getResourceString("ProfileElement.updateConnection.m1"));	
        }
        return raStatus;
    }
    
    /**
     * Delegates to ping with the "ALL" selector and the candidate properties, without changing the
     * tree.
     */
    public RaStatus validateConnection(String name, Properties p) throws Exception {
    	// ping --> Validate the connection with the added properties
    	return ping(name,"ALL",p);
    }
        
    public RaStatus createConnection(String name, Properties p) throws Exception {
    	Profile profile = getLoginInfo();
    	// The client is built from this profile's stored host, port, user and password, so a blank
    	// password is passed as given.
    	RaClientUtil raClientUtil = new RaClientUtil(profile.getHostname(),profile.getPort(),profile.getUsername(),profile.getPassword()); 
    	RaStatus raStatus = raClientUtil.createConnection(name,p,false);
        // Add the new connection to the tree unless the server returned status code 4
        if(raStatus.getCode() != RaUtils.RA_RESULT_FAILURE) {
        	ConnectionElement repraModel = new ConnectionElement(name);
        	repraModel.setProperties(p);
        	add(repraModel);
        }
        return raStatus;
    }
    
    /**
     * True exactly when getConnection finds a direct child with this name; a null name gives
     * false.
     */
    public boolean isConnectionExist(String name) throws Exception {
    	boolean isExist = false;
    	IElement model = getConnection(name);
        if(null != model )
        	isExist = true;
        return isExist;
    }
}
