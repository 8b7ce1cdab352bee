/*
 * Publishes replicate events over TIBCO Rendezvous certified messaging and logs the delivery
 * confirmations that come back. initRVCMClient must run first to read the CM name and time limit.
 * configureClient then builds a plain RVD transport, a CM transport with a file ledger, the
 * pre-registered listeners and the subject list that sendEvent uses. After configuration the
 * inherited _rvTransport points at the CM transport. Confirmation advisories arrive on the plain
 * transport, are dispatched from the default queue and reach onMsg, which shares _lockSeqNo with
 * sendEvent.
 */
package com.sybase.connector.repra.tibrv;

import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.util.RepraPropertyUtil;
import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvCmMsg;
import com.tibco.tibrv.TibrvCmTransport;
import com.tibco.tibrv.TibrvDispatcher;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvMsgCallback;
import com.tibco.tibrv.TibrvRvdTransport;

import java.io.File;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 *
 *@prog.desc: This class enables sending TIBCO/RV (RViable-Delivery) with default RV port and
 *            enabling RV Certified Messaging and receiving 
 *            messages with a Listener.
 */

public class TIBRVCMClient
extends TIBRVClient implements TibrvMsgCallback {

    private String _cmName;
    /**
     * Sequence number read from the last message sent; sendEvent writes it while holding
     * _lockSeqNo, which onMsg also holds while it logs a confirmation.
     */
    private long _lastSeqNo = 0;
    private Object _lockSeqNo = new Object();

    /**
     * Default time limit for certified messages; stays 0.0 when RV_CMDuration is absent, empty or
     * negative.
     */
    private double _cmDuration = 0.0;

    private TibrvRvdTransport _rvdTransport;
    private TibrvCmTransport _cmTransport;
    /**
     * Listens on the plain RVD transport for delivery-confirmation advisories and calls onMsg for
     * each one.
     */
    private TibrvListener _confirmListener;
    private TibrvDispatcher _dispatcher;

/**
*initRVCMClient
*Initialize the Class.
*/
    public void initRVCMClient(Properties cProps, RaLogger log)
    {
        initRV(cProps, log);
        _cmName = _cProps.getProperty("RV_CMName", "RepaCM");
        // Example: "-5" and "" both become "0", so the limit is 0.0, while "30" gives 30.0; a
        // value that is not a number makes parseDouble throw NumberFormatException.
        String durationString = _cProps.getProperty("RV_CMDuration","0");

        if (durationString == null || durationString.startsWith("-") || durationString.equals(""))
            durationString = "0";

        _cmDuration = Double.parseDouble(durationString);

    }

 /**
 * Prepares RV Client for message sending.
 */


    public void configureClient() throws Exception
    {
        _log.debug ("TIBRVCMClient.configureClient.m1");

        try {
            _rvdTransport = new TibrvRvdTransport(_service, _network, _daemon);


            File ledgerDir = new File(RepraPropertyUtil.getRepraDir()+"cmledgers");
            if (!ledgerDir.exists())
            ledgerDir.mkdir();

            // The ledger name joins the connection name and the CM name, so connection C1 with the
            // default CM name gives C1_RepaCM_ledger.send inside the cmledgers directory.
            String ledgerPath =
                    RepraPropertyUtil.getRepraDir() + 
                    File.separator + 
                    "cmledgers" + 
                    File.separator + 
                    _cProps.getProperty("ConnectionName") + 
                    "_" + 
                    _cmName + 
                    "_ledger.send";
                    
            File fptr = new File(RepraPropertyUtil.getRepraDir() + File.separator + "cmledgers");
            if (!fptr.exists())
            {
                fptr.mkdir();
            }

            // Binds certified delivery to the plain transport under the name _cmName, with its
            // ledger kept in the file at ledgerPath.
            _cmTransport = new TibrvCmTransport(_rvdTransport,_cmName, true, ledgerPath, true, null);
            
            _cmTransport.setDefaultTimeLimit(_cmDuration);
            
            // Lets listeners that use the client's own CM name register for its messages.
            _cmTransport.allowListener(_cmName);
            
            String subjToken = "";
            String preRegCmName = "";
            String preRegCmSubject = "";
            
            StringTokenizer stokenizer = new StringTokenizer (_subject, ",");

            // tokens of the form "cmName:subject" pre-register a listener under that CM name
            while (stokenizer.hasMoreTokens())
            {
                subjToken = stokenizer.nextToken().trim();

                // The colon must follow at least one character: "X:ORDERS" pre-registers CM name X
                // for subject ORDERS, while ":ORDERS" goes to the else branch and registers the
                // whole token under _cmName.
                if (subjToken.indexOf(":") > 0)
                {
                    preRegCmName = subjToken.substring(0, subjToken.indexOf(":"));
                    preRegCmSubject = subjToken.substring((subjToken.indexOf(":") + 1), subjToken.length());

                    _cmTransport.allowListener(preRegCmName);
                    _cmTransport.addListener(preRegCmName, preRegCmSubject);
                    
                    // Each subject is added only once and keeps its first-seen position, and that
                    // order decides where sendEvent sends.
                    if (!_registeredSubjects.contains(preRegCmSubject))
                        _registeredSubjects.add(preRegCmSubject);
                }
                else
                {
                    _cmTransport.addListener(_cmName,subjToken);

                    if (!_registeredSubjects.contains(subjToken))
                        _registeredSubjects.add(subjToken);
                }
            }
            
            // From here the inherited transport field, and so isReady, refer to the CM transport.
            _rvTransport = _cmTransport;

            // Confirmations are advisories on the plain transport, not on the CM one; the trailing
            // ">" matches every subject below DELIVERY.CONFIRM.
            _confirmListener = new TibrvListener (Tibrv.defaultQueue(), this, _rvdTransport, "_RV.INFO.RVCM.DELIVERY.CONFIRM.>", null);
            
            // Dispatches the default queue on its own thread so the confirmation listener's
            // callbacks actually run.
            _dispatcher = new TibrvDispatcher(Tibrv.defaultQueue());
            
            // One message object is reused for every send.
            _rvMessage = new TibrvMsg();

            _log.debug("TIBRVCMClient.configureClient.m2", _service, _network, _daemon);
        } 

        catch (Exception ex)
        {
            _log.error("TIBRVCMClient.configureClient.e1",_service, _network, _daemon, ex);
            throw ex;
        }
    }



    /* sends replicate to the first non-empty registered subject */
    public boolean sendEvent (Object repMessage) throws Exception
    {
        try {

            String sendSubject = "";
            String utfMsg = "";
            
            // A ByteArrayOutputStream is decoded as UTF-8 and a String is used as is; any other
            // object is stored as a Serializable, so a non-serializable one fails with
            // ClassCastException and takes the catch path.
            if (repMessage instanceof java.io.ByteArrayOutputStream)
            {
                byte[] tmp = ((java.io.ByteArrayOutputStream)repMessage).toByteArray();
                utfMsg = new String (tmp, "UTF-8");
                
            }
            else if (repMessage instanceof java.lang.String)
                    utfMsg = (String) repMessage;

            // The loop stops after the first non-empty subject: with registered subjects "", "A"
            // and "B", the event goes to A only.
            for(int ido = 0; ido < _registeredSubjects.size(); ido++)
            {
                sendSubject = (String) _registeredSubjects.elementAt(ido);
                
                if (sendSubject == null || sendSubject.equals(""))
                    continue;

                _rvMessage.setSendSubject((String)_registeredSubjects.elementAt(ido));

                if (repMessage instanceof java.io.ByteArrayOutputStream || repMessage instanceof java.lang.String)
                    _rvMessage.update("RepEvent", utfMsg);
                else
                    _rvMessage.update("RepEvent", (java.io.Serializable) repMessage);

                // Holding the lock means onMsg, which takes the same lock, never runs in the
                // middle of a send; _lastSeqNo ends holding the value read after the send.
                synchronized(_lockSeqNo) {
                    _lastSeqNo = TibrvCmMsg.getSequence(_rvMessage);
                    _cmTransport.send(_rvMessage);
                    _lastSeqNo = TibrvCmMsg.getSequence(_rvMessage);
                }
                break;
            }


            _log.info("TIBRVCMClient.sendEvent.m1",_service, _network, _daemon);
            _log.debug("TIBRVCMClient.sendEvent.m2",utfMsg);

        }
        catch (Exception ex)
        {
            try {
                // On failure the dispatcher is stopped and the whole Tibrv environment is closed
                // before the error is rethrown.
                if (_dispatcher != null && _dispatcher.isValid() == true)
                _dispatcher.destroy();
                Tibrv.close();
            }
            catch (Exception ex2) { }

            _log.error("TIBRVCMClient.sendEvent.e1",_service, _network, _daemon, ex);
            throw ex;
        }

        return true;
    }


//***** TibrvMsgCallback implementation ****************************************


  /*
   *  Logs the sequence number of a delivery confirmation.
   *  @param listener TibrvListener event information
   *  @param message TibrvMsg message received
   */

    public void onMsg(TibrvListener listener, TibrvMsg msg)
    {
        // Reads the "seqno" field of the advisory and logs it; if that fails, the error is logged
        // and the whole Tibrv environment is closed.
        long seqNo = 0;
        String info = null;
        synchronized(_lockSeqNo)
        {
            try {
                seqNo = msg.getAsLong("seqno", 0);
                info = Long.toString(seqNo);
                _log.debug("TIBRVCMClient.onMsg.m1", info);
            }
            catch (Exception ex)
            {
            _log.error("TIBRVCMClient.onMsg.e1", ex);
                try   {
                    Tibrv.close();
                    }
                catch (Exception ex2) { }
            }
        }
    }
}
