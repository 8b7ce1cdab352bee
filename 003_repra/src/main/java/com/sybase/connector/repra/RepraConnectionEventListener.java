package com.sybase.connector.repra;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Vector;

import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ManagedConnection;

/**
 * This class is responsible for providing implementation for
 * ConnectionEventListener. Any events, such as transaction started/committed/rolledback,
 * connection closed, error occurred,
 * are forwarded to the registered listeners. 
 * 
 *  
 */
public class RepraConnectionEventListener implements ConnectionEventListener {
  private static RaLogger _log = null;

  private Vector _connEventListeners = new Vector();

  private ManagedConnection _mConn;

  /**
   * The factory fetched here is not kept; the constructor only stores the managed connection that
   * becomes the source of every event.
   */
  public RepraConnectionEventListener(ManagedConnection mConn) {
    _mConn = mConn;
    RepraManagedConnectionFactory mcf = (RepraManagedConnectionFactory) ((RepraManagedConnection) _mConn)
        .getManagedConnectionFactory();
  }
  /**
   * This method is responsible for setting an instance of Logging for
   * potential logging use.
   * This is passed by implementer of RepraConnectionFactory interface.
   * 
   * @param log A logging object, which is initialized before
   * RepraConnectionFactory gets instantiated
   * @see RaLogger  
   * @see RepraConnectionFactory  
   * 
   *  
   */
  public void setLogger(RaLogger log) {
    // The logger is static and set once: later calls are ignored, so every instance logs through
    // the first logger given.
    if (_log == null) _log = log;
  }

  /**
   * Works on a clone of the listener list, so listeners added or removed during dispatch do not
   * disturb the loop.
   */
  public void sendEvent(int eventType, Exception ex, Object connHandler) {
    Vector aCloned = (Vector) _connEventListeners.clone();
    ConnectionEvent connEvent = null;
    if (ex == null)
      connEvent = new ConnectionEvent(_mConn, eventType);
    else connEvent = new ConnectionEvent(_mConn, eventType, ex);
    if (connHandler != null) connEvent.setConnectionHandle(connHandler);

    for (int i = 0, size = aCloned.size(); i < size; i++) {
      ConnectionEventListener listener = (ConnectionEventListener) aCloned.elementAt(i);
      if (eventType == ConnectionEvent.CONNECTION_CLOSED) {
        listener.connectionClosed(connEvent);
      } else if (eventType == ConnectionEvent.LOCAL_TRANSACTION_STARTED) {
        listener.localTransactionStarted(connEvent);
      } else if (eventType == ConnectionEvent.LOCAL_TRANSACTION_COMMITTED) {
        listener.localTransactionCommitted(connEvent);
      } else if (eventType == ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK) {
        listener.localTransactionRolledback(connEvent);
      } else if (eventType == ConnectionEvent.CONNECTION_ERROR_OCCURRED) {
        listener.connectionErrorOccurred(connEvent);
      } else {
        Exception ilex = new IllegalArgumentException(_log.getResourceBundle().getString(
            "RepraConnectionEventListener.m2") + eventType);
        String[] params = { Integer.toString(eventType) };
        _log.error("RepraConnectionEventListener.m2", params, ilex);
      }
    }

  }

  public void addConnectorListener(ConnectionEventListener listener) {
    _connEventListeners.addElement(listener);
  }

  public void removeConnectorListener(ConnectionEventListener listener) {
    _connEventListeners.removeElement(listener);
  }
  
  /**
   * Close events from outside are ignored; only errors and transaction events are forwarded.
   */
  public void connectionClosed(ConnectionEvent connEvent) {
  }

  public void connectionErrorOccurred(ConnectionEvent event) {
    sendEvent(ConnectionEvent.CONNECTION_ERROR_OCCURRED, event.getException(), null);
  }

  /**
   * This method is responsible for capturing events related to transaction
   * started.
   * 
   * @param event
   * +  ConnectionEvent
   * @see ConnectionEvent  
   * 
   *  
   */
  public void localTransactionStarted(ConnectionEvent event) {
    // Forwards the transaction-started event to each registered listener.
    sendEvent(ConnectionEvent.LOCAL_TRANSACTION_STARTED, event.getException(), null);
  }

  /**
   * This method is responsible for capturing events related to transaction
   * commited.
   * 
   * @param event
   * +  ConnectionEvent
   *  
   */
  public void localTransactionCommitted(ConnectionEvent event) {
    sendEvent(ConnectionEvent.LOCAL_TRANSACTION_COMMITTED,
        event.getException(), null);
  }

  /**
   * This method is responsible for capturing events related to transaction
   * rolledback.
   * 
   * @param event
   * +  ConnectionEvent
   * @see ConnectionEvent  
   *  
   */
  public void localTransactionRolledback(ConnectionEvent event) {
    sendEvent(ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK,
        event.getException(), null);
  }

}
