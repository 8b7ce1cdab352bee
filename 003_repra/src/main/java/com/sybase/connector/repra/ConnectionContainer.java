package com.sybase.connector.repra;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.resource.cci.Connection;

/**
 * This class is responsible for maintaining a hashtable containing all
 * RepraConnection instances as well as hashtable for every RepraConnection
 * instance's Thread(s).
 * 
 * This is a singleton class. The singleton design princple is used for this
 * class. All of its methods are public as to provide programmatic access for
 * application users.
 * 
 */
public class ConnectionContainer {

  private static ConnectionContainer _container;

  private static Hashtable _threadSet              = (Hashtable) null;

  public static Hashtable  _connectionSet          = (Hashtable) null;

  public static Properties _controlCommands        = null;

  private static RaLogger  _log;

  private static Object    _lockThread             = new Object();

  private static Object    _lockConnection         = new Object();

  private ConnectionContainer() {
    _log = new RaLogger(0);
  
  }

  public static ConnectionContainer getInstance() {
    if (_container == null) {
      _container = new ConnectionContainer();
      _container._connectionSet = new Hashtable();
      _container._threadSet = new Hashtable();
      _container._controlCommands = new Properties();
    }

    return _container;
  }

  public Object clone() throws CloneNotSupportedException {
    throw new CloneNotSupportedException();
  }

  /**
   * Names are unique: a second registration under an existing name is rejected with an exception
   * and the first connection is kept.
   */
  public void setConnection(String name, Connection conn) throws Exception {
    synchronized (_lockConnection) {
      if (_connectionSet.containsKey(name) != true) {
        _connectionSet.put(name, conn);
      } else {
        throw new Exception(_log.getResourceBundle().getString(
            "ConnectionConatiner.setConnection.m1"));
      }
    }
  }

  public Connection getConnection(String name) throws Exception {
    synchronized (_lockConnection) {
      return (Connection) _connectionSet.get(name);
    }
  }

  /**
   * Returns null, not an empty vector, when no thread was ever registered under the name.
   */
  public Vector getThreadVector(String name) throws Exception {
    synchronized (_lockThread) {
      if (_threadSet.containsKey(name)) {
        return (Vector) _threadSet.get(name);
      } else return (Vector) null;
    }
  }

  /**
   * Creates the per-name vector on first use, so any number of threads can share one connection
   * name.
   */
  public void setThreadVector(String name, Thread thread) throws Exception {
    synchronized (_lockThread) {
      if (_threadSet.containsKey(name) != true) {
        _threadSet.put(name, new Vector());
      }
      Vector threads = (Vector) _threadSet.get(name);
      threads.add(thread);
    }
  }

  /**
   * Marks the name STOP, then drops the threads, the control entry and the connection, in that
   * order. The thread lock and the connection lock are never held together.
   */
  public void removeConnection(String name) throws Exception {

    synchronized (_lockThread) {
      _controlCommands.setProperty(name, "STOP");
      _threadSet.remove(name);
      _controlCommands.remove(name);
    }
    synchronized (_lockConnection) {
      _connectionSet.remove(name);
    }
  }

  public void setControl(String name, String control) {
    _controlCommands.setProperty(name, control);
  }

  /**
   * A missing or empty control value is read as STOP, so an unknown name always reports STOP.
   */
  public String getControl(String name) {
    String status = _controlCommands.getProperty(name, "STOP");
    if (status.equals("")) {
      status = "STOP";
    }
    return status;
  }

}
