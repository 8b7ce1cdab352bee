/*
 * Runs a JMS-to-database connection through the connector's JCA connection factory against an
 * ActiveMQ broker and an H2 database, both in memory in this JVM. start opens the broker and
 * database and starts connection "jmsin" once for the whole class. Each test sends messages to
 * jmsin.in and polls the item table until the expected rows appear. Tests use different ids, so
 * rows left by one do not disturb another in any order. One test stops and restarts the shared
 * connection, another starts its own; stop closes what is still open.
 */
package com.sybase.connector.repra.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.sybase.connector.repra.RepraConnectionSpec;
import com.sybase.connector.repra.RepraManagedConnectionFactory;
import com.sybase.connector.repra.util.RaStatus;
import com.sybase.connector.repra.util.RaXMLBuilder;
import com.sybase.connector.repra.util.RepraControlUtil;

import java.net.ServerSocket;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import javax.jms.BytesMessage;
import javax.jms.Message;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.dom4j.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * JMS -> database connections started through the JCA path, on an embedded broker and an H2
 * database; connection "jmsin" runs for the whole class.
 */
public class JMSAdapterImplTest
{
    /**
     * As a class rule, the folder exists before start runs and is deleted after stop.
     */
    @ClassRule
    public static TemporaryFolder _tmp = new TemporaryFolder();

    private static final String BROKER = "vm://jmsin?broker.persistent=false&broker.useJmx=false";
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database until the JVM ends, even when every
     * connection to it closes.
     */
    private static final String DB = "jdbc:h2:mem:jmsin;DB_CLOSE_DELAY=-1";

    private static ConnectionFactory _cf;
    private static Connection _conn;
    private static java.sql.Connection _db;
    private static QueueConnection _jms;
    private static QueueSession _session;

    @BeforeClass
    public static void start() throws Exception
    {
        // Set before the connector's factory is built and cleared in stop.
        System.setProperty("JAGUAR", _tmp.getRoot().getPath());
        _db = DriverManager.getConnection(DB, "sa", "");
        _db.createStatement().execute("create table item (id int primary key, name varchar(20))");
        _jms = new ActiveMQConnectionFactory(BROKER).createQueueConnection();
        _jms.start();
        // Non-transacted with automatic acknowledgement: each send is delivered at once, and a
        // status message is acknowledged as soon as it is received.
        _session = _jms.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
        _cf = (ConnectionFactory) new RepraManagedConnectionFactory().createConnectionFactory();
        _conn = _cf.getConnection(new RepraConnectionSpec(props("jmsin", BROKER, DB)));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // The connector's connection is closed first, while the broker and the database it uses
        // are still open.
        _conn.close();
        _jms.close();
        _db.close();
        System.clearProperty("JAGUAR");
    }

    // a connection reading queue <name>.in into the database and reporting to <name>.status
    private static Properties props(String name, String broker, String db)
    {
        // For example, name "jmsin" gives queue dynamicQueues/jmsin.in. ActiveMQ's JNDI context
        // creates a queue on lookup for names with the dynamicQueues/ prefix, and that queue is
        // the one send() writes to as "jmsin.in".
        Properties props = new Properties();
        props.setProperty("ConnectionName", name);
        props.setProperty("InboundType", "JMS");
        props.setProperty("OutboundType", "DATABASE");
        props.setProperty("JMSType", "queue");
        props.setProperty("JMS_ProviderURL", broker);
        props.setProperty("JMS_InitialContext", "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
        props.setProperty("JMS_QCF", "QueueConnectionFactory");
        props.setProperty("JMS_LocalQueue", "dynamicQueues/" + name + ".in");
        props.setProperty("Status.Destination", "dynamicQueues/" + name + ".status");
        props.setProperty("DATABASE_URL", db);
        props.setProperty("DATABASE_Driver", "org.h2.Driver");
        props.setProperty("DATABASE_Username", "sa");
        return props;
    }

    /**
     * The message is returned because its JMS message id is set only by the send, and a test
     * compares it with the id in the error status.
     */
    private static Message send(String text) throws Exception
    {
        Message msg = _session.createTextMessage(text);
        _session.createSender(_session.createQueue("jmsin.in")).send(msg);
        return msg;
    }

    // a one-statement event or a transaction, as XsdXmlFormatter writes them
    private static String event(String tag, String ops)
    {
        // The tag is both the element name and its eventId. For example, event("dbEvent",
        // insert(1, "one")) is a one-statement event for row 1.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<dbStream xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
            + " xsi:noNamespaceSchemaLocation=\"http://localhost:8000/RepraWebApp/dtds/dbeventstream.xsd\""
            + " environment=\"ds.db\">\n  <" + tag + " eventId=\"" + tag + "\">\n" + ops
            + "  </" + tag + ">\n</dbStream>\n";
    }

    private static String cell(String name, String type, Object value)
    {
        // The value is written as it is, without XML escaping.
        return "        <cell name=\"" + name + "\" type=\"" + type + "\">" + value + "</cell>\n";
    }

    private static String insert(int id, String name)
    {
        return "    <insert schema=\"item\">\n      <values>\n" + cell("id", "INT", id)
            + cell("name", "VARCHAR", name) + "      </values>\n    </insert>\n";
    }

    // waits up to 30 s (a loaded machine) until row id holds name, or is gone for null
    private static void await(int id, String name) throws Exception
    {
        // 300 polls 100 ms apart give about 30 s. If the row never matches, the final assertEquals
        // reports the last value found, with null meaning no row.
        String found = null;
        for (int i = 0; i < 300; i++)
        {
            try (Statement stmt = _db.createStatement();
                 ResultSet rs = stmt.executeQuery("select name from item where id = " + id))
            {
                found = rs.next() ? rs.getString(1) : null;
            }
            if (name == null ? found == null : name.equals(found))
            {
                return;
            }
            Thread.sleep(100);
        }
        assertEquals("row " + id, name, found);
    }

    @Test
    public void xmlEventsInsertUpdateAndDeleteTheirRows() throws Exception
    {
        send(event("dbEvent", insert(1, "one")));
        send(event("dbEvent", insert(2, "two")));
        // Rows 1 and 2 must exist before the transaction that deletes and updates them.
        await(2, "two");
        // The delete finds row 2 by its oldValues, and the update finds row 1 by oldValues id 1
        // and sets name to "it's", which checks that a quote reaches the database intact.
        send(event("tran", "    <delete schema=\"item\">\n      <oldValues>\n" + cell("id", "INT", 2)
                   + cell("name", "VARCHAR", "two") + "      </oldValues>\n    </delete>\n"
                   + "    <update schema=\"item\">\n      <values>\n" + cell("name", "VARCHAR", "it's")
                   + "      </values>\n      <oldValues>\n" + cell("id", "INT", 1)
                   + "      </oldValues>\n    </update>\n"));
        await(1, "it's");
        await(2, null);
    }

    @Test
    public void plainTextIsRunAsSql() throws Exception
    {
        // Text that is not an XML event is run as an SQL statement.
        send("insert into item values (10, 'sql')");
        await(10, "sql");
    }

    @Test
    public void byteMessageKeepsACharacterAcrossItsFirstKilobyte() throws Exception
    {
        String head = "insert into item values (11, ";
        // the two bytes of the o-slash fall on either side of byte 1,024
        String sql = head + " ".repeat(1019 - head.length()) + "'Bod\u00f8 pier')";
        BytesMessage bytes = _session.createBytesMessage();
        bytes.writeBytes(sql.getBytes("UTF-8"));
        _session.createSender(_session.createQueue("jmsin.in")).send(bytes);
        await(11, "Bod\u00f8 pier");
    }

    @Test
    public void badEventIsReportedOnTheStatusQueueAndTheNextOneStillRuns() throws Exception
    {
        // Malformed XML: the element is never closed.
        Message bad = send("<dbStream environment=\"ds.db\"><dbEvent");
        send(event("dbEvent", insert(20, "after")));
        // receive returns null after 10 s with no status message, and assertNotNull then fails.
        Message status = _session.createReceiver(_session.createQueue("jmsin.status")).receive(10000);
        assertNotNull(status);
        assertEquals("ERROR", RaXMLBuilder.getErrorStatusCode(((TextMessage) status).getText()));
        // The error status names the bad message by its JMS message id.
        assertEquals(bad.getJMSMessageID(), RaXMLBuilder.getErrorEventId(((TextMessage) status).getText()));
        await(20, "after");
    }

    @Test
    public void eventBuiltWithRaXMLBuilderBecomesItsRow() throws Exception
    {
        RaXMLBuilder builder = new RaXMLBuilder();
        builder.createEventDocument("dbeventstream.xsd", "ds.db", "30");
        Element insert = builder.addOperation("insert", "item");
        builder.addValue(insert, "id", "INT", "30");
        builder.addValue(insert, "name", "VARCHAR", "built");
        // The builder's document is serialized and sent like the hand-written events.
        send(builder.xmlDocString());
        await(30, "built");
    }

    @Test
    public void stoppingTheConnectionEndsItsAdapter() throws Exception
    {
        // A second connection, so stopping it leaves jmsin running for the other tests.
        Connection conn = _cf.getConnection(new RepraConnectionSpec(props("jmsstop", BROKER, DB)));
        JMSAdapterImpl adapter = null;
        for (Thread t : Thread.getAllStackTraces().keySet())
        {
            // The adapter runs as its own thread. It is found among all live threads by the
            // connection name it carries.
            if (t instanceof JMSAdapterImpl && "jmsstop".equals(((JMSAdapterImpl) t).getConnectionName()))
            {
                adapter = (JMSAdapterImpl) t;
            }
        }
        assertNotNull(adapter);
        conn.close();
        // Waits at most 10 s for the thread to end after close.
        adapter.join(10000);
        assertFalse(adapter.isAlive());
    }

    @Test
    public void afterAStopAndStartEveryMessageBecomesItsRow() throws Exception
    {
        // The shared connection is reopened under the same name and stays open for the remaining
        // tests and for stop.
        _conn.close();
        _conn = _cf.getConnection(new RepraConnectionSpec(props("jmsin", BROKER, DB)));
        for (int id = 40; id < 46; id++)
        {
            send(event("dbEvent", insert(id, "again")));
        }
        for (int id = 40; id < 46; id++)
        {
            await(id, "again");
        }
    }

    @Test
    public void validateAndPingAnswerTrueOnlyWithBrokerAndDatabaseUp() throws Exception
    {
        int port;
        // The socket is closed at once, so nothing listens on the port. A broker or database URL
        // using it cannot connect.
        try (ServerSocket free = new ServerSocket(0))
        {
            port = free.getLocalPort();
        }
        RepraControlUtil util = new RepraControlUtil();
        Properties up = props("jmsin", BROKER, DB);
        // Code 0 is what both checks are expected to return while the broker and database are up.
        assertEquals(0, util.validateConnection("jmsin", up).getCode());
        for (Object status : util.ping("jmsin", "ALL", up))
        {
            assertEquals(((RaStatus) status).getMessage(), 0, ((RaStatus) status).getCode());
        }
        Properties noBroker = props("jmsin", "tcp://127.0.0.1:" + port, DB);
        // Code 4 is the result expected for each unreachable server, in both the validate check
        // and the ping of that one server.
        assertEquals(4, util.validateConnection("jmsin", noBroker).getCode());
        assertEquals(4, ((RaStatus) util.ping("jmsin", "JMS", noBroker).get(0)).getCode());
        Properties noDb = props("jmsin", BROKER, "jdbc:h2:tcp://127.0.0.1:" + port + "/nodb");
        assertEquals(4, util.validateConnection("jmsin", noDb).getCode());
        assertEquals(4, ((RaStatus) util.ping("jmsin", "DATABASE", noDb).get(0)).getCode());
    }
}
