/*
 * Publishes replicate events over a plain Rendezvous daemon transport. configureClient opens the
 * transport, creates the single message object reused for every send, and splits the
 * comma-separated subject list into the inherited _registeredSubjects. sendEvent then sends the
 * event once to each non-empty subject in that order. isReady reports whether a transport has been
 * created, and close shuts the Tibrv environment down.
 */
package com.sybase.connector.repra.tibrv;

import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvRvdTransport;

import java.util.StringTokenizer;

/**
 *
 *@prog.desc: This class enables sending TIBCO/RV (RViable-Delivery) messages
 *            with default RV port.
 */


public class TIBRVClient extends TIBRVBase {

    /**
 * Prepares RV Client for message sending.
 */

    public void configureClient() throws Exception
    {
        _log.debug ("TIBRVClient.configureClient.m1");

        try {
            _rvTransport = new TibrvRvdTransport(_service, _network, _daemon);
            _rvMessage = new TibrvMsg();
           
            // Tokens are trimmed and each is kept once: "A, B,A" registers A and then B.
            StringTokenizer stokenizer = new StringTokenizer(_subject,",");
            
            String subject = "";

            while (stokenizer.hasMoreTokens())
            {
                subject = stokenizer.nextToken().trim();

                if(!_registeredSubjects.contains(subject))
                    _registeredSubjects.add(subject);
            }

            _log.debug("TIBRVClient.configureClient.m2",_service, _network, _daemon);
        }

        catch (Exception ex)
        {
            _log.error("TIBRVClient.configureClient.e1",_service, _network, _daemon, ex);
            throw ex;
        }
    }


    /**
    * publish sendEvent, sends whenever a database table
    * row is Inserted or Updated or Deleted.
    */

    public boolean sendEvent(Object repMessage) throws Exception {
        try {
          
          String utfMsg = "";
          
          if (repMessage instanceof java.io.ByteArrayOutputStream)
          {
              byte[] tmp = ((java.io.ByteArrayOutputStream)repMessage).toByteArray();
              utfMsg = new String (tmp, "UTF-8");
              
          }
          else if (repMessage instanceof java.lang.String)
                  utfMsg = (String) repMessage;


          String sendSubject = "";

          // Every non-empty subject gets the event, so subjects A and B mean two sends of the same
          // message object, with its subject and RepEvent field replaced each time.
          for(int ido = 0; ido < _registeredSubjects.size(); ido++)
          {
              sendSubject = (String)_registeredSubjects.elementAt(ido);
              
              if (sendSubject == null || sendSubject.equals(""))
                  continue;

              _rvMessage.setSendSubject(sendSubject);

              if (repMessage instanceof java.io.ByteArrayOutputStream || repMessage instanceof java.lang.String)
                _rvMessage.update("RepEvent", utfMsg);
              else
                _rvMessage.update("RepEvent", (java.io.Serializable) repMessage);

              _rvTransport.send(_rvMessage);
          }

          _log.info("TIBRVClient.sendEvent.m1",_service, _network, _daemon);
          _log.debug("TIBRVClient.sendEvent.m2", utfMsg);

        }
        catch (Exception ex)
        {
            // A failed send closes the whole Tibrv environment before the error is logged and
            // rethrown.
            try   {
                Tibrv.close();
                }
            catch (Exception ex2) { }

            _log.error("TIBRVClient.sendEvent.e2",_service, _network, _daemon, ex);
            throw ex;
        }
        return true;
    }

    /**
     * True once configureClient has set _rvTransport.
     */
    public boolean isReady() {
        if(_rvTransport != null)
            return true;
        else
            return false;
    }

    public void close()
    {
        try   {
             Tibrv.close();
        }
        catch (Exception ex2) { }
    }
}
