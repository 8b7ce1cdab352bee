package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.ConnectionContainer;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.jdbc3.tds.SrvCursor;
import com.sybase.jdbc3.tds.SrvDataInputStream;
import com.sybase.jdbc3.tds.SrvDbrpcToken;
import com.sybase.jdbc3.tds.SrvJavaTypeFormatter;
import com.sybase.jdbc3.tds.SrvLoginToken;
import com.sybase.jdbc3.tds.SrvLogoutToken;
import com.sybase.jdbc3.tds.SrvProtocolException;
import com.sybase.jdbc3.tds.SrvReceiver;
import com.sybase.jdbc3.tds.SrvRowFormatToken;
import com.sybase.jdbc3.tds.SrvSession;
import com.sybase.jdbc3.tds.SrvTextImageData;
import com.sybase.jdbc3.tds.SrvTypeException;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.Hashtable;

import java.nio.charset.MalformedInputException;

/**
 * DSIReceiver is explicitly designed for a replication server adaptor. Some methods do nothing because we don't
 * support the function.
 * 
 */

public class DSIReceiver extends SrvReceiver {

	/**
	 * A reference to the Logger instance to which all log messages are written.
	 */
	private RaLogger									_log	= null;

	/**
	 * Static, so every receiver in the JVM shares the last container set by init.
	 */
	private static ConnectionContainer	_connectionContainer = null;
	private final static String					REPADAPTERSERVERID	= "Repra";

	// default port number; replaced by the port passed to init
	private int													_port	= RepConst.DEFAULT_DSI_PORT;

	private RepAdapterImpl							_adapterImpl;

	private ServerSocket								_srvSock	= null;
	private Socket											_inSock		= null;	// commands are received from this socket
	private Hashtable										_sessionSockets = new Hashtable();

	private int													_ioErrorCount = 0;

	private boolean											_shutdown	= false;

	/**
	 * Holds the control state read after each language command.
	 */
	private String _controlCmd = "";
	private DataServer								_server;	// dataserver that is connected to

	// key is SrvSession
	private Hashtable _dsiSessions = new Hashtable();
	/**
	 * Guards _dsiSessions on its own, apart from the object monitor taken by the synchronized
	 * methods.
	 */
	private Object										_syncObject	= new Object();

	private String											_connectionName = "";
	private String											_serverName	= "";

	protected DSIReceiver() {
		super(REPADAPTERSERVERID);
	}

	protected void init(String connName, String dsiName, int dsiPort, DataServer server, RaLogger log) {
		// set the log and use it from here on
		_log = log;

		// set the port
		_port = dsiPort;

		// set the server
		_server = server;

		// set the server name
		_serverName = dsiName;
		_connectionName = connName;

		try {
			_connectionContainer = ConnectionContainer.getInstance();
		} catch (Exception anyex) {
		  _log.error("DSIReceiver.init.e1");
		  anyex.printStackTrace();
		}
	}

	public void buildCursorResultSet(SrvSession session, SrvCursor cursor) {
		//TODO:handle Cursors
	}

	/**
	 * Allows the Logger instance to which log messages are written to be specified. The logger is only set if none
	 * has been set yet.
	 * 
	 * @param log
	 *          the Logger instance to be used.
	 */
	public void setLogger(RaLogger log) {
		if (_log == null) {
			_log = log;
		}
	}

	// set the adapter from which we will be called.
	public void setAdapter(RepAdapterImpl adapterImpl) {
		_adapterImpl = adapterImpl;
	}

	// daemon loop
	public void run() {
		// Runs at most once: binding either breaks out or returns after marking the connection
		// stopped.
		while (true) {
			try {
				_srvSock = new ServerSocket(_port);
				// A short accept timeout lets the loop see a shutdown request within about 1.5
				// seconds.
				_srvSock.setSoTimeout(1500);
				_connectionContainer.setControl(_connectionName, "RUNNING");
				_log.debug("DSIReceiver.run.m1",_serverName, String.valueOf(_port));
				break;
			} catch (SocketException soex) {
				_connectionContainer.setControl(_connectionName, "STOP");
				_log.error("REPERR_RepBadServerSkt", _serverName, String.valueOf(_port), soex);
				return;
			} catch (IOException ioe) {
				_connectionContainer.setControl(_connectionName, "STOP");
				_log.error("REPERR_RepBadServerSkt", _serverName, String.valueOf(_port), ioe);
				return;
			}
		}

		while (!_shutdown) {
			try {
				try {
					// waits for a client to connect
					_inSock = _srvSock.accept();
					if (_shutdown) {
						return;
					}
				} catch (SocketTimeoutException tex) {
					// Timed out, loop round to check for a shutdown request
					continue;
				} catch (IOException ioex) {
					// log only once every 10000 errors
					if (_ioErrorCount == 0) {
						_log.warn("DSIReceiver.run.IOException",ioex);
					}
					_ioErrorCount++;
					if (_ioErrorCount == 10000) {
						_ioErrorCount = 0;
					}

					if (!_shutdown) {
						Thread.sleep(300);
						continue;
					} else {
						return;
					}
				}					
				// create a new session to service the client
				createSession(_inSock);				
			} catch (Exception ioe) {
				// serious error, prepare for shutdown
				if (!_shutdown) {
					_log.error("REPERR_RepBadClientSocket", ioe);
					_connectionContainer.setControl(_connectionName, "STOP");
					continue;
				} else {
					_connectionContainer.setControl(_connectionName, "STOP");
					return;
				}
			}
		}
	}

	/*
	 * Overrides the base class to track the client sockets and session threads,
	 * so that each client connection can be shut down later.
	 */
	public synchronized SrvSession createSession(Socket socket) throws IOException {
	  // The session runs on its own thread, so the accept loop takes the next client at once.
	  SrvSession s = new SrvSession(socket.getInputStream(),	socket.getOutputStream(),false,false);
	  s.addSrvRequestListener(this);
	  // Create a thread for the new session.
	  Thread t = new Thread(s, "DSIReceiver");
	  
	  try {
	    _connectionContainer.setThreadVector(_connectionName, t);
    } catch (Exception anyex) {
      _log.error("DSIReceiver.createSession.e1");
      anyex.printStackTrace();
    }

	  // Both maps are keyed by session so removeSession can find and close the socket later.
	  _sessions.put(s, t);
	  _sessionSockets.put(s,socket);
	  t.start();
	  _log.debug("DSIReceiver.createSession.m1");
	  return s;
	}

	// any finalization is done here -- including resource release
	protected void destroy() {

		// Set first so the accept loop exits once close() wakes it.
		_shutdown = true;

		Enumeration e = _dsiSessions.keys();
		SrvSession s;
		while (e.hasMoreElements()) {
			try {
				s = (SrvSession) e.nextElement();
				_log.debug("DSIReceiver.destroy.m1", getDSISession(s).sessionInfo());
				removeDSISession(s);
				try {
					// Only the most recently accepted socket is shut down here; each session's own
					// socket is closed in removeSession.
					if ((_inSock != null) && !_inSock.isClosed()) {
						_inSock.shutdownInput();
					}
					if ((_inSock != null) && !_inSock.isClosed()) {
						_inSock.shutdownOutput();
					}
					removeSession(s);
				} catch (NullPointerException nullex) {
					_log.warn("DSIReceiver.destroy.m3");
				}
			} catch (Exception ee) {
				_log.error("DSIReceiver.destroy.m2", ee);
			}
		}
		// Wake up a ServerSocket blocked in accept()
		close();
		
		try {
			if (_inSock!=null) {
				_inSock.close();
				_inSock=null;
			}
		} catch (IOException ioe) {
			_log.error("REPERR_RepBadClientSocket", ioe);
		}

		try {
			if (_srvSock!=null) {
				_srvSock.close();
				_srvSock=null;
			}
		} catch (IOException ioe) {
			_log.error("REPERR_RepBadClientSocket", ioe);
		}
	}

	private void addDSISession(SrvSession s, DSISession d) {
	  synchronized (_syncObject) {
	    _dsiSessions.put(s, d);
	  }
	}
	
	private void  removeDSISession(SrvSession s) {
	  synchronized (_syncObject) {
	    _dsiSessions.remove(s);
    }	  
	}

	/**
	 * Overrides SrvReceiver to also close the client socket of the session.
	 */
	public void removeSession(SrvSession s) {
	  // Errors are swallowed so shutdown can carry on across half-closed sessions.
	  try {
	    Socket clientSock = (Socket)_sessionSockets.get(s);
	    super.removeSession(s); // remove s from the _sessions pool.
	    clientSock.close();
	    _sessionSockets.remove(s);
	  } catch (Exception ex) {
	    // we tried.
	  }
	}

	private int getSessionCount() {
	  return _dsiSessions.size();
	}
	
	private DSISession getDSISession(SrvSession s) {
	  DSISession session;
	  synchronized (_syncObject) {
	    session = ((DSISession)_dsiSessions.get(s));	    
    }
	  return session;
	}

	/* (non-Javadoc)
	 * @see com.sybase.jdbc3.tds.SrvReceiver#connect(com.sybase.jdbc3.tds.SrvSession, com.sybase.jdbc3.tds.SrvLoginToken)
	 */
	public synchronized void connect(SrvSession s, SrvLoginToken lt) {
		// A login is accepted only when both user and password equal the server's configured
		// adapter login.
		boolean loginAccepted = false;
		try {
		  loginAccepted = 
		   lt.getUser().equals(_server.getRepAdapterLogin()) &&
		   lt.getPassword().equals(_server.getRepAdapterPassword());
		  if (!loginAccepted) {
        _log.error("REPERR_RepBadLogin", _serverName);
      }
			sendLogin(s, s.getClientCapability(), REPADAPTERSERVERID, loginAccepted, lt.getPacketSize());			
		} catch (IOException ioe) {
		  _log.error("DSIReceiver.connect.m1",ioe);
		  removeSession(s);
		}

		// A failed send also leaves loginAccepted false on a refused login, so no DSI session is
		// created.
		if (!loginAccepted) {
		  removeSession(s);
		  return;
		}
				
		// create the new DSI Session
		String info = new Integer(getSessionCount()+1).toString()+
			lt.getUser()+ lt.getHost().trim()+ lt.getCharset()+  lt.getLocale();
		DSISession d = new DSISession();

		d.init(s, info, _server, _log);
		d.setAdapter(_adapterImpl);

		// add to the hash
		addDSISession(s,d);
		_log.debug("DSIReceiver.connect.m2",d.sessionInfo());
	}
	
	/* (non-Javadoc)
	 * @see com.sybase.jdbc3.tds.SrvRequestListener#handleLogin(com.sybase.jdbc3.tds.SrvSession, java.lang.String, java.lang.String, java.lang.String, java.lang.String, int)
	 */
	public void handleLogin(SrvSession s, String user, String password, String host, String locale, int packetSize) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sybase.jdbc3.tds.SrvRequestListener#handleLogin(com.sybase.jdbc3.tds.SrvSession, java.lang.String, java
	 * .lang.String, java.lang.String, java.lang.String)
	 */
	public void handleLogin(SrvSession s, String user, String password, String host, String locale) {
	}

	/*
	 * Dispatches a language command and sends its results back to the client.
	 * 
	 * @see com.sybase.jdbc3.tds.SrvRequestListener#handleLanguage(com.sybase.jdbc3.tds.SrvSession, java.lang.String,
	 * java.lang.Object[])
	 */
	public void handleLanguage(SrvSession s, String lang, Object[] params) {

		try {
		Result r=null;
		// a select (other than select 'yes') asks for a text pointer, writetext sends text data
		if (!lang.trim().startsWith("select 'yes'") && lang.trim().startsWith("select")) {
  		r = handleGetTextPtr(s,lang);
	  } else if (lang.trim().startsWith("writetext")) {
  		r = handleWritetext(s,lang);
  	} else {
		// all other statements go to the DSI session
  		r = getDSISession(s).handleLanguage(lang.trim());
  	}

  	if (r.hasResults()) {
  		try {
  			// format and send the results
  			if (r.hasFormat()) {
  				r._count = sendResults(s,r._format,r._result);
  			} else {
  				r._count = sendResults(s,r._header,r._result);
  			}
  			sendDone(s,r._count,(!r.successful()),false,r._rpc);
  		} catch (Exception e) {
  			_log.error("DSIReceiver.handleLanguage.m2",lang, e);
  		}
  	} 
  	// An error event adds a message and a non-final done before the final done.
  	if (r.hasEvent()) {
  		// not successful, report and put into a received state
  		sendMessage(s,r.getErrorNum(),r._event,"",1);

  		sendDone(s,r._count,(!r.successful()),false,r._rpc);
  	}
  	// always send this
  	sendDone(s,r._count,(!r.successful()),true,r._rpc);
    _log.debug("DSIReceiver.handleLanguage.m1",r.toString());
	_controlCmd = _connectionContainer.getControl(_connectionName);
  	} catch (Exception ioe) {
  		_log.error("DSIReceiver.handleLanguage.m2", lang,ioe);
  	}
		
	}

	public synchronized void handleDisconnect(SrvSession s, SrvLogoutToken logout) {
    removeDSISession(s);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sybase.jdbc3.tds.SrvRequestListener#handleRPC(com.sybase.jdbc3.tds.SrvSession,
	 *      com.sybase.jdbc3.tds.SrvDbrpcToken, java.lang.Object[])
  */
	public synchronized void handleRPC(SrvSession s, SrvDbrpcToken rpc, Object[] params) {
		try {
			// RPCs are not supported; each is answered with a done that carries the error flag.
			sendDone(s,0,true,true,false);
		} catch (IOException ioe) {}
	}

	public void handleBulk(SrvSession s, SrvDataInputStream is) {
	  Result r = new Result();
	  // Bulk errors are turned into an error event, so the client always gets a done reply.
	  try {
			getDSISession(s).handleBulk(is);
		} catch (Exception ioe) {
			_log.error("DSIReceiver.handleBulk.m1",ioe);
			r._event = "Error in DSIReceiver::handleBulk. Exception: " + ioe;
			r.setErrorType(2);
		}
	  try {
	  	
	  	if (r.hasEvent()) {
	  		// not successful, report and put into a received state
	  		sendMessage(s,r.getErrorNum(), r._event,"",1);
	  		sendDone(s,r._count,(!r.successful()),false,r._rpc);
	  	}
			sendDone(s,r._count,(!r.successful()),true,r._rpc);
		} catch (IOException ioe) {
		  _log.error("DSIReceiver.handleBulk.m2",ioe);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sybase.jdbc3.tds.SrvRequestListener#handleAttention(com.sybase.jdbc3.tds.SrvSession)
	 */
	public synchronized void handleAttention(SrvSession s) {
		try {
			s.sendAttention();
		} catch (IOException ioe) {}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sybase.jdbc3.tds.SrvReceiver#handleError(com.sybase.jdbc3.tds.SrvSession, java.io.IOException)
	 */
	public synchronized void handleError(SrvSession s, IOException ioe) { 
		Result r = new Result();
		// Stream end, protocol and type errors go to the base class; other errors are only logged.
		if (ioe instanceof EOFException) {
			_log.error("DSIReceiver.handleError.m1",s.toString(),ioe);
			super.handleError(s, ioe);
		} else if (ioe instanceof SrvProtocolException) {
		  _log.error("DSIReceiver.handleError.m2",ioe);
			super.handleError(s, ioe);
		} else if (ioe instanceof SrvTypeException) {
		  _log.error("DSIReceiver.handleError.m3",ioe);
			super.handleError(s, ioe);
		} else if (ioe instanceof MalformedInputException) {
			_log.error("DSIReceiver.handleError.m4",ioe);
			try {
		  	sendMessage(s,1,"Rep_Err_EVT_DELIV","",1);
				sendDone(s,r._count,(!r.successful()),true,r._rpc);
			}
			catch (Exception anyex) {
				_log.error("DSIReceiver.handleError:"+anyex.getMessage());
				
			}
			
		} else {
			_log.error("DSIReceiver.handleError.m5", ioe.getClass().getName(),ioe);
		}		
		if (ioe instanceof MalformedInputException) {
		}
	}
	
	// Connect to the ServerSocket so that a blocked accept() returns.
	private void close() { 
		_shutdown=true;
		try {
			Socket s=new Socket(InetAddress.getLocalHost().getHostName(),_port);
			s.close();
		} catch (IOException ioe) { 
		  // ignore
		}
	}
	private Result handleGetTextPtr(SrvSession s,String statement) {
		Result r = new Result();
		try {
			RepEvent re = getDSISession(s).handleGetTextPtr(statement);
			SrvRowFormatToken srvRowfmt = new SrvRowFormatToken();
			SrvJavaTypeFormatter formatter = new SrvJavaTypeFormatter(srvRowfmt,s.getClientCapability());
			// Text pointer of 16 zero bytes with a one-byte zero payload, matched to the first
			// column of the event.
			byte[] txtptr = new byte[16];
			for (int i=0;i<16;i++) {
				txtptr[i]=0;
			}
			Object[] o = new Object[1];
			byte[] data = new byte[1];
			data[0]=0;
			SrvTextImageData textImageData= new SrvTextImageData(txtptr, System.currentTimeMillis(),data);
			textImageData.setTableName(re.getName());

			String colName = re.getColumns().getName(0);
			formatter.addFormat(textImageData, colName, null, null, re.getName(), re.getName(), 48, 0);
		 
			o[0]=textImageData;
			Object[][] rows=new Object[1][];
			rows[0]=o;
			_log.debug("DSIReceiver.handleGetTextPtr.m1");
			r._count = sendResults(s,srvRowfmt,rows);
		} catch (IOException ioe) {
		  _log.error("DSIReceiver.handleGetTextPtr.m2",statement,ioe);
		  r._event="Unknown problem in handleGetTextPtr for command: "+statement+" ,Exception: "+ioe.getMessage();
		} catch (Exception ue) {
		  _log.error("DSIReceiver.handleGetTextPtr.m2",statement,ue);
			if (ue instanceof RepHolderException) {
				r._event = ue.getMessage() + " : "+statement;
			} else {
				r._event = ue + " "+statement;
			}
			_log.error("DSIReceiver.handleGetTextPtr.m2",statement,ue);
			r.setErrorType(2);
    }      
		return r;
	}

	private Result handleWritetext(SrvSession s, String statement) {
		Result r = new Result();
		try {
			getDSISession(s).handleWritetext(statement);
		} catch (Exception ioe) {
		  _log.error("DSIReceiver.handleWritetext.m1",statement,ioe);
			r._event = "Unexpected problem in handleWritetext. Exception: " + ioe;
			r.setErrorType(2);
		}
		return r;
	}
}
