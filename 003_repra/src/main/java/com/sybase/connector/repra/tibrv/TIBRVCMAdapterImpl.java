package com.sybase.connector.repra.tibrv;

import com.sybase.connector.repra.RepraAdapter;
import com.sybase.connector.repra.util.RepraPropertyUtil;
import com.tibco.tibrv.TibrvCmListener;
import com.tibco.tibrv.TibrvCmMsg;
import com.tibco.tibrv.TibrvCmTransport;
import com.tibco.tibrv.TibrvDispatcher;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvMsgCallback;
import com.tibco.tibrv.TibrvQueue;
import com.tibco.tibrv.TibrvRvdTransport;

import java.io.File;
import java.util.Properties;

/**
 * Certified-messaging listener adapter: receives messages through a CM transport with a file
 * ledger, hands them to onMsgImpl and confirms each explicitly once it is applied.
 */
public class TIBRVCMAdapterImpl
    extends TIBRVAdapterImpl
    implements TibrvMsgCallback, RepraAdapter
{

    private String _cmName;
    private long _lastSeqNo = 0;
    private Object _lockSeqNo = new Object();

    private double _cmDuration = 0.0;

    private TibrvRvdTransport _rvdTransport;
    private TibrvCmTransport _cmTransport;
    private TibrvCmListener _cmListener;
    private TibrvDispatcher _dispatcher;
    private TibrvQueue _queue = null;

    private ThreadGroup _dispatcherGroup = new ThreadGroup("DispatcherGroup");

  /**
   *  Constructor. Initializes the Adapter
   *  @param cProps Properties of Connection
   */

    public TIBRVCMAdapterImpl(Properties cProps)
    {
        initTIBRVAdapter(cProps);
        // The CM name is part of both the CM identity and the ledger file name, so changing it
        // starts a fresh ledger.
        _cmName = _cProps.getProperty("RV_CMName", "RepaCM");
    }

    public void configureRVCMListener() throws Exception
    {

    String info[] = {_service, _network, _daemon};

    try {

            // Messages are queued here and drained by the dispatcher created below; the listener
            // must share this queue.
            _queue = new TibrvQueue();

            _rvTransport = new TibrvRvdTransport(_service, _network, _daemon);

            _log.debug("TIBRVCMAdapterImpl.configureRVCMListener.m1", info);

            // One receive ledger per connection and CM name, e.g. "conn1_RepaCM_ledger.rcv" under
            // the cmledgers directory.
            String ledgerPath =
                    RepraPropertyUtil.getRepraDir() + 
                    File.separator + 
                    "cmledgers" + 
                    File.separator + 
                    _cProps.getProperty("ConnectionName") + 
                    "_" + 
                    _cmName + 
                    "_ledger.rcv";

            // The ledger directory must exist before the CM transport opens the ledger file; mkdir
            // creates only the last level.
            File fptr = new File(RepraPropertyUtil.getRepraDir() + File.separator + "cmledgers");
            if (!fptr.exists())
            {
                fptr.mkdir();
            }

            // The CM transport wraps the plain rvd transport, so _rvTransport must be created
            // first.
            _cmTransport = new TibrvCmTransport((TibrvRvdTransport)_rvTransport,_cmName, true, ledgerPath, true, null);
            _log.debug("TIBRVCMAdapterImpl.configureRVCMListener.m2", _cmName);

            _cmListener = new TibrvCmListener
              (_queue, this, _cmTransport, _subject, null);

            _log.debug("TIBRVCMAdapterImpl.configureRVCMListener.m3", _subject);

            // wait for confirmMsg before sending confirmations

            _cmListener.setExplicitConfirm();

            // Dispatcher threads live in _dispatcherGroup so cleanup can destroy them together;
            // no timeout is passed, so the dispatcher runs until it is stopped.
            _dispatcher = new TibrvDispatcher(_dispatcherGroup,"Dispatcher",_queue);

            _log.debug("TIBRVCMAdapterImpl.configureRVCMListener.m4");
        } 
        catch (Exception ex)
        {
            _log.error("TIBRVCMAdapterImpl.configureRVCMListener.m5",info, ex);
            throw ex;
        }

    }

    /**
     * Status stays "RUNNING" only after both the listener and the JDBC client are configured;
     * either failure sets "STOP" and releases resources.
     */
    public void run()
    {

        try {
            configureJDBCClient();
            _log.info("TIBRVCMAdapterImpl.configureJDBCClient.m1", 
            _cProps.getProperty("DATABASE_URL"), 
            _cProps.getProperty("DATABASE_Username"));

        }
        catch (Throwable ex) {
            try {
                _rvTransport = new TibrvRvdTransport(_service, _network, _daemon);
            }
            catch (Exception rvEx) { }
            handleException(ex.toString());
            _log.error("TIBRVCMAdapterImpl.configureJDBCClient.e1");
            _connectionContainer.setControl(getConnectionName(),"STOP");
            cleanup();
            close();
            return;
        }
        try {
            configureRVCMListener(); //initializing ep
        }
        catch (Throwable ex) {
            _connectionContainer.setControl(getConnectionName(),"STOP");
            cleanup();
            close();
            return;
        }

        _connectionContainer.setControl(getConnectionName(),"RUNNING");
        _log.debug("TIBRVCMAdapterImpl.run.m1");

        // Loops until another party sets the control to "STOP"; exceptions from join are ignored
        // so the loop keeps checking.
        while (_connectionContainer.getControl(getConnectionName()).equals("STOP") == false)
        {
            try
            {
                _dispatcher.join(1000);
            }
            catch (Exception ex)
            {
            }
        }
        cleanup();
    }


//***** TibrvMsgCallback implementation ****************************************


  /*
   *  Passes a received certified message on for processing and confirms it once applied.
   *  @param listener TibrvListener event information
   *  @param message TibrvMsg message received
   */

    public void onMsg(TibrvListener listener, TibrvMsg message)
    {

        // Only messages with a positive CM sequence number are confirmed; a sequence of 0 is not
        // confirmed. A message is confirmed once it has been applied, so one that fails is
        // delivered again when the listener comes back.
        long seqno = 0;

        if (!this.onMsgImpl(listener, message))
            return;

        try {
            seqno = TibrvCmMsg.getSequence(message);
            if (seqno > 0)
            _cmListener.confirmMsg(message);
           }
        catch (Exception anyex)
        {
            // A failed confirm is only logged.
            _log.warn("TIBRVCMAdapterImpl.onMsg.m1", seqno + "::" + message.toString(), null);
        }

    }

/*
 * This method is designed to cleanup system resources 
 * in case of shutdown the listener should be stopped
 * and connectionservice must be set to stop
*/
    public void cleanup()
    {
        // Setting "STOP" first also ends the wait loop in run.
        _connectionContainer.setControl(getConnectionName(),"STOP");
        try {
        if (_jdbcClient != null)
           _jdbcClient.close();
        }
        catch (Exception ex) { }
        try {
        if (_cmListener != null)
            _cmListener.destroy();
        if (_cmTransport != null)
            _cmTransport.destroy();
        if (_rvTransport != null)
            _rvTransport.destroy();
        if (_queue != null)
            _queue.destroy();
        }
        catch (Exception ex) { }
        try {
        // The dispatcher is stopped and its group destroyed only if a dispatcher was created.
        if (_dispatcher != null)
        {
            _dispatcher.interrupt();
            if (Thread.currentThread() != _dispatcher)
                _dispatcher.join();
            _dispatcherGroup.destroy();
        }
        }
        catch (Exception ex) { }
    }
}
