package com.sybase.connector.repra.servlet;

import com.sybase.connector.repra.ConnectionContainer;
import com.sybase.connector.repra.RepraConnectionSpec;
import com.sybase.connector.repra.license.RepraSySamClient;
import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.connector.repra.util.RepraPropertyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Servlet to establish autostart connections of the Container.
 */
public class RepraInitServlet extends HttpServlet
{
    private static RaLogger _log = null;

    Context _ctx = null;
    ConnectionFactory _cf = null;
    Hashtable _autoConnections = new Hashtable();

    private static ConnectionContainer _container = null;

    /**
     * Creates a logger for the servlet and also gets a reference for
     * container where initially as many configurations marked for autostart
     * will be started.
     *
     * @param   config  servlet config
     *
     * @exception   ServletException    If an exception occurs
     */
    @Override
    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        _log = new RaLogger(0);
        try
        {
	    // Without a license nothing is looked up and no connection is started; the servlet still
	    // initializes.
	    if(!RepraSySamClient.getRepraLicense())
            {
		_log.error("RepraInitServlet.startAutoStartConnections.m3");
	    }
            else
	    {
                _ctx = new InitialContext();

                // The factory is looked up under one JNDI name and, on any failure, under a
                // second; a failure of the second aborts startup and is only printed.
                try {
                _cf = (ConnectionFactory)_ctx.lookup("eis/Sybase_RepConnector_MCF");
                } catch (Exception ex) {
                _cf = (ConnectionFactory)_ctx.lookup("Repra/Sybase_RepConnector_MCF");
                }
                // Must precede startAutoStartConnections, which stores each new connection in this
                // container.
                _container = ConnectionContainer.getInstance();

                // getAutoStartConnections reads all configurations and adds
                // the ones marked for AutoStart to the hashtable
                getAutoStartConnections();
                // startAutoStartConnections establishes a connection for each
                // entry in the hashtable
                startAutoStartConnections();
            }
    	}
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads all ".props" configuration files of the config directory and
     * collects the configurations with the flag "AutoStart"="true".
     *
     */
    public void getAutoStartConnections()
    {
        try
        {
	    File configDir = new File(RepraPropertyUtil.getConfigDir());
	    // A missing config directory leaves the table empty, so no connections start.
	    if (!configDir.isDirectory())
            {
                return;
            }

            String[] fileList = configDir.list();
            Properties props = null;
            String configFile = "";
            File tmpFile = null;
            FileInputStream fstream = null;
            String connectionName = null;

            for (int ido = 0 ; ido < fileList.length ; ido++)
            {
		// Entries are processed in the order list returns them, which is not defined; with
		// duplicate names the first file read wins.
		configFile = configDir + File.separator + fileList[ido];
		tmpFile = new File (configFile);
		if (tmpFile.isDirectory() ||
		    (configFile.toLowerCase().endsWith(".props") == false ) )
                {
                    continue; // only ".props" files are configurations
                }
                    props = new Properties();
                    fstream = new FileInputStream(tmpFile);
                    // The stream is not closed if load throws; any such exception ends the whole
                    // scan silently, skipping remaining files.
                    props.load(fstream);
                    fstream.close();
                    connectionName = props.getProperty("ConnectionName","");
                // ignore double configured or unnamed Connections...
                if (_autoConnections.containsKey(connectionName) || connectionName.equals(""))
                {
                    continue;
                }

                // Only an AutoStart value equal to "true" ignoring case enables startup; a missing
                // value means false.
                if(props.getProperty("AutoStart", "false").toLowerCase().equals("true"))
                {
                    // Properties are stored decrypted, ready for the connection spec.
                    _autoConnections.put(connectionName, RepraPropertyUtil.decProperties(props));
                }
            }

        } catch (Exception eex) {

        }
    }

    /**
     * Gets a connection for every collected autostart configuration and
     * stores it in the container. Failures are logged per connection.
     */
    private void startAutoStartConnections()
    {
        Connection conn = null;
        ConnectionFactory cf = null;
        String name = "";
        String startMode = "false";
        try
        {
            Enumeration connectionNames = _autoConnections.keys();

            Properties props = null;
            while (connectionNames.hasMoreElements())
            {
                name = (String) connectionNames.nextElement();
                props = (Properties) _autoConnections.get(name);

                // get a connection for the stored configuration and
                // keep it in the container
                try
                {
		    RepraConnectionSpec spec = new RepraConnectionSpec(props);
		    // Uses the factory found in init; _cf is null if lookup failed, so every start fails
		    // and is logged.
		    conn = _cf.getConnection(spec);
		    _container.setConnection(name, conn);
		}
                catch (Exception repex)
                {
                    _log.error("RepraInitServlet.startAutoStartConnections.m1",
				name,repex);
		}

            }
        }
        catch(Exception ex)
        {
            _log.error("RepraInitServlet.startAutoStartConnections.m2",ex);
        }
    }

}
