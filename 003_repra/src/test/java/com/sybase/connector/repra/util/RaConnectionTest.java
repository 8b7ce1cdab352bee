/*
 * Tests RaConnection against a loopback HTTP server built by serve. The server records the query
 * string and the loginuser and loginpass headers of the request, then answers with ReturnCode 0
 * and a Java-serialized reply object. One test sends a status command with credentials and checks
 * what arrived along with the two RaStatus replies read back. The other serves a Date and expects
 * send to fail with InvalidClassException in its message.
 */
package com.sybase.connector.repra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.util.Properties;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * RaConnection against a loopback HTTP server that answers as RepraControlServlet does.
 */
public class RaConnectionTest
{
    private HttpServer _server;
    private String _query;
    private String _user;
    private String _pass;

    /** serves the reply with ReturnCode 0 and keeps what the request carried */
    private String serve(final Object reply) throws Exception
    {
        // Port 0 lets the system pick a free port; serve hands it back as a string, which is how
        // RaConnection's constructor takes it.
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", exchange -> {
            // These fields are set before any response is written, so they hold the request's
            // values by the time send has read the reply.
            _query = exchange.getRequestURI().getQuery();
            _user = exchange.getRequestHeaders().getFirst("loginuser");
            _pass = exchange.getRequestHeaders().getFirst("loginpass");
            exchange.getResponseHeaders().add("ReturnCode", "0");
            exchange.getResponseHeaders().add("ReturnString", "");
            // A length of 0 makes the body chunked and of open length, ending when the stream is
            // closed after the object is written.
            exchange.sendResponseHeaders(200, 0);
            ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody());
            out.writeObject(reply);
            out.close();
        });
        _server.start();
        return Integer.toString(_server.getAddress().getPort());
    }

    @After
    public void stop()
    {
        // Each test starts its own server through serve, and stop(0) frees its port without
        // waiting for open exchanges.
        _server.stop(0);
    }

    @Test
    public void loginTravelsInHeadersAndTheServletsRepliesAreRead() throws Exception
    {
        Properties status = new Properties();
        status.setProperty("c1", "RUNNING");
        RaStatus one = new RaStatus(RaConst.RA_CMD_STATUS, "c1", 0, "");
        one.setReturnObject(status);
        RaStatus two = new RaStatus(RaConst.RA_CMD_STATUS, "c2", 0, "");
        two.setReturnObject(Boolean.TRUE);
        Vector reply = new Vector();
        reply.add(one);
        reply.add(two);

        RaConnection conn = new RaConnection("127.0.0.1", serve(reply), "admin2", "secret2");
        conn.setURI("command", RaConst.RA_CMD_STATUS);
        Vector back = (Vector) conn.send();

        assertEquals("command=" + RaConst.RA_CMD_STATUS, _query);
        assertEquals("admin2", _user);
        // The password is not sent as given: the header has to decrypt back to it.
        assertEquals("secret2", RepraCipherUtil2.decrypt_ascii_pwd(_pass));
        assertEquals("RUNNING", ((Properties) ((RaStatus) back.get(0)).getReturnObject()).getProperty("c1"));
        assertEquals(Boolean.TRUE, ((RaStatus) back.get(1)).getReturnObject());
    }

    @Test
    public void replyOfAnotherClassIsRefused() throws Exception
    {
        // This is the constructor without credentials; the handler answers the same way whatever
        // the headers hold.
        RaConnection conn = new RaConnection("127.0.0.1", serve(new java.util.Date(0)));
        conn.setURI("command", RaConst.RA_CMD_LIST);
        try
        {
            conn.send();
            fail("a Date was read as a reply");
        }
        catch (Exception ex)
        {
            // The message is passed as the assertion text so a failure shows what was thrown
            // instead.
            assertTrue(ex.getMessage(), ex.getMessage().contains("InvalidClassException"));
        }
    }
}
