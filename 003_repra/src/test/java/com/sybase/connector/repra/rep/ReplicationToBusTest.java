/*
 * Drives the outbound path end to end, from the connection to listeners on the bus. Each test
 * first puts listeners on a bus service of its own. It then calls replicate(), which opens a
 * connection set to the TIBCO outbound type and the test's TIB type and lets the DSI client push
 * ReplicationTest.TRANSACTION into it. Listener callbacks run on dispatcher threads made by
 * queue(), so messages reach the test thread through the shared _got queue and are awaited with a
 * timeout. The listeners are created before replicate() because a plain RV listener only receives
 * messages sent after it exists.
 */
package com.sybase.connector.repra.rep;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sybase.connector.repra.RepraConnectionFactoryImpl;
import com.sybase.connector.repra.RepraConnectionSpec;
import com.sybase.connector.repra.RepraManagedConnectionFactory;
import com.sybase.jdbc3.jdbc.SybDriver;
import com.sybase.jdbc3.tds.DsiClient;
import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvCmListener;
import com.tibco.tibrv.TibrvCmMsg;
import com.tibco.tibrv.TibrvCmTransport;
import com.tibco.tibrv.TibrvDispatcher;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvQueue;
import com.tibco.tibrv.TibrvRvdTransport;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.resource.cci.Connection;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Replication -> bus: a connection with OutboundType TIBCO, started through the JCA factory,
 * publishes the DSI client's transaction on its subject as RV, certified RV (RVCM) or through
 * the adapter SDK (AECM); a listener on the subject takes it.
 */
public class ReplicationToBusTest
{
    /**
     * A new folder for each test, handed to ReplicationTest.rssd before the test runs.
     */
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    /**
     * Static and built once in factory(), so every test gets its connections from the same
     * factory.
     */
    private static RepraConnectionFactoryImpl _factory;

    /**
     * Written from dispatcher threads and read by the test thread; JUnit makes a new instance for
     * each test, so each test starts with an empty queue.
     */
    private final BlockingQueue<TibrvMsg> _got = new LinkedBlockingQueue<TibrvMsg>();

    @BeforeClass
    public static void factory() throws Exception
    {
        // The cast relies on the managed factory handing back a RepraConnectionFactoryImpl, whose
        // getConnection takes a RepraConnectionSpec.
        _factory = (RepraConnectionFactoryImpl) new RepraManagedConnectionFactory().createConnectionFactory();
    }

    @AfterClass
    public static void clear()
    {
        // Clears the properties that the tests leave set, so test classes run later in the same
        // JVM do not inherit this class's home folder or driver directory.
        System.clearProperty("bea.repra.home");
        System.clearProperty(SybDriver.DIR_PROPERTY);
    }

    @Before
    public void rssd() throws Exception
    {
        // Runs for every test because _tmp is a fresh folder each time; Tibrv is opened
        // afterwards, before any test builds a transport.
        ReplicationTest.rssd(_tmp);
        Tibrv.open(2);
    }

    // the transport of the bus service that the connection publishes on
    private static TibrvRvdTransport bus(String service)
    {
        // Each test passes its own service name ("reprv", "repcm", "repae"), all reaching the
        // daemon on tcp:7500.
        return new TibrvRvdTransport(service, "localhost", "tcp:7500");
    }

    // a queue with its dispatcher thread
    private static TibrvQueue queue()
    {
        TibrvQueue queue = new TibrvQueue();
        // Without a dispatcher thread the queue is never drained and no listener callback would
        // run.
        new TibrvDispatcher(queue);
        return queue;
    }

    // starts a connection with these settings, sends the DSI's transaction, returns the first
    // of the messages (count) that the listeners took, then stops the connection
    private TibrvMsg replicate(int count, Properties settings) throws Exception
    {
        // Set here so every caller replicates to the bus, whatever its own settings hold.
        settings.setProperty("OutboundType", "TIBCO");
        settings.setProperty("RequiredGroup", "true");
        Properties props = ReplicationTest.connection(settings);
        // Getting the connection starts it; it must be running before the DSI client connects to
        // its DSIPort.
        Connection conn = _factory.getConnection(new RepraConnectionSpec(props));
        try
        {
            // Sends the whole transaction over the DSI port that the connection properties name,
            // logging in as "dsi".
            DsiClient.run("127.0.0.1", Integer.parseInt(props.getProperty("DSIPort")), "dsi", "secret",
                          ReplicationTest.TRANSACTION);
            // Waits at most 10 seconds for each message; with count 2 the loop waits for one more
            // and checks its RepEvent as well.
            TibrvMsg first = _got.poll(10, TimeUnit.SECONDS);
            for (int i = 1; i < count; i++)
                assertTransaction(_got.poll(10, TimeUnit.SECONDS).get("RepEvent"));
            assertNotNull("nothing arrived on the subject", first);
            return first;
        }
        finally
        {
            // Closing in finally stops the connection even when an assertion fails, so the next
            // test's connection can start.
            conn.close();
            // Prints the connection log file under the bea.repra.home folder to the test output.
            System.out.println("LOG>>" + new String(java.nio.file.Files.readAllBytes(new File(System.getProperty("bea.repra.home"), "logs/repra.log").toPath())));
        }
    }

    private static void assertTransaction(Object event)
    {
        String tran = (String) event;
        // (?s) lets . cross line breaks, so the tags may sit on separate lines; the pattern
        // requires a tran element holding an insert with apple, then an update with pear, then a
        // delete, in that order.
        assertTrue(tran, tran.matches("(?s).*<tran .*<insert .*apple.*<update .*pear.*<delete .*</tran>.*"));
    }

    @Test
    public void rvPublishesTheTransactionOnEachSubject() throws Exception
    {
        TibrvRvdTransport bus = bus("reprv");
        // Both listeners share one transport and add to _got; RV_Subject below lists both
        // subjects, so replicate waits for two messages, one per subject.
        new TibrvListener(queue(), (l, m) -> _got.add(m), bus, "repra.a", null);
        new TibrvListener(queue(), (l, m) -> _got.add(m), bus, "repra.b", null);

        assertTransaction(replicate(2, ReplicationTest.props("TIBType", "RV", "RV_Service", "reprv",
            "RV_Subject", "repra.a, repra.b")).get("RepEvent"));
    }

    @Test
    public void rvcmSendsTheTransactionCertified() throws Exception
    {
        // the client keeps its messages for the certified listener named RepaCM (RV_CMName)
        TibrvCmTransport cm = new TibrvCmTransport(bus("repcm"), "RepaCM", true, null, true, null);
        // Its callback feeds _got like the plain listeners, so replicate() treats certified
        // messages the same way.
        new TibrvCmListener(queue(), (l, m) -> _got.add(m), cm, "repra.cm", null);

        TibrvMsg msg = replicate(1, ReplicationTest.props("TIBType", "RVCM", "RV_Service", "repcm",
            "RV_Subject", "repra.cm"));
        assertTransaction(msg.get("RepEvent"));
        // Only a message delivered through the certified protocol carries a sequence number above
        // zero, so this shows it did not arrive as plain RV.
        assertTrue(TibrvCmMsg.getSequence(msg) > 0);
    }

    @Test
    public void aecmPublishesTheTransactionAsAnAdapterMessage() throws Exception
    {
        File appConfig = _tmp.newFile("ae.props");
        try (FileWriter w = new FileWriter(appConfig))
        {
            // The file gives the application name, the service it joins, and a publisher "pub" on
            // subject repra.ae with an empty list of pre-registered subscribers.
            w.write("application_name=repae\ncommand_args=-service repae -network localhost\n"
                    + "data_publish_name=pub\npub_subject=repra.ae\npre_registered_subscribers=\n");
        }
        // the listener answers the publisher's reply subject
        TibrvRvdTransport bus = bus("repae");
        // The reply goes out on the same transport before the message is added to _got, so the
        // answer is already sent by the time the test sees the message.
        new TibrvListener(queue(), (l, m) -> {
            TibrvMsg reply = new TibrvMsg();
            reply.setSendSubject(m.getReplySubject());
            reply.update("status", "ok");
            l.getTransport().send(reply);
            _got.add(m);
        }, bus, "repra.ae", null);

        // AECM needs only AppConfig here, because the service and subject come from the file
        // written above.
        TibrvMsg msg = replicate(1, ReplicationTest.props("TIBType", "AECM", "AppConfig", appConfig.getPath()));
        // The adapter message carries the event inside a nested "data" message, so RepEvent is
        // read one level down.
        assertTransaction(((TibrvMsg) msg.get("data")).get("RepEvent"));
    }
}
