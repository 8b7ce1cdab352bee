/*
 * Parses the command-line options that come before a command name, then finds the named command,
 * runs it, and exits with its status. main creates the single RaTool instance, gives it the raw
 * arguments and calls run. run fills an RTContext with host, port, user and password, stores the
 * log file and level in static fields, builds the logger, initializes the CommandFactory from the
 * command file, and passes the remaining arguments, the context and the logger to the created
 * command. Any UsageException raised along the way reaches main, which logs its message and the
 * usage of the command it names. The exit status is the command's status, or EXCEPTION_STATUS when
 * anything is thrown.
 */
package com.sybase.connector.repra.ratool;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Vector;

/**
 * Main interface and control between repraadmin tool and pluggable
 * repraadmin commands. It does minimal error checking of the command line
 */
public class RaTool extends BaseCommand
{
    /**
     * Built in run once the log options are known, or in main's usage handler, and shared with the
     * factory and the dispatched command.
     */
    private static RaLogger _log;

    private static RTResourceManager _resources = new RTResourceManager(
            RaTool.class);

    public static final String ARGS_PROP = "args";

    /**
     * Set by main before run, so instance() returns null until main has started.
     */
    private static RaTool _instance;

    private String[] _args;

    /**
     * Static defaults that -logfile and -loglevel overwrite; an empty log file name selects the
     * RaLogger constructor that takes no file.
     */
    private static String _logfile = "";
	private static String _loglevel = "INFO";


    public static void main(String args[])
    {
		int exitStatus = SUCCESS_STATUS;
        _instance = new RaTool();

        try
        {
            _instance.setArgs(args);
            _instance.run();
			exitStatus = _instance.getCommandStatus();
        }
        catch (UsageException uex)
        {
            _log = new RaLogger(1, "INFO");
			exitStatus = EXCEPTION_STATUS;
			
            // The exception carries the command whose usage applies, so the printed usage is that
            // of the command it names.
            Command command = uex.getCommand();

            if (uex.getMessage() != null)
            {
                _log.error(Utils.formatCommandMsg(command.getName(), uex
                        .getMessage()));
            }
			
            String usage = Utils.formatUsage(command.getName(), command
                    .getUsage());
            _log.info(usage);

            // The hint to run help appears only when the usage error concerns the tool's own
            // options rather than a particular command.
            if (command == _instance)
            {
                _log.info(_resources.getString("ratoolHelpHint",
                        new String[] {BaseRTContext.getToolName()}));
            }
                
        }
        catch (Exception ex)
        {
			exitStatus = EXCEPTION_STATUS;		
            _log.error("RaCommand[ERROR]:  "
                    + _resources.getString("exception.encountered"), ex);
        }

		// Every path ends here and exits the JVM, so main cannot be called from code that must
		// keep running.
		System.exit(exitStatus);
		
    }
	
	
    public static RaTool instance()
    {
        return _instance;
    }

    public String getName()
    {
        return BaseRTContext.getToolName();
    }

    public String getDescription()
    {
        return _resources.getString("ratoolDesc",
                new String[] {_resources.getString("PRODUCT_NAME")});
    }

    public String getUsage()
    {

        // Example: with JAGUAR_HOST_NAME unset or empty, {1} becomes "localhost" and the usage
        // reads "The current default is: localhost."; {0} becomes the PRODUCT_NAME resource.
        String jaghostnamevar = System.getProperty("JAGUAR_HOST_NAME", "");
        if (jaghostnamevar.length() == 0)
            jaghostnamevar = "localhost";
        return _resources.getString("ratoolUsage", new String[] {
                _resources.getString("PRODUCT_NAME"), jaghostnamevar});
    }

    public boolean isHidden()
    {
        return false;
    }

    /**
     * Dispatched commands receive their arguments through this Vector overload. For RaTool it does
     * nothing, and main uses the String[] overload that run reads.
     */
    public void setArgs(Vector args) throws Exception
    {
        // Not implemented; option processing is done directly in run()
    }

    public void setArgs(String[] args) throws Exception
    {
        _args = args;
    }

    public void run() throws Exception

    {
        // Process the repraadmin tool options here. The first argument
        // that is not a known option is taken as the command name; a
        // leading hyphen on the command name is stripped.

        Vector argv = Utils.arrayToVector(_args);

        // Running with no arguments at all is a usage error, reported with RaTool's own usage.
        if (argv.size() == 0)
        {
            throw new UsageException(this);
        }

        boolean done = false;
        boolean displayUsage = false;
        // The context is installed before the loop because the option branches write host, port,
        // user and password into it through getBaseRTContext().
        setContext(new RTContext());

        // Options are taken from the front, a flag and its value at a time, and the first argument
        // that is not a known flag ends the scan. Example: "-h srv -u admin start conn1" sets host
        // srv and user admin and leaves [start, conn1]. A flag placed after the command name is
        // left for the command.
        while (!done && argv.size() > 0)
        {

            String arg = (String) argv.elementAt(0);

            if (arg.equals("-host") || arg.equals("-h"))
            {

                // A flag with no following value, such as a trailing "-h", is a usage error.
                if (argv.size() > 1)
                {
                    getBaseRTContext().setHostName(
                            (String) argv.elementAt(1));
                    argv.removeElementAt(0);
                    argv.removeElementAt(0);
                }
                else
                {
                    throw new UsageException(this);
                }
            }
            else if (arg.equals("-port") || arg.equals("-n"))
            {
                if (argv.size() > 1)
                {
                    getBaseRTContext().setPort((String) argv.elementAt(1));
                    argv.removeElementAt(0);
                    argv.removeElementAt(0);
                }
                else
                {
                    throw new UsageException(this);
                }
            }
            else if (arg.equals("-user") || arg.equals("-u"))
            {
                if (argv.size() > 1)
                {
                    getBaseRTContext().setUserName((String) argv.elementAt(1));
                    argv.removeElementAt(0);
                    argv.removeElementAt(0);
                }
                else
                {
                    throw new UsageException(this);
                }

            }
            else if (arg.equals("-password") || arg.equals("-p"))
            {
                if (argv.size() > 1)
                {
                    getBaseRTContext()
                            .setPassword((String) argv.elementAt(1));
                    argv.removeElementAt(0);
                    argv.removeElementAt(0);
                }
                else
                {
                    throw new UsageException(this);
                }
            }
			else if (arg.equals("-logfile") || arg.equals("-f"))
			{
				if (argv.size() <= 1)
				{
					throw new UsageException(this);
				}
				_logfile = (String) argv.elementAt(1);
				argv.removeElementAt(0);
				argv.removeElementAt(0);
			}
			else if (arg.equals("-loglevel") || arg.equals("-l"))
			{
				if (argv.size() <= 1)
				{
					throw new UsageException(this);
				}
				_loglevel = (String) argv.elementAt(1);
				argv.removeElementAt(0);
				argv.removeElementAt(0);
				
				// Matching is exact and case-sensitive, so "info" is rejected. The warning goes to
				// System.out because the logger has not been built yet.
				if(!isValidLogLevel(_loglevel))
				{
					System.out.println("RaCommand[WARN]:  Loglevel '" + _loglevel + "' is not a valid log level. Defaulting to level '" + "INFO" +"'");
					_loglevel = "INFO";
				}
			}
            else if (arg.equals("-help") || arg.equals("-?"))
            {
                // -help stops option scanning and always ends in RaTool's usage, whatever follows
                // it.
                displayUsage = true;
                done = true;
                argv.removeElementAt(0);
            }
            else
            {
                // This is the command, stop scanning options
                done = true;
            }

        }// End repraadmin tool options

        // At this point argv holds the command name
        // and any following arguments
        // If displayUsage is true, throw UsageException

        if (displayUsage)
        {
            throw new UsageException(this);
        }
		
		// The logger is built only after every option is read, so -logfile and -loglevel take
		// effect in either order.
		if(_logfile.equals(""))
			_log = new RaLogger(1, _loglevel);
		else
			_log = new RaLogger(1, _loglevel, _logfile);

        // Now get the command name, load the commands file
        // and execute the specified command

        CommandFactory factory = CommandFactory.instance();
        factory.setLogger(_log);
        factory.initialize(BaseRTContext.getCommandFile());

        // Options followed by no command name are a usage error; this check comes after factory
        // initialization, so the command file is read first.
        if (argv.size() == 0)
        {
            throw new UsageException(this);
        }

        String name = (String) argv.elementAt(0);

        // Only one leading hyphen is removed and then surrounding whitespace is trimmed, so
        // "-start" becomes "start".
        if (name.startsWith("-"))
        {
            name = name.substring(1).trim();
        }

        argv.removeElementAt(0);

        // Unknown names report RaTool's usage, and so do unrecognized options such as "-x", which
        // the option loop passed through as the command "x".
        if (!factory.hasCommand(name))
        {
            throw new UsageException(this);
        }

        Command command = factory.createCommand(name);

        // argv now holds only the arguments after the command name. The cast assumes _context is
        // still the RTContext installed at the start of run.
        command.setArgs(argv);
        command.setContext((RTContext) _context);
		command.setLogger(_log);
        command.run();
        // Stored so that main can use the dispatched command's status as the process exit code.
        _commandStatus = command.getCommandStatus();
    }

    /**
     * Returns true on the first exact match; if LOGLEVEL_LIST is empty, every level is rejected.
     */
    private boolean isValidLogLevel(String loglevel)
	{
        boolean isValid = false;

        for (int i = 0; i < LOGLEVEL_LIST.length; i++) 
		{
            if (loglevel.equals(LOGLEVEL_LIST[i])) 
			{
				isValid = true;
				break;
			}
        }

        return isValid;
	}
}
