package com.sybase.connector.ui.model;

/**
 * This ia a do-nothing listener, to bootstrap and recover from missing
 * listeners.
 */
public class SingletonEventListener implements EventReceiverHandler {
    
    /**
     * Created once when the class loads, so getSoleInstance never returns null.
     */
    protected static SingletonEventListener soleInstance = new SingletonEventListener();

    public static SingletonEventListener getSoleInstance() {
        return soleInstance;
    }

    /**
     * Both methods ignore the subject, so this listener receives events and does nothing with
     * them.
     */
    public void add(EventReceiver subject) {}

    public void remove(EventReceiver subject) {
        
    }
    
    
}
