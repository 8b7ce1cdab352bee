/*
 * Runs replication end to end. The pieces are an embedded, non-persistent ActiveMQ broker named
 * repra, one connection factory made by RepraManagedConnectionFactory, and, for each test, a fresh
 * home folder and RSSD database seeded with replicate database pdb and table orders. replicate()
 * opens a connection with InboundType REPLICATION on a free port, sends the fixed TRANSACTION
 * through DsiClient, and closes the connection. The tests then read what reached a JMS queue or
 * topic, or what the Sender plug-in collected in SENT. The broker, the factory, SENT and the
 * system properties are shared by all tests.
 */
package com.sybase.connector.repra.rep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.connector.repra.RepraClient;
import com.sybase.connector.repra.RepraConnectionFactoryImpl;
import com.sybase.connector.repra.RepraConnectionSpec;
import com.sybase.connector.repra.RepraManagedConnectionFactory;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.util.RepraPingUtil;
import com.sybase.jdbc3.jdbc.SybDriver;
import com.sybase.jdbc3.tds.DsiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.jms.BytesMessage;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.resource.cci.Connection;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Replication into the connector: a connection started through the JCA factory (as the servlet
 * starts one) with InboundType REPLICATION, a transaction sent by the DSI client stand-in, the
 * RSSD on the SybDriver stand-in.
 */
public class ReplicationTest
{
    /**
     * The same URL is used to seed the RSSD, as the connection's RSSDURL, and by pingRSSD.
     */
    private static final String RSSD = "jdbc:sybase:Tds:localhost:4100/RSSD";
    /**
     * With create=false, clients only attach to the broker started in startBrokerAndFactory, which
     * the vm transport finds by the name repra; they never start a broker of their own.
     */
    private static final String BROKER = "vm://repra?create=false";
    /**
     * This one objid links the rs_objects, rs_subscriptions and rs_columns rows to each other.
     */
    private static final String OBJID = "0000000001000001";

    // one transaction of the DSI: insert, update, delete on orders in replicate database pdb
    static final String TRANSACTION = "use pdb\ngo\nbegin transaction\ngo\n"
        + "insert into orders (id, name) values (1, 'apple')\ngo\n"
        + "update orders set name = 'pear' where id = 1\ngo\n"
        + "delete from orders where id = 1\ngo\n"
        + "execute rs_update_lastcommit @origin = 101, @origin_qid = 0x" + zeros(35) + "01,"
        + " @secondary_qid = 0x" + zeros(36) + ", @origin_time = 'Jan 1 2024 10:00:00'\ngo\n"
        + "commit transaction\ngo\n";

    /**
     * This folder serves as bea.repra.home while the factory is created; each test later switches
     * the property to its own folder.
     */
    @ClassRule
    public static TemporaryFolder _classTmp = new TemporaryFolder();

    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    private static BrokerService _broker;
    private static RepraConnectionFactoryImpl _factory;

    /** What the sender plug-in was handed. */
    static final List<Object> SENT = Collections.synchronizedList(new ArrayList<Object>());

    /** The user's sender plug-in (OutboundType CUSTOM). */
    public static class Sender implements RepraClient
    {
        public void configureClient() {}
        /**
         * The result of add is returned, and for this list it is always true, so every send
         * reports success.
         */
        public boolean sendEvent(Object event) { return SENT.add(event); }
        public boolean isReady() { return true; }
        public void close() {}
        public void setLogger(RaLogger log) {}
    }

    @BeforeClass
    public static void startBrokerAndFactory() throws Exception
    {
        // The home property is set before the factory is created.
        System.setProperty("bea.repra.home", _classTmp.getRoot().getPath());
        _broker = new BrokerService();
        _broker.setBrokerName("repra");
        // Without persistence, no message store is written, and undelivered messages do not
        // outlive the broker.
        _broker.setPersistent(false);
        _broker.setUseJmx(false);
        _broker.start();
        _factory = (RepraConnectionFactoryImpl) new RepraManagedConnectionFactory().createConnectionFactory();
    }

    @AfterClass
    public static void stopBroker() throws Exception
    {
        _broker.stop();
        System.clearProperty("bea.repra.home");
        // This clears the driver folder that rssd() sets for each test.
        System.clearProperty(SybDriver.DIR_PROPERTY);
    }

    @Before
    public void rssd() throws Exception
    {
        // Clearing SENT means each test's assertions see only its own sends.
        SENT.clear();
        rssd(_tmp);
    }

    // a fresh home and RSSD: replicate database pdb of data server dsi1 with table orders (id, name)
    static void rssd(TemporaryFolder tmp) throws Exception
    {
        // newFolder fails if the folder already exists, so rssd can run only once for each
        // TemporaryFolder. Fresh folders also mean that rows from an earlier test never pile up.
        System.setProperty("bea.repra.home", tmp.newFolder("home").getPath());
        System.setProperty(SybDriver.DIR_PROPERTY, tmp.newFolder("db").getPath());
        Properties login = props("user", "sa", "password", "");
        try (java.sql.Connection c = new SybDriver().connect(RSSD, login))
        {
            // dbid 101 ties these rows together and matches @origin = 101 in TRANSACTION.
            insert(c, "insert into rs_databases (dsname, dbname, dbid, prsid) values (?, ?, ?, ?)", "dsi1", "pdb", 101, 1);
            insert(c, "insert into rs_repdbs (dsname, dbname, dbid) values (?, ?, ?)", "dsi1", "pdb", 101);
            insert(c, "insert into rs_objects (objid, objname, phys_tablename, dbid) values (?, ?, ?, ?)",
                   OBJID, "orders_rep", "orders", 101);
            insert(c, "insert into rs_subscriptions (subid, dbid, objid, type) values (?, ?, ?, ?)",
                   "0000000002000001", 101, OBJID, 1);
            // Every column is marked replicated, and colnum with repcolnum maps id and name by
            // position 1 and 2.
            String column = "insert into rs_columns (objid, colname, colnum, coltype, length, replicated, status,"
                + " repcolnum, repcolname) values (?, ?, ?, ?, ?, 1, 0, ?, ?)";
            // The first test expects id to be reported as INT and name as VARCHAR.
            insert(c, column, OBJID, "id", 1, 8, 4, 1, "id");
            insert(c, column, OBJID, "name", 2, 18, 30, 2, "name");
        }
    }

    @Test
    public void insertUpdateDeleteArriveOnQueueAsXmlEvents() throws Exception
    {
        javax.jms.Connection jms = new ActiveMQConnectionFactory(BROKER).createConnection();
        try
        {
            jms.start();
            Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // dynamicQueues/repra.orders, looked up through ActiveMQ's JNDI context, names this
            // same physical queue repra.orders.
            MessageConsumer queue = session.createConsumer(session.createQueue("repra.orders"));
            // With RequiredGroup false, each statement becomes its own message, which is why three
            // bodies are read below.
            List<String> reply = replicate(props("OutboundType", "JMS", "JMSType", "queue",
                "JMS_QCF", "QueueConnectionFactory", "JMS_LocalQueue", "dynamicQueues/repra.orders",
                "RequiredGroup", "false"));
            // reply holds the lines DsiClient got back, which must not report an error.
            assertFalse(reply.toString(), reply.toString().contains("error"));

            // one event a statement, each with the row's values
            String insert = body(queue);
            assertTrue(insert, insert.contains("<insert schema=\"orders\">"));
            assertTrue(insert, insert.contains("<cell name=\"id\" type=\"INT\">1</cell>"));
            assertTrue(insert, insert.contains("<cell name=\"name\" type=\"VARCHAR\">apple</cell>"));
            String update = body(queue);
            assertTrue(update, update.contains("<update schema=\"orders\">"));
            assertTrue(update, update.contains("<cell name=\"name\" type=\"VARCHAR\">pear</cell>"));
            String delete = body(queue);
            assertTrue(delete, delete.contains("<delete schema=\"orders\">"));
            assertTrue(delete, delete.contains("environment=\"dsi1.pdb\""));
        }
        finally
        {
            jms.close();
        }
    }

    @Test
    public void transactionArrivesOnTopicAsOneEvent() throws Exception
    {
        javax.jms.Connection jms = new ActiveMQConnectionFactory(BROKER).createConnection();
        try
        {
            jms.start();
            Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // The topic consumer must exist before replicate runs, since a topic does not keep
            // messages for consumers that subscribe later.
            MessageConsumer topic = session.createConsumer(session.createTopic("repra.orders"));
            // With RequiredGroup true, the whole transaction is grouped into a single event.
            replicate(props("OutboundType", "JMS", "JMSType", "topic",
                "JMS_QCF", "TopicConnectionFactory", "JMS_LocalQueue", "dynamicTopics/repra.orders",
                "RequiredGroup", "true"));

            String tran = body(topic);
            assertTrue(tran, tran.matches("(?s).*<tran .*<insert .*apple.*<update .*pear.*<delete .*</tran>.*"));
            // A null after half a second shows that no second message followed.
            assertNull(topic.receive(500));
        }
        finally
        {
            jms.close();
        }
    }

    @Test
    public void transactionReachesTheSenderPlugin() throws Exception
    {
        replicate(props("OutboundType", "CUSTOM", "SenderPlugin", Sender.class.getName(), "RequiredGroup", "true"));

        // The whole transaction reaches the plug-in as exactly one sendEvent call.
        assertEquals(1, SENT.size());
        String tran = SENT.get(0).toString();
        assertTrue(tran, tran.matches("(?s).*<tran .*<insert .*apple.*<update .*pear.*<delete .*</tran>.*"));
    }

    @Test
    public void formatterSettingsChooseTheFormatter() throws Exception
    {
        // ByPassFormatter hands on the parsed events
        replicate(formatter(ByPassFormatter.class));
        // remove(0) takes the first send and leaves SENT empty for the next replicate call, since
        // SENT is cleared only between tests.
        RepEvent[] events = (RepEvent[]) SENT.remove(0);
        assertEquals(3, events.length);
        assertEquals("insert", events[0].getOperation());
        assertEquals("delete", events[2].getOperation());

        // PropertyVectorFormatter: per event the event's properties, then its column values
        replicate(formatter(PropertyVectorFormatter.class));
        // This formatter hands on a Vector for each transaction, holding one Vector for each
        // event.
        Vector<?> tran = (Vector<?>) SENT.remove(0);
        Vector<?> insert = (Vector<?>) tran.get(0);
        assertEquals("orders", ((Properties) insert.get(0)).getProperty("RepEventContainer.TABLE_NAME"));
        assertTrue(insert.get(1).toString(), ((Properties) insert.get(1)).getProperty("name").contains("apple"));

        // StdXMLFormatter: the document with a DTD instead of the schema
        replicate(formatter(StdXMLFormatter.class));
        // StdXMLFormatter's output arrives as a ByteArrayOutputStream, which is decoded as UTF-8.
        String xml = ((ByteArrayOutputStream) SENT.remove(0)).toString("UTF-8");
        assertTrue(xml, xml.contains("<!DOCTYPE dbStream") && xml.contains("apple") && xml.contains("pear"));
    }

    @Test
    public void dsiLoginWithWrongPasswordIsRefused() throws Exception
    {
        Properties props = connection(props("OutboundType", "CUSTOM", "SenderPlugin", Sender.class.getName(),
            "RequiredGroup", "true"));
        // Getting the connection starts its DSI listener on DSIPort before the client logs in.
        Connection conn = _factory.getConnection(new RepraConnectionSpec(props));
        try
        {
            // The wrong password should make the login fail, so the reply is the single refusal
            // line and nothing reaches the sender.
            List<String> reply = DsiClient.run("127.0.0.1", Integer.parseInt(props.getProperty("DSIPort")),
                                               "dsi", "wrong", TRANSACTION);
            assertEquals(Collections.singletonList("login refused by Repra"), reply);
            assertTrue(SENT.isEmpty());
        }
        finally
        {
            conn.close();
        }
    }

    @Test
    public void unreadableDsiArchiveIsReportedAndKept() throws Exception
    {
        File archive = _tmp.newFile("DSI_dsi1_pdb.ser");
        Files.write(archive.toPath(), "not a DSI archive".getBytes("US-ASCII"));
        try
        {
            // The content is not a valid archive, so input must throw.
            DSIInfo.input(archive.getPath());
            fail("read an unreadable DSI archive");
        }
        catch (Exception expected)
        {
        }
        // the committed queue ids in it are not overwritten by a blank state
        assertEquals("not a DSI archive", new String(Files.readAllBytes(archive.toPath()), "US-ASCII"));
    }

    @Test
    public void pingRSSD()
    {
        RaLogger log = new RaLogger(0);
        // The seeded login sa with an empty password succeeds, while a wrong password makes the
        // ping return false.
        assertTrue(RepraPingUtil.pingRSSD(log, RSSD, "sa", ""));
        assertFalse(RepraPingUtil.pingRSSD(log, RSSD, "sa", "wrong"));
    }

    // starts a connection with these settings, sends TRANSACTION through the DSI client, stops it
    private List<String> replicate(Properties settings) throws Exception
    {
        Properties props = connection(settings);
        Connection conn = _factory.getConnection(new RepraConnectionSpec(props));
        // getConnection must return a connection here for the DSI client to reach.
        assertNotNull(conn);
        try
        {
            // The login dsi/secret matches RepAdapterLogin and RepAdapterPassword in connection().
            List<String> reply = DsiClient.run("127.0.0.1", Integer.parseInt(props.getProperty("DSIPort")),
                                               "dsi", "secret", TRANSACTION);
            // The first reply line confirms the login and the packet size.
            assertEquals("login accepted by Repra, packet size 2048", reply.get(0));
            return reply;
        }
        finally
        {
            // Closing the connection in finally stops it even when an assertion fails.
            conn.close();
        }
    }

    // the replication settings of a connection, plus settings
    static Properties connection(Properties settings) throws Exception
    {
        int port;
        // Port 0 asks the system for a free port. The socket is closed again so the connection can
        // listen there, and the port also makes ConnectionName rep<port> unique.
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        Properties props = props("ConnectionName", "rep" + port, "InboundType", "REPLICATION",
            "DSIName", "dsi1", "DSIPort", String.valueOf(port), "RepAdapterLogin", "dsi", "RepAdapterPassword", "secret",
            "RSSDURL", RSSD, "SQLINITSTR", "set quoted_identifier off", "RSSDLogin", "sa", "RSSDPassword", "",
            "FormatterFlag", "false", "LogLevel", "INFO",
            "JMS_InitialContext", "org.apache.activemq.jndi.ActiveMQInitialContextFactory", "JMS_ProviderURL", BROKER);
        // The given settings override these defaults; for example, formatter() replaces
        // FormatterFlag false with true.
        props.putAll(settings);
        return props;
    }

    private static Properties formatter(Class<?> formatter)
    {
        return props("OutboundType", "CUSTOM", "SenderPlugin", Sender.class.getName(), "RequiredGroup", "true",
                     "FormatterFlag", "true", "FormatterPlugin", formatter.getName());
    }

    private static String body(MessageConsumer consumer) throws Exception
    {
        // This waits up to ten seconds; a timeout gives null, which fails with "no event arrived".
        BytesMessage m = (BytesMessage) consumer.receive(10000);
        assertNotNull("no event arrived", m);
        byte[] b = new byte[(int) m.getBodyLength()];
        m.readBytes(b);
        return new String(b, "UTF-8");
    }

    private static void insert(java.sql.Connection c, String sql, Object... values) throws Exception
    {
        try (PreparedStatement ps = c.prepareStatement(sql))
        {
            for (int i = 0; i < values.length; i++)
            {
                // JDBC parameters are numbered from 1, so values[0] binds to the first question
                // mark.
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    static Properties props(String... pairs)
    {
        Properties p = new Properties();
        // Arguments come in key/value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2)
        {
            p.setProperty(pairs[i], pairs[i + 1]);
        }
        return p;
    }

    private static String zeros(int bytes)
    {
        // A new char array is filled with '\0', and replace turns each one into '0'. Two hex
        // digits per byte means zeros(35) gives 70 digits, and with the trailing "01" the origin
        // qid has 72 digits, as does zeros(36).
        return new String(new char[bytes * 2]).replace('\0', '0');
    }
}
