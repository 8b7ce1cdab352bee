package com.sybase.connector.ui.model;

import com.sybase.connector.repra.util.RaClientUtil;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.ui.RepConnectorUIPlugin;
import com.sybase.connector.ui.persistance.Profile;

import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Base class for the tree view model elements. The model object is very generic,
 * holding data and providing a generic way to store/retrieve that data. <br>
 * 
 */
/** TreeView model element */
public abstract class ElementModel implements ISelection, IPropertySource, IAdaptable,IElement{
	/** parent node of type ProfileElement */
	protected ProfileElement parent;
	/** name of element */
	protected String name;
	/** user entered properties (end user) */
	protected Properties props = null;
	/** UI work value holder */
	protected Properties workProps = null;
	/** event/property change listener */
	protected EventReceiverHandler listener = SingletonEventListener.getSoleInstance();
    /** property change listeners */
	private ListenerList propertyChangeListeners = new ListenerList();
	/* PROPERTY CONSTANTS */
	/** Constant for propertyname (element name) */
	public static final String P_ELEMENT_ID = "ConnectionName";
	/** Constant for propertyname (element selection) */
	public static final String P_ELEMENT_DISPLAY_NAME = "name";
	/** Constant for propertyname (element profileID) */
	public static final String P_ELEMENT_ID2 = "ConnectionID";
	/** Constant for propertyname (element selection) */
	public static final String P_ELEMENT_DISPLAY_ID = "id";

	/** Table of property descriptors; used by property viewer. */
	protected static final IPropertyDescriptor propertyDescriptors[] = {
			new TextPropertyDescriptor(P_ELEMENT_ID,
					P_ELEMENT_DISPLAY_NAME), new TextPropertyDescriptor(P_ELEMENT_ID2,
					P_ELEMENT_DISPLAY_ID) };
	
	public ElementModel() {
	}

	/**
	 * fireAdd, add eventReceiver to listener
	 * @param receiver, IModelVisitor
	 */
	protected void fireAdd(Object receiver) {
		listener.add(new EventReceiver(receiver));
	}
    
    /**
     * fireRemove, remove eventReceiver from listener
     * @param receiver, IModelVisitor
     */
	protected void fireRemove(Object receiver) {
		listener.remove(new EventReceiver(receiver));
	}

	/**
	 * @returns ProfileElement {@link ProfileElement}
	 */
	public ProfileElement getParent() {
		return parent;
	}
	public abstract void accept(IModelVisitor receiver,  Object array);

	/**
	 * @param string
	 */
	public void setName(String string) {
		name = string;
	}
  /**
   * returns name of ElementModel
   * @return String 
   */
	public String getName() {
		return name;
	}
	/**
	 * setProperties
	 * @param properties, Properties
	 */
	public void setProperties(Properties properties) {
		props = properties;
	}

	public Properties getProperties() {
		return props;
	}
	/** 
	 * UI only!, uses props as default if no work properties are set.
	 * @return
	 */
	public Properties getWorkProperties() {
		if( workProps!=null) {
			return workProps;
		} else {
			// The result is a fresh Properties backed by props as its defaults. Writes to it are
			// not kept unless they are passed to setWorkProperties.
			return new Properties(props);
		}
	}
    /** 
     * UI only! merge props in default workprops
     * @param properties
     */
	public void setWorkProperties(Properties properties) {
		// The first call wraps the given set as defaults. Later calls copy entries in as direct
		// values, and those win over the defaults.
		if ( workProps == null ) workProps = new Properties(properties);
		else workProps.putAll(properties);
	}
	/** 
	 *@param  handler 
	 */
	public void addListener(EventReceiverHandler handler) {
		listener = handler;
	}
     /** 
      *  @param string name 
      */
	public ElementModel(String string) {
		name = string;
	}
    /**
     * @param string name
     * @param props properties
     */
	public ElementModel(String string, Properties props) {
		name = string;
		this.props = props;
	}
	/** 
	*  @param handler 
	*/
	public void removeListener(EventReceiverHandler handler) {
		// Removing the current handler falls back to the shared singleton, so listener is never
		// left null.
		if ( listener.equals(handler)) {
			listener = SingletonEventListener.getSoleInstance();
		}
	}
    /** 
     * @return name
     */
	public String getTitle() {
		return name;
	}
    /**
     * @return boolean default false
     */ 
	public boolean isEmpty() {
		return false;
	}
/**
 * Returns the string value of the named resource from the keyed resource bundle.
 * @see RepConnectorUIPlugin#getResourceString(String)
 * @param string 
 * @return value key/value pair
 */
	public static String getResourceString(String string) {
		return RepConnectorUIPlugin.getResourceString(string);
	}
	
	/**
	 * 
	 * @param listener
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		propertyChangeListeners.add(listener);
	}
	
    /**
     * 
     * @param propertyName
     * @param oldValue
     * @param newValue
     */
	public void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
		final PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
		Display display = Display.getDefault();
		// syncExec blocks the caller until the listeners have run on the UI thread. Calling it
		// from a thread that the UI thread is waiting on would deadlock.
		display.syncExec(new Runnable(){
			    /**
                 * @see java.lang.Runnable#run()
                 */
				public void run() {
					// Takes a snapshot of the listeners, so listeners added or removed during
					// dispatch do not affect this round.
					Object[] listeners = propertyChangeListeners.getListeners();
					for (int i = 0; i < listeners.length; i++) {
						((IPropertyChangeListener) listeners[i]).propertyChange(event);
					}
				}
			});
		}

	
    /**
     *  returns propertyDescriptors
     * @return IPropertyDescriptor
     */ 
	public IPropertyDescriptor[] getPropertyDescriptors(){
		return propertyDescriptors;
	}
	
	/**
	 * 
	 * 
	 * @param listener
	 */
	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		propertyChangeListeners.remove(listener);
	}
    /**
     *  id 
     */ 
	public Object getPropertyValue(Object id){
		if (id.equals(P_ELEMENT_ID)) { return name;
		} else if (id.equals(P_ELEMENT_ID2)) {return new String("99");
		} else return new String("");
	}
    /**
     *  id , default false
     */ 
	public boolean isPropertySet(Object id){
		return false;
	}
    /**
     * getEditableValue, returns this element
     */ 
	public Object getEditableValue(){
		return this;
	}
    /**
     *  id
     */ 
	public void resetPropertyValue(Object id){
		
	}
	/**
	 * 
	 * @param id
	 * @param value
	 */
	public void setPropertyValue(Object id, Object value){
		if (id.equals(P_ELEMENT_ID)) {
			name = value.toString();
			firePropertyChange("list",getInvisibleRoot(),this);
		}
	}
    /**
     * getAdapter, {@link IAdaptable} supported types
     * @param adapter
     * @return Object type
     */
	public Object getAdapter(Class adapter) {
		/** no adaptable types */
		return null;
	}
    /**
     * walks up from the parent to the root
     * @return the absolute root element. 
     */
	protected ElementModel getInvisibleRoot() {
		// Precondition: parent is non-null, or the loop throws. Returns the topmost ancestor, the
		// first one whose getParent is null.
		ElementModel root = null;
		ElementModel parent = this.parent;
		while (true) {
			root = parent.getParent();
			if (root == null) {
				break;
			}
			parent = root;
		}
		return parent;
	}

    /**
     * pings connection 
     * @param mode
     * @return status see {@link RaStatus}
     * @throws Exception
     */
   public RaStatus ping(String nodeName, String mode, Properties prop) throws Exception {
		Profile profile = getLoginInfo();
		
        RaClientUtil raClientUtil =
            new RaClientUtil(
                profile.getHostname(),
                profile.getPort(),
                profile.getUsername(),
                profile.getPassword());
        // A pane that sends no connection name pings under this element's name.
        Vector vec = raClientUtil.ping(nodeName != null ? nodeName : getName(), mode,prop);
        RaStatus ra = null;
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
	 * @return status see {@link RaStatus}
	 * @throws Exception
	 */
	public RaStatus getLogInfo() throws Exception {
		Profile profile = getLoginInfo();
		RaClientUtil raClientUtil =
			new RaClientUtil(
				profile.getHostname(),
				profile.getPort(),
				profile.getUsername(),
				profile.getPassword());
				
		// Requests the log for this element's own name.
		return raClientUtil.getLogInfo(name);
	}
}
