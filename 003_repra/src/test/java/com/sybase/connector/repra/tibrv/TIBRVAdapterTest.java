/*
 * Exercises the inbound bus adapters, which apply messages from the bus to a database. start()
 * creates a named in-memory H2 database with table t and opens a connection whose properties route
 * one subject into it. Tests then send on the bus and poll rows() or a reply subject until the
 * adapter has acted. Each test uses its own connection name, which also serves as the database
 * name and RV service, so tests share no table or bus traffic. The adapter runs as a
 * TIBRVAdapterImpl thread that adapter() finds in the JVM's thread list; setting the STOP control
 * through ConnectionContainer ends it, and stop() closes the connection and database after each
 * test.
 */
package com.sybase.connector.repra.tibrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybase.connector.repra.ConnectionContainer;
import com.sybase.connector.repra.RepraConnectionFactoryImpl;
import com.sybase.connector.repra.RepraConst;
import com.sybase.connector.repra.RepraConnectionSpec;
import com.sybase.connector.repra.RepraManagedConnectionFactory;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.util.RaXMLBuilder;
import com.sybase.connector.repra.util.RepraPingUtil;
import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvCmTransport;
import com.tibco.tibrv.TibrvDispatcher;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvQueue;
import com.tibco.tibrv.TibrvRvdTransport;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Bus -> database: the RV and the certified (RVCM) inbound adapters, started as the servlet
 * starts a connection, apply the messages of their subject to an H2 database; and the bus ping.
 */
public class TIBRVAdapterTest
{
    @ClassRule
    public static TemporaryFolder _tmp = new TemporaryFolder();

    /**
     * Built once for the class, after the home property is set, so every connection it makes sees
     * that home.
     */
    private static RepraConnectionFactoryImpl _factory;

    /**
     * The connection started by start(); a test may close and replace it, and stop() closes
     * whichever one is current.
     */
    private javax.resource.cci.Connection _conn;
    private Connection _db;

    @BeforeClass
    public static void factory() throws Exception
    {
        // <RepraDir>, where the certified adapter keeps its ledger
        System.setProperty(RepraConst.BEA_REPRA_HOME, _tmp.getRoot().getPath());
        _factory = (RepraConnectionFactoryImpl) new RepraManagedConnectionFactory().createConnectionFactory();
    }

    @AfterClass
    public static void home()
    {
        System.clearProperty(RepraConst.BEA_REPRA_HOME);
    }

    @After
    public void stop() throws Exception
    {
        // Either may still be null when a test failed or never called start().
        if (_conn != null)
            _conn.close();
        if (_db != null)
            _db.close();
    }

    // starts the bus inbound connection name of type RV or RVCM on subject into a fresh H2 table t
    private Properties start(String name, String type, String subject) throws Exception
    {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive even when no connection is open, so
        // the adapter's own connection sees the same table t.
        String url = "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1";
        _db = DriverManager.getConnection(url, "sa", "");
        _db.createStatement().execute("create table t (id int, name varchar(20))");
        Properties props = new Properties();
        props.setProperty("ConnectionName", name);
        props.setProperty("InboundType", "TIBCO");
        props.setProperty("TIBType", type);
        // The RV service reuses the connection name, which keeps each test's bus traffic apart.
        props.setProperty("RV_Service", name);
        props.setProperty("RV_Subject", subject);
        props.setProperty("DATABASE_URL", url);
        props.setProperty("DATABASE_Driver", "org.h2.Driver");
        props.setProperty("DATABASE_Username", "sa");
        props.setProperty("DATABASE_Password", "");
        // Getting the connection starts the adapter thread; the table exists beforehand so the
        // first message can be applied.
        _conn = _factory.getConnection(new RepraConnectionSpec(props));
        return props;
    }

    private int rows() throws Exception
    {
        ResultSet rs = _db.createStatement().executeQuery("select count(*) from t");
        rs.next();
        return rs.getInt(1);
    }

    // a listener on subject of transport whose messages land in the returned queue
    private static BlockingQueue<TibrvMsg> listen(TibrvRvdTransport transport, String subject)
    {
        BlockingQueue<TibrvMsg> got = new LinkedBlockingQueue<TibrvMsg>();
        TibrvQueue queue = new TibrvQueue();
        // The callback runs on the dispatcher thread started below and hands each message to the
        // returned queue.
        new TibrvListener(queue, (listener, msg) -> got.add(msg), transport, subject, null);
        new TibrvDispatcher(queue);
        return got;
    }

    // the running adapter thread of connection name
    private static TIBRVAdapterImpl adapter(String name)
    {
        // Scans every thread in the JVM and picks a live adapter thread with this connection name;
        // returns null when none matches.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof TIBRVAdapterImpl && t.isAlive() && name.equals(((TIBRVAdapterImpl) t).getConnectionName()))
                return (TIBRVAdapterImpl) t;
        return null;
    }

    // a live dispatcher thread of a certified adapter, after waiting up to 10 s for them to end
    private static Thread certifiedDispatcher() throws Exception
    {
        Thread live = null;
        // Up to 100 rounds of 100 ms, about 10 seconds; the loop ends early once no live
        // TibrvDispatcher named "Dispatcher" remains, and otherwise returns the last one found.
        for (int i = 0; i < 100; i++)
        {
            live = null;
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t instanceof TibrvDispatcher && t.isAlive() && "Dispatcher".equals(t.getName()))
                    live = t;
            if (live == null)
                break;
            Thread.sleep(100);
        }
        return live;
    }

    private static TibrvMsg msg(String subject, String field, String sql)
    {
        TibrvMsg msg = new TibrvMsg();
        msg.setSendSubject(subject);
        msg.update(field, sql);
        return msg;
    }

    @Test
    public void rvMessagesReachTheDatabaseAndFailuresAnswerTheReplySubject() throws Exception
    {
        start("busrv", "RV", "repra.db");
        TibrvRvdTransport bus = new TibrvRvdTransport("busrv", "localhost", "tcp:7500");
        BlockingQueue<TibrvMsg> status = listen(bus, "repra.status");
        BlockingQueue<TibrvMsg> statusDestination = listen(bus, "StatusQueue");

        // Fails because table missing does not exist; the reply subject tells the adapter where to
        // send the failure status.
        TibrvMsg bad = msg("repra.db", "RepEvent", "insert into missing values (1)");
        bad.setReplySubject("repra.status");
        bus.send(bad);
        // A good insert sent under the DATABASEEvent field instead of RepEvent; it is the only row
        // expected in t.
        bus.send(msg("repra.db", "DATABASEEvent", "insert into t values (1, 'a')"));

        TibrvMsg reply = status.poll(10, TimeUnit.SECONDS);
        assertNotNull(reply);
        String text = (String) reply.get("DATABASEEventStatus");
        // The status is XML text whose eventId repeats the failed SQL and whose statusCode is
        // ERROR.
        assertTrue(text, text.contains("eventId=\"insert into missing values (1)\""));
        assertTrue(text, text.contains("statusCode=\"ERROR\""));
        // a later failure with no reply subject, named by its own text, goes to Status.Destination
        bus.send(msg("repra.db", "RepEvent", "<dbStream"));
        reply = statusDestination.poll(10, TimeUnit.SECONDS);
        assertNotNull(reply);
        assertEquals("<dbStream", RaXMLBuilder.getErrorEventId((String) reply.get("DATABASEEventStatus")));
        // Polls for up to 10 seconds until the insert shows up in t.
        for (int i = 0; i < 100 && rows() == 0; i++)
            Thread.sleep(100);
        // Exactly one row: the good insert went in and the failed ones added nothing.
        assertEquals(1, rows());
    }

    @Test
    public void rvSelectAnswersStatusDestinationBeforeAnyFailure() throws Exception
    {
        start("busrvselect", "RV", "repra.sel");
        TibrvRvdTransport bus = new TibrvRvdTransport("busrvselect", "localhost", "tcp:7500");
        BlockingQueue<TibrvMsg> statusDestination = listen(bus, "StatusQueue");

        // A select sent with no reply subject and before any failure; the test expects an error
        // status on StatusQueue whose eventId is the select text.
        bus.send(msg("repra.sel", "RepEvent", "select * from t"));

        TibrvMsg reply = statusDestination.poll(10, TimeUnit.SECONDS);
        assertNotNull(reply);
        assertEquals("select * from t", RaXMLBuilder.getErrorEventId((String) reply.get("DATABASEEventStatus")));
    }

    @Test
    public void rvAdapterEndsOnStopWhileNoMessageArrives() throws Exception
    {
        start("busrvidle", "RV", "repra.idle");
        TIBRVAdapterImpl adapter = adapter("busrvidle");
        assertNotNull(adapter);

        // Stops the connection by name while no message is arriving, so the adapter has to notice
        // STOP by itself.
        ConnectionContainer.getInstance().setControl("busrvidle", "STOP");

        // Waits at most 10 seconds; a live thread after that means STOP was not noticed.
        adapter.join(10000);
        assertFalse(adapter.isAlive());
    }

    @Test
    public void certifiedAdapterEndsOnStopAndReleasesItsDispatcher() throws Exception
    {
        // RVCM makes the adapter listen as a certified listener, with its ledger under the home
        // folder set in factory().
        start("buscmidle", "RVCM", "repra.cm");
        TIBRVAdapterImpl adapter = adapter("buscmidle");
        assertNotNull(adapter);

        ConnectionContainer.getInstance().setControl("buscmidle", "STOP");

        adapter.join(10000);
        assertFalse(adapter.isAlive());
        // the adapter's certified listener no longer takes messages off the bus
        assertNull(certifiedDispatcher());
    }

    @Test
    public void certifiedMessageIsConfirmedOnlyOnceItsRowsAreIn() throws Exception
    {
        start("buscm", "RVCM", "repra.cm");
        // Opens the environment for the test's own transports created below.
        Tibrv.open(2);
        TibrvRvdTransport bus = new TibrvRvdTransport("buscm", "localhost", "tcp:7500");
        // the sender keeps each message for the adapter's certified name until it confirms
        TibrvCmTransport sender = new TibrvCmTransport(bus, "sender", true,
                new File(_tmp.getRoot(), "sender.ledger").getPath(), true, null);
        // Pre-registers the adapter's certified name RepaCM for repra.cm, so the sender keeps each
        // message until that listener confirms it.
        sender.addListener("RepaCM", "repra.cm");
        BlockingQueue<String> confirmed = new LinkedBlockingQueue<String>();
        TibrvQueue queue = new TibrvQueue();
        // Reacts to delivery-confirm advisories, recording the confirmed sequence number together
        // with the row count at that moment; exceptions are recorded as text so they show up in
        // the assertion.
        new TibrvListener(queue, (listener, advisory) -> {
            try
            {
                confirmed.add(advisory.getAsLong("seqno", 0) + " rows " + rows());
            }
            catch (Exception ex)
            {
                confirmed.add(ex.toString());
            }
        }, bus, "_RV.INFO.RVCM.DELIVERY.CONFIRM.>", null);
        new TibrvDispatcher(queue);

        // Sequence 1 fails on the missing table and sequence 2 inserts one row; only 2 is expected
        // to be confirmed, and only once its row is in.
        sender.send(msg("repra.cm", "RepEvent", "insert into missing values (1)"));
        sender.send(msg("repra.cm", "RepEvent", "insert into t values (2, 'b')"));

        // messages are applied in order: the failed first one is not confirmed
        assertEquals("2 rows 1", confirmed.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void certifiedMessageSentWhileStoppedIsAppliedAfterTheRestart() throws Exception
    {
        Properties props = start("buscmstop", "RVCM", "repra.cm");
        // Closing stops the adapter, so the message sent next has no certified listener to receive
        // it.
        _conn.close();
        // stopping closed the bus; the sender keeps the message for the adapter's certified name
        Tibrv.open(2);
        TibrvCmTransport sender = new TibrvCmTransport(new TibrvRvdTransport("buscmstop", "localhost", "tcp:7500"),
                "sender", true, null, true, null);
        // Pre-registering RepaCM keeps the message waiting in the sender until the adapter starts
        // again under that name.
        sender.addListener("RepaCM", "repra.cm");
        sender.send(msg("repra.cm", "RepEvent", "insert into t values (3, 'c')"));

        // A new connection with the same properties starts an adapter with the same certified
        // name, which then receives the kept message.
        _conn = _factory.getConnection(new RepraConnectionSpec(props));
        for (int i = 0; i < 100 && rows() == 0; i++)
            Thread.sleep(100);
        assertEquals(1, rows());
    }

    @Test
    public void pingReachesOnlyALocalDaemonAndLeavesTheBusOpen() throws Exception
    {
        RaLogger log = new RaLogger(1, "INFO");
        Tibrv.open(2);
        TibrvRvdTransport bus = new TibrvRvdTransport("busping", "localhost", "tcp:7500");
        BlockingQueue<TibrvMsg> got = listen(bus, "after.ping");

        // A ping through a daemon on the local machine succeeds, while a daemon given as
        // otherhost:7500 makes the ping fail.
        assertTrue(RepraPingUtil.pingTIBRV(log, "busping", "localhost", "tcp:7500"));
        assertFalse(RepraPingUtil.pingTIBRV(log, "busping", "localhost", "tcp:otherhost:7500"));

        // connections already on the bus go on working
        bus.send(msg("after.ping", "RepEvent", "x"));
        // Waits up to 5 seconds for the message sent after the pings to reach the listener opened
        // before them.
        assertNotNull(got.poll(5, TimeUnit.SECONDS));
    }
}
