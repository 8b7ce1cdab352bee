package com.sybase.connector.repra.ratool;

import com.sybase.connector.repra.logging.RaLogger;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * Execute a specific function per object type such as InitialLoad, Monitor, Publication, etc.
 *
 */
public abstract class BaseCommand implements Command, RTConstants {
    /**
     * Static, so setLogger on any command replaces the logger shared by all commands.
     */
    public static RaLogger _log;
    protected Vector _args = new Vector();
    private static RTResourceManager _baseResources = new RTResourceManager(BaseCommand.class);
    public BaseRTContext _context = null;
    /**
     * Starts at success; subclasses set the status that getCommandStatus reports.
     */
    protected int _commandStatus = SUCCESS_STATUS;

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getUsage();

    public abstract boolean isHidden();

    public void setLogger(RaLogger log)
    {
        _log = log;
    }

    public void setContext(RTContext context)
    {
        _context = context;
    }

    public RTContext getContext()
    {
        return (RTContext) _context;
    }

    public BaseRTContext getBaseRTContext()
    {
        return _context;
    }

    public void setContext(BaseRTContext context)
    {
        _context = context;
    }

    public void setArgs(Vector args)
        throws Exception
    {
        _args = args;
    }

    public abstract void run()
        throws Exception;

    public int getCommandStatus()
    {
        return _commandStatus;
    }

    /**
     *   Write the contents of the given object to the given file.
     */
    public void writeToFile(String filename, String connName, Object obj)
        throws Exception
    {
        // Any other object type writes nothing. A write failure skips close, so the stream stays
        // open.
        try {
            // if obj is a Property object, save to a Property file
            if (obj instanceof Properties) {
                // The Properties store call adds its own comment marker before this header text.
                FileOutputStream fout = new FileOutputStream(filename);
                ((Properties) obj).store(fout,
                                        "# Connection property file for connection " + connName);
                fout.close();
            } // if obj is a StringBuffer, save to a text file
            else if (obj instanceof StringBuffer) {
                BufferedWriter bwriter = new BufferedWriter(new FileWriter(filename));
                bwriter.write(((StringBuffer) obj).toString());
                bwriter.flush();
                bwriter.close();
            }
        } // log an error message if file not found
        catch (FileNotFoundException fnfe) {
            _log.error(_baseResources.getString("getProperty.filenotfound")
                               + fnfe.toString());
            throw fnfe;
        } // log an error message if cannot save the config file
        catch (IOException ioe) {
            _log.error(_baseResources.getString("getProperty.ioexception")
                               + ioe.toString());
            throw ioe;
        }
    }

    /**
     *   Extract RA configuration properties from the given RA configuration filename.
     */
    public Properties getConfigProp(String filename)
        throws Exception
    {
        // locate the config file and load it into a Properties object
        try {
            Properties props = new Properties();
            // If load throws, the stream is never closed.
            FileInputStream fin = new FileInputStream(filename);
            props.load(fin);
            fin.close();
            return props;
        } catch (FileNotFoundException fne) {
            // The missing-file detail is replaced by a resource message that does not include the
            // file name.
            throw new Exception(_baseResources.getString("file.not.found"));
        } catch (Exception ex) {
            throw ex;
        }
    }

    /*
     * Perform a very simple validation of Connection Properties.
     * Just check to see if all needed info are there.
     */
    public boolean isValidConnProp(Properties props)
    {
        // Valid only when name, inbound type and outbound type are all non-empty and the two types
        // differ, compared with case counted.
        boolean isValid = true;
        String connName = props.getProperty("ConnectionName");
        String inType = props.getProperty("InboundType");
        String outType = props.getProperty("OutboundType");
        if (connName == null || connName.equals("") ||
            inType == null || inType.equals("") ||
            outType == null || outType.equals("")) {
            isValid = false;
        }
        else if (inType.equals(outType)) {
            isValid = false;
        }
        return isValid;
    }
}
