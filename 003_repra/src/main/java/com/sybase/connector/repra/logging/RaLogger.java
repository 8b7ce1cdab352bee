/*
 * Extends the log4j Logger so that each debug, info, warn, error or fatal call first checks the
 * level, then looks its text up as a key in the locale's bundle and hands the result to forcedLog.
 * The settings are read once from a class-path properties resource into a static Properties that
 * every instance shares. They give the locale, the runtime log file name, how that file rolls, and
 * four boolean flags. Every constructor first sets the bundle through the name constructor; init
 * then sets the level and attaches one appender. Mode 0 loggers share one appender per file
 * through a synchronized static cache, while ratool loggers get their own console or file
 * appender.
 */
package com.sybase.connector.repra.logging;

import com.sybase.connector.repra.BaseConst;
import com.sybase.connector.repra.util.RepraPropertyUtil;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.RollingFileAppender;

/**
 * The logger of the runtime, of each connection and of ratool. Messages are keys of the
 * RepraBundle, formatted with the given parameters; text that is not a key is logged as given.
 * Mode 0 writes <RepraDir>/logs/repra.log through RJPatternLayout, so that LogViewer finds the
 * "[<name>]: " lines; mode 1 writes plain lines to the console or to the given log file.
 */
public class
    RaLogger
        extends Logger
{
    /**
     * Base name passed to ResourceBundle.getBundle; the locale decides which property file of that
     * family is used.
     */
    public static final String
        BUNDLE_NAME = "com.sybase.connector.repra.RepraBundle";
    /**
     * The logger name given to every runtime and ratool logger. Each constructor call still builds
     * a separate object with its own appenders.
     */
    public static final String
        RUNTIME     = "RUNTIME";

    /**
     * Loaded while the class initializes, so it is ready before any constructor reads the locale
     * from it. It is never reloaded, so a changed configuration file takes effect only in a new
     * JVM.
     */
    private static final Properties
        _config     = loadConfig();
    /**
     * Maps the full path of a runtime log file to the one appender writing it, so loggers of all
     * connections append to the same open file.
     */
    private static final Hashtable
        _runtimeAppenders = new Hashtable();


    //--------------------------------------------------------------------------------------------
    public RaLogger(String name)
    {
        super(name);
        // A logger built with new instead of through LogManager is not given a repository. log()
        // calls repository.isDisabled, so this assignment has to come before any logging.
        repository = LogManager.getLoggerRepository();
        try
        {
            // Language and country come from the configuration, with BaseConst defaults when a key
            // is absent. ResourceBundle falls back to less specific bundles of the family when no
            // exact match exists.
            setResourceBundle(ResourceBundle.getBundle(BUNDLE_NAME, new Locale(
                _config.getProperty(BaseConst.LOGGING_LANGUAGE, BaseConst.DEFAULT_LOGGING_LANGUAGE),
                _config.getProperty(BaseConst.LOGGING_COUNTRY, BaseConst.DEFAULT_LOGGING_COUNTRY))));
        }
        catch (MissingResourceException ex)
        {
            // without the bundle every message is logged as given
        }
    }


    //--------------------------------------------------------------------------------------------
    /**
     * the runtime logger, at level INFO
     */
    public RaLogger(int mode)
    {
        // Same as the three-argument form with level INFO and no log file.
        this(mode, BaseConst.INFO);
    }


    //--------------------------------------------------------------------------------------------
    public RaLogger(int mode, String level)
    {
        this(mode, level, null);
    }


    //--------------------------------------------------------------------------------------------
    /**
     * mode 1 (ratool) logs to the console, or to logfile when one is given
     */
    public RaLogger(int mode, String level, String logfile)
    {
        // Sets the bundle before init attaches the appender, so no message can be logged without
        // its lookup.
        this(RUNTIME);
        // init always sets a level on this logger itself, and log() compares against that level
        // through getEffectiveLevel.
        init(mode, level, logfile);
    }


    //--------------------------------------------------------------------------------------------
    /**
     * the logger of one connection (mode 0), its lines tagged with connName
     */
    public RaLogger(String connName, int mode, String level)
    {
        this(connName);
        // Tagged with connName because the name constructor uses it as the logger name. Mode 0
        // then sends it to the shared runtime file.
        init(mode, level, null);
    }


    //--------------------------------------------------------------------------------------------
    private void init(int mode, String level, String logfile)
    {
        // log4j has no level named WARNING, so that spelling becomes WARN. A null or unknown name
        // such as "verbose" becomes INFO.
        setLevel(Level.toLevel("WARNING".equals(level) ? "WARN" : level, Level.INFO));
        // Only the appender added below writes this logger's lines.
        setAdditivity(false);
        // Any mode other than 0 takes the ratool branches.
        if (mode == 0)
        {
            addAppender(getRuntimeAppender());
        }
        else if (logfile == null)
        {
            addAppender(new ConsoleAppender(new RJPatternLayout(RJPatternLayout.CONSOLE_PATTERN)));
        }
        else
        {
            // Unlike the runtime file, a logfile is not cached. Each logger built with one opens
            // its own FileAppender on that path.
            addAppender(open(new FileAppender(), RJPatternLayout.CONSOLE_PATTERN, logfile));
        }
    }


    //--------------------------------------------------------------------------------------------
    /**
     * the appender all mode 0 loggers share: <RepraDir>/logs/<runtime.logfile>, rolled by date
     * or by size as appender.mode says; one per file
     */
    private static synchronized Appender getRuntimeAppender()
    {
        // For example, RepraDir /opt/repra with no log file name configured gives
        // /opt/repra/logs/repra.log.
        String
            file = RepraPropertyUtil.getRepraDir() + File.separator + "logs" + File.separator
                   + _config.getProperty(BaseConst.RUNTIME_LOGFILE, "repra.log");
        FileAppender
            appender = (FileAppender) _runtimeAppenders.get(file);

        // Only the first request for a path creates and opens an appender. Later ones get the
        // cached one, which keeps its rolling settings from that first time.
        if (appender == null)
        {
            // Rolls by size only when appender mode equals SIZE_APPENDER; any other value rolls by
            // date.
            if (BaseConst.SIZE_APPENDER.equals(_config.getProperty(BaseConst.APPENDER_MODE, BaseConst.DEFAULT_APPENDER)))
            {
                RollingFileAppender
                    rolling = new RollingFileAppender();

                rolling.setMaxFileSize(_config.getProperty(BaseConst.APPENDER_SIZE, BaseConst.DEFAULT_APPENDER_SIZE));
                // Integer.parseInt throws NumberFormatException on a non-numeric backup count, and
                // the failure leaves the logger's constructor.
                rolling.setMaxBackupIndex(Integer.parseInt(_config.getProperty(BaseConst.APPENDER_MAX_INDEX,
                                                                               BaseConst.DEFAULT_APPENDER_MAX_INDEX)));
                appender = rolling;
            }
            else
            {
                // DailyRollingFileAppender, left at log4j's default date pattern, starts a new
                // file each day.
                appender = new DailyRollingFileAppender();
            }
            // The appender is opened before it is cached, so no other logger can receive one that
            // is not yet writing. The synchronized method keeps two loggers built at once from
            // opening the same file twice.
            _runtimeAppenders.put(file, open(appender, RJPatternLayout.DEFAULT_LOG_PATTERN, file));
        }

        return appender;
    }


    //--------------------------------------------------------------------------------------------
    /**
     * opens appender on file; log4j reports a file it cannot open and drops its lines
     */
    private static FileAppender open(FileAppender appender, String pattern, String file)
    {
        appender.setLayout(new RJPatternLayout(pattern));
        appender.setFile(file);
        // activateOptions opens the file with the layout and path just set, so it has to come
        // after both setters.
        appender.activateOptions();
        return appender;
    }


    //--------------------------------------------------------------------------------------------
    private static Properties loadConfig()
    {
        Properties
            props = new Properties();

        try
        {
            // Read through this class's own class loader. A missing resource gives an empty
            // Properties, and each getProperty then returns its default.
            InputStream
                in = RaLogger.class.getClassLoader().getResourceAsStream(BaseConst.LOG_CONFIG_FILE);

            if (in != null)
            {
                props.load(in);
                in.close();
            }
        }
        catch (java.io.IOException ex)
        {
            // the defaults apply
        }

        return props;
    }


    //--------------------------------------------------------------------------------------------
    private static boolean getFlag(String name, String defaultValue)
    {
        // Boolean.valueOf gives true only for "true" in any case after trimming. " TRUE " is true;
        // "yes" or "1" is false.
        return Boolean.valueOf(_config.getProperty(name, defaultValue).trim()).booleanValue();
    }


    /**
     * Each getter reads the shared configuration, so every logger in the JVM returns the same
     * values.
     */
    public boolean getTestPolicy()      { return getFlag(BaseConst.SYLAPI_TEST_POLICY, BaseConst.DEFAULT_SYLAPI_TEST_POLICY); }
    public boolean getSySamTrace()      { return getFlag(BaseConst.SYSAM_TRACE_FLAG, BaseConst.DEFAULT_SYSAM_TRACE_FLAG); }
    public boolean getRemoteRepServer() { return getFlag(BaseConst.REMOTE_REPSERVER_OPTION, BaseConst.DEFAULT_REMOTE_REPSERVER_OPTION); }
    public boolean getCharPolicy()      { return getFlag(BaseConst.REAL_CHARACTER_OPTION, BaseConst.DEFAULT_REAL_CHARACTER_OPTION); }
    public boolean isInfo()             { return isInfoEnabled(); }


    //--------------------------------------------------------------------------------------------
    /**
     * the text of key in the bundle, or the key itself when the bundle does not hold it
     */
    public String getResourceBundleString(String key)
    {
        // Unlike log(), this never formats, so {0}-style placeholders in the text are returned as
        // they are.
        String
            text = lookup(key);

        return text == null ? key : text;
    }


    //--------------------------------------------------------------------------------------------
    private String lookup(String key)
    {
        // Null when the constructor found no bundle.
        ResourceBundle
            bundle = getResourceBundle();

        // A null key gives null here, so getResourceBundleString returns null and log() passes a
        // null message on.
        if (bundle == null || key == null)
        {
            return null;
        }
        try
        {
            return bundle.getString(key);
        }
        catch (MissingResourceException ex)
        {
            return null;
        }
    }


    //--------------------------------------------------------------------------------------------
    /**
     * logs the text of key formatted with params, or key as given when it is not a key
     */
    private void log(Level level, String key, Object[] params, Throwable t)
    {
        // Checks the repository threshold and this logger's level before any lookup, so calls
        // below the level cost no bundle search or formatting.
        if (repository.isDisabled(level.toInt()) || !level.isGreaterOrEqual(getEffectiveLevel()))
        {
            return;
        }

        String
            text = lookup(key);

        // A key that is not in the bundle is logged as it is and never formatted, even when params
        // are given.
        if (text == null)
        {
            text = key;
        }
        else if (params != null)
        {
            // For example, bundle text "Connection {0} started" with params {"jmsin"} gives
            // "Connection jmsin started". Text goes through MessageFormat only when params are
            // given, so a single quote in bundle text survives only on calls without params.
            text = MessageFormat.format(text, params);
        }
        // Passing RaLogger's class name lets log4j skip this class's frames when it works out the
        // caller's location for a layout.
        forcedLog(RaLogger.class.getName(), level, text, t);
    }


    //--------------------------------------------------------------------------------------------
    public void debug(String key)                                                  { log(Level.DEBUG, key, null, null); }
    /**
     * Each overload wraps its Object arguments, in order, into the params array for {0}, {1} and
     * so on. A Throwable is never a parameter; it goes to the appender as the exception.
     */
    public void debug(String key, Throwable t)                                     { log(Level.DEBUG, key, null, t); }
    public void debug(String key, Object p1)                                       { log(Level.DEBUG, key, new Object[] {p1}, null); }
    public void debug(String key, Object p1, Throwable t)                          { log(Level.DEBUG, key, new Object[] {p1}, t); }
    public void debug(String key, Object p1, Object p2)                            { log(Level.DEBUG, key, new Object[] {p1, p2}, null); }
    public void debug(String key, Object p1, Object p2, Throwable t)               { log(Level.DEBUG, key, new Object[] {p1, p2}, t); }
    public void debug(String key, Object p1, Object p2, Object p3)                 { log(Level.DEBUG, key, new Object[] {p1, p2, p3}, null); }
    public void debug(String key, Object p1, Object p2, Object p3, Throwable t)    { log(Level.DEBUG, key, new Object[] {p1, p2, p3}, t); }
    public void debug(String key, Object[] params)                                 { log(Level.DEBUG, key, params, null); }
    public void debug(String key, Object[] params, Throwable t)                    { log(Level.DEBUG, key, params, t); }

    public void info(String key)                                                   { log(Level.INFO, key, null, null); }
    public void info(String key, Throwable t)                                      { log(Level.INFO, key, null, t); }
    public void info(String key, Object p1)                                        { log(Level.INFO, key, new Object[] {p1}, null); }
    public void info(String key, Object p1, Object p2)                             { log(Level.INFO, key, new Object[] {p1, p2}, null); }
    public void info(String key, Object p1, Object p2, Object p3)                  { log(Level.INFO, key, new Object[] {p1, p2, p3}, null); }
    public void info(String key, Object p1, Object p2, Object p3, Object p4)       { log(Level.INFO, key, new Object[] {p1, p2, p3, p4}, null); }
    public void info(String key, Object[] params)                                  { log(Level.INFO, key, params, null); }

    public void warn(String key)                                                   { log(Level.WARN, key, null, null); }
    public void warn(String key, Throwable t)                                      { log(Level.WARN, key, null, t); }
    public void warn(String key, Object p1)                                        { log(Level.WARN, key, new Object[] {p1}, null); }
    public void warn(String key, Object p1, Throwable t)                           { log(Level.WARN, key, new Object[] {p1}, t); }
    public void warn(String key, Object[] params, Throwable t)                     { log(Level.WARN, key, params, t); }

    public void error(String key)                                                  { log(Level.ERROR, key, null, null); }
    public void error(String key, Throwable t)                                     { log(Level.ERROR, key, null, t); }
    public void error(String key, Object p1)                                       { log(Level.ERROR, key, new Object[] {p1}, null); }
    public void error(String key, Object p1, Throwable t)                          { log(Level.ERROR, key, new Object[] {p1}, t); }
    public void error(String key, Object p1, Object p2)                            { log(Level.ERROR, key, new Object[] {p1, p2}, null); }
    public void error(String key, Object p1, Object p2, Throwable t)               { log(Level.ERROR, key, new Object[] {p1, p2}, t); }
    public void error(String key, Object p1, Object p2, Object p3, Throwable t)    { log(Level.ERROR, key, new Object[] {p1, p2, p3}, t); }
    public void error(String key, Object p1, Object p2, Object p3, Object p4, Throwable t) { log(Level.ERROR, key, new Object[] {p1, p2, p3, p4}, t); }
    public void error(String key, Object[] params)                                 { log(Level.ERROR, key, params, null); }
    public void error(String key, Object[] params, Throwable t)                    { log(Level.ERROR, key, params, t); }

    /**
     * The only fatal overload takes a Throwable.
     */
    public void fatal(String key, Throwable t)                                     { log(Level.FATAL, key, null, t); }


}
