/*
 * Sends replication output to the configured MQ queue, one message per call. configureClient from
 * the base class must have opened the queue first. Each sendEvent builds a fresh message from a
 * string, a byte stream or any other object, puts it and logs it; on failure it disconnects the
 * queue manager and rethrows.
 */
package com.sybase.connector.repra.mq;

import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;

import java.io.ByteArrayOutputStream;

//------------------------------------------------------------------------------------------------
public class
    MQClient
        extends MQBase
{

    //--------------------------------------------------------------------------------------------
    /**
     * handles the actual processing of the message
     */
    @Override
    public boolean sendEvent(Object repMessage) throws Exception
    {
        try
        {
            // The encoding is read from the properties on every call rather than from the cached
            // field; any value starting with utf, such as UTF-8, selects writeUTF.
            String encode = _cProps.getProperty("MQ_Encoding", "");
            String utfMsg = "";

            _mqMessage = new MQMessage();
            
            if (repMessage instanceof String)
            {
                if (!encode.equals("") && encode.toLowerCase().startsWith("utf"))
                {
                    _mqMessage.writeUTF((String) repMessage);
                }
                else
                {
                    byte[] bArray = ((String) repMessage).getBytes();
                    _mqMessage.write(bArray, 0, bArray.length);
                }
            }
            else
            if (repMessage instanceof ByteArrayOutputStream)
            {
                byte[] bmsg = ((ByteArrayOutputStream) repMessage).toByteArray();
                // The stream bytes are decoded as UTF-8 both for the writeUTF path and for the
                // debug log; without a utf encoding the original bytes are written unchanged.
                utfMsg = new String(bmsg, "UTF-8");

                if (!encode.equals("") && encode.toLowerCase().startsWith("utf"))
                {
                    _mqMessage.writeUTF(utfMsg);
                }
                else
                {
                    _mqMessage.write(bmsg, 0, bmsg.length);
                }
            }
            else
            {
                // Other types are written with Java object serialization and are not logged after
                // the put.
                _mqMessage.writeObject(repMessage);
            }

            _localQueue.put(_mqMessage, new MQPutMessageOptions());

            if (repMessage instanceof String)
            {
                _log.info("MQClient.sendEvent.m1", _lqueue);
                _log.debug("MQClient.sendEvent.m2", (String) repMessage);
            }
            else
            if (repMessage instanceof ByteArrayOutputStream)
            {
                _log.info("MQClient.sendEvent.m1", _lqueue);
                _log.debug("MQClient.sendEvent.m2", utfMsg);
            }

            return true;
        }
        catch (Exception ex)
        {
            // Close queue manager etc

            try
            {
                if (_queueManager != null)
                {
                    // After this disconnect, configureClient has to run again before a later send
                    // can reach the queue.
                    _queueManager.disconnect();
                }
            }
            catch (Exception ex2)
            {}

            _log.error("MQClient.sendEvent.e1",
                      _lqueue, _qmgr, _portnumber, _hostname, ex);

            throw ex;
        }
    }

}
