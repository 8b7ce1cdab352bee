package com.sybase.connector.ui.model;

import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaUtils;
import com.sybase.connector.ui.persistance.Profile;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/** TreeView model element repconnector */
public class ConnectionElement extends ElementModel {
	
    /** pool of new connections handed out by newConnection */
	protected static List newConnections = buildConnectionList();
    /** newConnection position counter */
	protected static int cursor = 0;
	/** running status for connection , "START" and "STOP"*/
	protected String status = "STOP";
	
	/** Table of property descriptors; used by property viewer. */
	protected static Vector propertyDescriptors = null;
	
    /** property key of the running status */
    private static final String STATUS = "Status";
    
	/**  temp store of new updated properties, never save to disk(end user)*/
	private Hashtable bufferedProps = new Hashtable();
    
	public ConnectionElement(String name) {
		super(name);
	}
   /**
    * newConnection, hands out the next connection from the pool, cycling round.
    */
	public static ConnectionElement newConnection() {
		// The pool starts empty because buildConnectionList adds nothing, so get(cursor) throws
		// IndexOutOfBoundsException until entries are added to newConnections.
		ConnectionElement retval =
			(ConnectionElement) newConnections.get(cursor);
		// Wraps the cursor back to 0 after the last entry. With a pool of 3 the cursor steps 0, 1,
		// 2, 0. An empty pool would make this a modulo by zero.
		cursor = ++cursor % newConnections.size();
		return retval;
	}
	/**
	 * buildConnectionList, returns pool of newConnections
	 * @return List , pool of newConnections
	 */
	protected static List buildConnectionList() {
		// Assigns the static field as well as returning it, so the field initializer and any later
		// caller share one list.
		newConnections = new ArrayList();
			 ConnectionElement[] newC = new ConnectionElement[0];	
			for (int i = 0; i < newC.length; i++)
				newConnections.add(newC[i]);
			return newConnections;
	}
	/**
	 * @see ElementModel#accept(IModelVisitor, Object)
	 */
	public void accept(IModelVisitor receiver, Object data) {
		receiver.visitRepConnector(this, data);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
    /**
     * pings connection 
     * @param mode
     * @return
     * @throws Exception
     */
   public RaStatus ping(String nodeName, String mode, Properties prop) throws Exception {
		// The login profile comes from the parent ProfileElement, so a connection with no parent
		// fails here with a NullPointerException.
		Profile profile = getLoginInfo();
		
        RaClientUtil raClientUtil =
            new RaClientUtil(
                profile.getHostname(),
                profile.getPort(),
                profile.getUsername(),
                profile.getPassword());
        // The name of this element is sent, not the nodeName argument, which is ignored.
        Vector vec = raClientUtil.ping(getName(), mode,prop);
        RaStatus ra = null;
         // Only the first RaStatus in the reply is returned and any other entries are skipped. A
         // reply with no RaStatus, including an empty one, ends in the exception below.
         for (int i = 0; i < vec.size(); i++) {
             Object obj = vec.elementAt(i);
             if (obj instanceof RaStatus) {
                 ra = (RaStatus) obj;
                 return ra;
          }
        }
        throw new Exception(getResourceString("ConnectionElement.ping.m1"));
    }
    
   /**
    * getLoginInfo , returns default connection properties
    * @see ProfileElement#getLoginInfo()
    * @return Profile
    * @throws Exception
    */
   public Profile getLoginInfo() throws Exception {
        return parent.getLoginInfo();
    }
    /**
     * updateConnection
     * 
     * @param properties
     * @return
     * @throws Exception
     */
    public RaStatus updateConnection(String nodeName, Properties prop) throws Exception {
    	Profile profile = getLoginInfo();

    	// Holds whichever property set is finally sent: the merged props when prop is null,
    	// otherwise the caller's set.
    	Properties properties=null;
    
    	RaClientUtil raClientUtil =
            new RaClientUtil(
                profile.getHostname(),
                profile.getPort(),
                profile.getUsername(),
                profile.getPassword());
    	RaStatus raStatus;
    	// With no explicit properties, the buffered per-tab edits are merged into props before
    	// sending. General props go first, because they choose the inbound and outbound types that
    	// the next two steps read.
    	if( prop == null ) {  
    		
                  modifyGeneralProps();
                  modifyInboundProps();
                  modifyOutboundProps();
                  
    		    // Plugin settings are merged only when a custom sender is chosen or the formatter
    		    // is enabled. The defaults keep a missing key from matching.
    		    if(  props.getProperty("OutboundType", "").equals("CUSTOM") 
    					|| props.getProperty("FormatterFlag", "false").equals("true") ) {
                    modifyPluginProps();
                   }
                
            // props itself is sent, so the merged values stay in the model even if the server
            // rejects them.
            properties = props;
            raStatus = raClientUtil.createConnection(getName(),properties,true);
    	}
    	else {  
            properties = prop;
    		 // Passing true as the third argument is the same in both branches. Only the property
    		 // source differs.
    		 raStatus =raClientUtil.createConnection(getName(),properties,true);
    	}
    	// status code 4: attempt to start an already running connection
    	if( raStatus.getCode() !=  RaUtils.RA_RESULT_FAILURE ) {
    		//make property take for selected inbound/outbound.
    		setProperties(properties);
    	}
        return raStatus;
       
    }
    /**
     * setProperties
     * @see ElementModel#setProperties(Properties)
     */
    public void setProperties(Properties properties) {
        // Replaces the shared static descriptor table, so every ConnectionElement shows the key
        // set of the element that was set most recently.
        super.setProperties(properties);
        Enumeration e = properties.keys();
        String key = "";
        propertyDescriptors = new Vector();
        /** set status property */
        propertyDescriptors.add(
			new TextPropertyDescriptor(STATUS,STATUS));
        while (e.hasMoreElements()) {
            key = (String) e.nextElement();
            propertyDescriptors.add(new TextPropertyDescriptor(key,key));
       
       }
       
    }
    /**
     * @see ElementModel#getPropertyDescriptors()
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Returns null until setProperties has run at least once on any instance.
        if (propertyDescriptors != null) {
            IPropertyDescriptor[] f =
                new IPropertyDescriptor[propertyDescriptors.size()];
            for (int i = 0; i < propertyDescriptors.size(); i++) {
                f[i] = (IPropertyDescriptor) propertyDescriptors.elementAt(i);
            }
            return f;
        } else {
            return (IPropertyDescriptor[]) null;
        }
    }

    /**
     * @see ElementModel#getPropertyValue(Object)
     */
    public Object getPropertyValue(Object id) {
        try {
            // A non-String id causes a ClassCastException, and null props cause a
            // NullPointerException. Both are caught, and "" is returned.
            if (getProperties().containsKey( (String) id))
                return getProperties().getProperty( (String) id);
            else if (((String) id).equals(STATUS))
                return status;
            else
                return new String("");
        } catch (Exception e) {
         }
         return new String("");
    }

    
    /**
     * @see ElementModel#setPropertyValue(Object, Object)
     */
    public void setPropertyValue(Object id, Object value) {
        // Only an edit of the name property renames the element, and then notifies listeners on
        // the tree root.
        if (id.equals(P_ELEMENT_ID)) {
            name = value.toString();
            firePropertyChange("list",getInvisibleRoot(),this);	
        }
    }
	
	/**
     * validateConnection
     * 
     * @param nodeName, node name
     * @param prop, properties properties
     * @return raStatus, status
     * @throws Exception
     */
    public RaStatus validateConnection(String nodeName, Properties prop) throws Exception{
           // Pings this connection with mode "ALL". nodeName is not forwarded.
           return ping(getName(), "ALL",prop);
    }
	
	  /**
     * createConnection
     * 
     * @param nodeName, node name
     * @param prop, user specified properties
     * @return RaStatus, status
     * @throws Exception
     */
    public RaStatus createConnection(String nodeName, Properties prop) throws Exception {
    	throw new Exception(getResourceString("not.implemented.in.connection") + "createConnection");
	}	
	  /**
     * check for connection existence
     * 
     * @param nodeName
     * @return true
     * @throws Exception if the name is null or not this connection's name
     */
    public boolean isConnectionExist(String nodeName) throws Exception {
    	 /** This is a connection term, so node names are equivalent to connection names */
    	 if((nodeName != null) && getName().equals(nodeName) ) {
    	 	return true;
    	 }
    	 throw new Exception(getResourceString("not.implemented.in.connection") + "isConnectionExist");
    }

	/**
	 * @return Table
	 */
	public Hashtable getBufferedProps() {
		return bufferedProps;
	}

	/**
	 * @param table
	 */
	public void setBufferedProps(Hashtable table) {
		bufferedProps = table;
	}

	/**
	 * @param string
	 */
	public Properties getBufferedProps(String string) {
		// The first request for GENERAL snapshots props. Later requests return the existing
		// buffered entry.
		if( string.equals("GENERAL") ) {
		     if( !bufferedProps.containsKey("GENERAL") ) {
		     	// A clone is stored so edits in the buffer do not touch props until
		     	// modifyGeneralProps copies them back.
		     	bufferedProps.put("GENERAL", props.clone() );
		     }
		 }
		return (Properties) bufferedProps.get(string);
	}

	/**
	 * @param string
	 * @param properties
	 */
	public void setBufferedProps(String string, Properties properties) {
		bufferedProps.put(string, properties);
	}

	/**
	 * Some of the general props depend upon the selected inbound or outbound.
	 * 
	 */
	protected void modifyGeneralProps(){
		// Properties.setProperty throws on null, so every key listed below must exist in the
		// buffered GENERAL set.
		Properties gp = (Properties)bufferedProps.get("GENERAL");
		if( gp!=null ) {
			
			props.setProperty("DTD_URL", gp.getProperty("DTD_URL"));
			props.setProperty("LogLevel", gp.getProperty("LogLevel"));
			props.setProperty("InboundType", gp.getProperty("InboundType"));
			props.setProperty("OutboundType", gp.getProperty("OutboundType"));
			props.setProperty("AutoStart", gp.getProperty("AutoStart"));
            props.setProperty("FormatterFlag", gp.getProperty("FormatterFlag"));
            props.setProperty("EncryptedFlag", gp.getProperty("EncryptedFlag"));
		}
	}
	/**
	 * In case of selected inbound properties mapping is done here.
	 * 
	 */
	protected void modifyInboundProps(){
		// When no type is set, the default is REPLICATION. An unknown type, or no buffered entry
		// for it, leaves props unchanged.
		String inboundtype = props.getProperty("InboundType", "REPLICATION");
		Properties ip= null;
		if(inboundtype.equals("REPLICATION") && bufferedProps.get("IN_REPLICATION")!=null ){
			ip = (Properties)bufferedProps.get("IN_REPLICATION");
		}
		else if(inboundtype.equals("JMS") && bufferedProps.get("IN_JMS")!=null  ){
			ip = (Properties)bufferedProps.get("IN_JMS");
		}
		else if(inboundtype.equals("TIBCO") && bufferedProps.get("IN_TIBCO")!=null ){
			ip = (Properties)bufferedProps.get("IN_TIBCO");
		}
		else if(inboundtype.equals("IBMMQ") && bufferedProps.get("IN_IBMMQ")!=null ){
			ip = (Properties)bufferedProps.get("IN_IBMMQ");
		}
         // Buffered keys overwrite matching keys in props, and keys only in props are kept.
         if( ip != null ) {
	    	Enumeration e = ip.keys();
	         String key = "";
	         
	             while (e.hasMoreElements()) {
	              key = (String) e.nextElement();
	              props.setProperty(key, ip.getProperty(key));
	             
	        }
         }
	}
	/**
	 * In case of selected outbound properties mapping is done here.
	 * 
	 */
	protected void modifyOutboundProps(){
		// When no type is set, the default is JMS. CUSTOM has no branch here and is handled by
		// modifyPluginProps.
		String outboundtype = props.getProperty("OutboundType", "JMS");
		Properties op= null;
		if(outboundtype.equals("JMS") && bufferedProps.get("OUT_JMS")!=null ){
			op = (Properties)bufferedProps.get("OUT_JMS");
		}
		else if(outboundtype.equals("TIBCO") && bufferedProps.get("OUT_TIBCO")!=null ){
			op = (Properties)bufferedProps.get("OUT_TIBCO");
		}
		else if(outboundtype.equals("IBMMQ") && bufferedProps.get("OUT_IBMMQ")!=null ){
			op = (Properties)bufferedProps.get("OUT_IBMMQ");
		}
		else if(outboundtype.equals("DATABASE") && bufferedProps.get("OUT_DATABASE")!=null ){
			op = (Properties)bufferedProps.get("OUT_DATABASE");
		}
			
          if( op != null ) {
    		 Enumeration e = op.keys();
	         String key = "";
	         while (e.hasMoreElements()) {
	              key = (String) e.nextElement();
	              props.setProperty(key, op.getProperty(key));
	             
	        }
          }
	}
	/**
	 * Maps plugin properties
	 * 
	 */
	protected void modifyPluginProps(){
		Properties cp= (Properties)bufferedProps.get("CUSTOM");
		if( cp != null) {
				// Requires OutboundType and FormatterFlag to be present in props, otherwise equals
				// throws a NullPointerException. Missing plugin values become "".
				if(  props.getProperty("OutboundType").equals("CUSTOM") ) {
					props.setProperty("SenderPlugin", cp.getProperty("SenderPlugin", ""));
					props.setProperty("SenderProperties", cp.getProperty("SenderProperties", ""));
				}
				if( props.getProperty("FormatterFlag").equals("true") ) {
					props.setProperty("FormatterPlugin", cp.getProperty("FormatterPlugin", ""));
					props.setProperty("FormatterProperties", cp.getProperty("FormatterProperties", ""));
				}
		}
	}
}
