package com.sybase.connector.repra.server;

import com.sybase.connector.repra.RepraConst;
import com.sybase.connector.repra.RepraManagedConnectionFactory;

import java.io.File;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;
import javax.resource.cci.ConnectionFactory;

import org.eclipse.jetty.plus.jndi.Resource;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Plays the application server's part for the connector, and no more: it builds the
 * RepraManagedConnectionFactory and its connection factory (non-managed, through
 * RepraConnectionManager), binds that in Jetty's JNDI as eis/Sybase_RepConnector_MCF and serves
 * the web app /RepraWebApp (RepraWebApp/WEB-INF/web.xml on the class path) in embedded Jetty.
 *
 * Usage: RepraServer [home folder (default .)] [port (default 8000)]
 */
public class RepraServer implements ObjectFactory
{
    public static final String JNDI_NAME = "eis/Sybase_RepConnector_MCF";

    /** the bound factory, handed back by getObjectInstance on every JNDI lookup */
    private static ConnectionFactory _factory = null;

    public static void main(String[] args) throws Exception
    {
        String home = args.length > 0 ? args[0] : ".";
        // A port argument that is not a number throws NumberFormatException before anything
        // starts.
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8000;
        // join blocks until the server stops.
        start(home, null, port).join();
    }

    /**
     * Starts the server with the given runtime home on the given host (null: every interface)
     * and port (0 picks a free one).
     */
    public static Server start(String home, String host, int port) throws Exception
    {
        // This is set first, before any connector object is created. The absolute path keeps a
        // relative home pointing to the same folder if the working directory changes later.
        System.setProperty(RepraConst.BEA_REPRA_HOME, new File(home).getAbsolutePath());

        RepraManagedConnectionFactory mcf = new RepraManagedConnectionFactory();
        _factory = (ConnectionFactory) mcf.createConnectionFactory();
        // A Referenceable is bound as its Reference, which names this class as its factory.
        _factory.setReference(new Reference(ConnectionFactory.class.getName(),
                                            RepraServer.class.getName(), null));
        // Creating the Jetty Resource binds the factory in JNDI at JVM scope; no further call is
        // needed.
        new Resource(JNDI_NAME, _factory);

        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        // A null host listens on every interface.
        connector.setHost(host);
        connector.setPort(port);
        server.addConnector(connector);

        WebAppContext webapp = new WebAppContext();
        webapp.setContextPath("/RepraWebApp");
        webapp.setBaseResource(org.eclipse.jetty.util.resource.Resource.newClassPathResource("/RepraWebApp"));
        server.setHandler(webapp);
        // With port 0, the port actually chosen can be read from the connector after start.
        server.start();
        return server;
    }

    /**
     * Every lookup gets the same factory, whatever reference or name is passed. Before start has
     * run, this returns null.
     */
    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment)
    {
        return _factory;
    }
}
