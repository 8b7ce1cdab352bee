package com.sybase.connector.repra.util;

import com.sybase.connector.repra.RepraClient;
import com.sybase.connector.repra.jdbc.JDBCClient;
import com.sybase.connector.repra.jms.JMSClient;
import com.sybase.connector.repra.jms.JMSQueueClient;
import com.sybase.connector.repra.jms.JMSTopicClient;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.mq.MQClient;
import com.sybase.connector.repra.mq.MQJMSQueueClient;
import com.sybase.connector.repra.rep.DataServer;
import com.sybase.connector.repra.tibrv.TIBRVClient;

import java.util.Properties;

/**
 * Checks that the servers of a connection answer: each ping connects through the client the
 * adapters use, disconnects, and returns true when the connection was made. A failure is logged
 * by that client and returned as false.
 */
public class RepraPingUtil
{
    /**
     * Connects to the JMS provider and looks up dest and, when one is given, statusDest.
     */
    public static boolean pingJMS(RaLogger log, String destType, String url, String connFactory,
                                  String initCtx, String user, String pass, String dest,
                                  String statusDest)
    {
        Properties props = new Properties();
        put(props, "JMSType", destType);
        put(props, "JMS_ProviderURL", url);
        put(props, "JMS_QCF", connFactory);
        put(props, "JMS_InitialContext", initCtx);
        put(props, "JMS_Username", user);
        put(props, "JMS_Password", pass);
        // the topic client names its connection after the connection
        props.put("ConnectionName", "RepraPingUtil");

        // The status destination is checked only after dest succeeds. A null or empty statusDest
        // skips that check and counts as success.
        return jmsDestination(log, props, destType, dest)
               && (statusDest == null || statusDest.equals("")
                   || jmsDestination(log, props, destType, statusDest));
    }

    // connects the queue or topic client of destType to dest
    private static boolean jmsDestination(RaLogger log, Properties props, String destType,
                                          String dest)
    {
        // The same props are reused for the status destination, so only this entry changes between
        // the two checks.
        put(props, "JMS_LocalQueue", dest);
        JMSClient client;
        // Any type other than "topic", including null, uses the queue client.
        if ("topic".equals(destType))
        {
            client = new JMSTopicClient();
            ((JMSTopicClient) client).init(props, log);
        }
        else
        {
            client = new JMSQueueClient();
            ((JMSQueueClient) client).init(props, log);
        }
        return connect(client);
    }

    /**
     * Opens the bus and a transport to its daemon; the bus stays open.
     */
    public static boolean pingTIBRV(RaLogger log, String service, String network, String daemon)
    {
        Properties props = new Properties();
        put(props, "RV_Service", service);
        put(props, "RV_Network", network);
        put(props, "RV_Daemon", daemon);

        TIBRVClient client = new TIBRVClient();
        client.initRV(props, log);
        // not closed: closing the bus environment would end every bus connection of this JVM
        try
        {
            // A failure to configure returns false; the client is not closed in either case.
            client.configureClient();
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Connects to the MQ queue manager and opens queue for output.
     */
    public static boolean pingIBMMQ(RaLogger log, String host, String port, String channel,
                                    String qmgr, String queue, String user, String pass)
    {
        MQClient client = new MQClient();
        // No local client is passed, so MQ_LocalClient is left unset for this client.
        client.initMQClient(mqProps(host, port, channel, null, qmgr, queue, user, pass), log);
        return connect(client);
    }

    /**
     * Connects to the MQ queue manager through its JMS client and opens queue.
     */
    public static boolean pingIBMMQJMS(RaLogger log, String host, String port, String channel,
                                       String localClient, String qmgr, String queue,
                                       String user, String pass)
    {
        Properties props = mqProps(host, port, channel, localClient, qmgr, queue, user, pass);
        return connect(new MQJMSQueueClient(props, log));
    }

    /**
     * Connects to the database with the given driver.
     */
    public static boolean pingDB(RaLogger log, String url, String driver, String user, String pass)
    {
        Properties props = new Properties();
        put(props, "DATABASE_URL", url);
        put(props, "DATABASE_Driver", driver);
        put(props, "DATABASE_Username", user);
        put(props, "DATABASE_Password", pass);

        return connect(new JDBCClient(props, log));
    }

    /**
     * Connects to the RSSD and reads its version.
     */
    public static boolean pingRSSD(RaLogger log, String url, String user, String pass)
    {
        try
        {
            // Any exception from the ping counts as no answer; otherwise the ping's own result is
            // returned.
            return DataServer.ping(url, user, pass, log);
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    // configures client, that is connects it, and closes it again
    private static boolean connect(RepraClient client)
    {
        try
        {
            client.configureClient();
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
        finally
        {
            // This runs whether or not configuring succeeded, so a failed ping does not leave a
            // connection half open.
            client.close();
        }
    }

    private static Properties mqProps(String host, String port, String channel, String localClient,
                                      String qmgr, String queue, String user, String pass)
    {
        Properties props = new Properties();
        put(props, "MQ_Hostname", host);
        put(props, "MQ_PortNumber", port);
        put(props, "MQ_Channel", channel);
        put(props, "MQ_LocalClient", localClient);
        put(props, "MQ_QueueManager", qmgr);
        put(props, "MQ_LocalQueue", queue);
        put(props, "MQ_Username", user);
        put(props, "MQ_Password", pass);
        return props;
    }

    // a null value leaves the client's default
    private static void put(Properties props, String name, String value)
    {
        // An empty string is still put; only null is skipped.
        if (value != null)
        {
            props.put(name, value);
        }
    }
}
