package com.sybase.connector.repra.ratool;

import com.sybase.connector.repra.logging.RaLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * CommandFactory manages the creation and registration of commands
 * supported by the repraTool.
 *
 */

public class CommandFactory {

    private static RaLogger _log;
    private static CommandFactory _instance;
    private static RTResourceManager _resources =
            new RTResourceManager(CommandFactory.class);
    /**
     * Each value starts as the class name string and is replaced by its Class object the first
     * time it is loaded.
     */
    private Hashtable _commands;
    private Properties _commandProps;

    private CommandFactory()
    {
        _commands = new Hashtable();
        _commandProps = new Properties();
    }

    /**
     * Lazy singleton with no synchronization; two threads calling at the same time can each create
     * an instance.
     */
    public static CommandFactory instance()
    {
        if (_instance == null) {
            _instance = new CommandFactory();
        }
        return _instance;
    }

    public void setLogger(RaLogger logger)
    {
        _log = logger;
    }

    public void initialize(String commandsFile)
            throws Exception
    {
        // Load the properties from the command property file
        InputStream istr = null;
        // Classes loaded by the bootstrap loader have no class loader, so the system loader is
        // used instead.
        if (this.getClass().getClassLoader() == null) {
            istr = ClassLoader.getSystemResourceAsStream(commandsFile);
        } else {
            istr = this.getClass().getClassLoader()
                    .getResourceAsStream(commandsFile);
        }
        // _log must already be set through setLogger, or reporting this failure itself throws.
        if (istr == null) {
            _log.error(_resources.getString("cannotFindCommandsFileMsg",
                                            new String[]{commandsFile}));
            throw new RTException
                    (_resources.getString("cannotFindCommandsFileMsg",
                                          new String[]{commandsFile}),
                     RaTool.instance());
        }
        Properties commandProps = new Properties();
        try {
            commandProps.load(istr);
        } catch (IOException ioex) {
            _log.error(_resources.getString("cannotLoadCommandsFileMsg",
                                            new String[]{commandsFile}));

            throw new RTException
                    (_resources.getString("cannotLoadCommandsFileMsg",
                                          new String[]{commandsFile}),
                     RaTool.instance(), ioex);
        }

        _commandProps = commandProps;
        // Process all "commands" in the command file:  if a command
        // doesn't have an associated class, ignore it.
        Enumeration names = _commandProps.propertyNames();
        while (names.hasMoreElements()) {
            String commandName = (String) names.nextElement();
            String className = _commandProps.getProperty(commandName);
            // Skip any property which isn't for a command
            if (commandName.indexOf(".") != -1) {
                continue;
            }
            // Unreachable in practice, because every listed name has a value, but an empty value
            // is still registered.
            if (className == null) {
                _log.error(_resources.getString
                                ("noClassSpecifiedForCommandMsg",
                                 new Object[]{commandName}));
            } else {
                _commands.put(commandName, className);
            }
        }
    }

    public Vector getCommandNames()
    {
        Vector names = new Vector();
        Enumeration enums = _commands.keys();
        while (enums.hasMoreElements()) {
            String name = (String) enums.nextElement();
            names.addElement(name);
        }

        return names;
    }

    public String getCommandProp(String name, String defaultValue)
    {
        return _commandProps.getProperty(name, defaultValue);
    }


    public boolean hasCommand(String name)
    {
        Object obj = _commands.get(name);
        return (obj != null);
    }

    /**
     * Clients should  create all commands by calling the createCommand method.
     */
    public Command createCommand(String name)
            throws RTException
    {
        // Ensure that the given command is registered & load it if
        // its not yet loaded.
        loadCommand(name);
        // Create the actual command
        // (Note:  the class is guaranteed to be valid since the
        // loadCommand() has verified that everything is OK).
        Class clas = (Class) _commands.get(name);
        Command command = null;
        if (clas != null) {
            try {
                // Any instantiation failure is logged and null is returned, never thrown.
                command = (Command) clas.newInstance();
            } catch (InstantiationException iex) {
                _log.error(iex.toString());
            } catch (IllegalAccessException iaex) {
                _log.error(iaex.toString());
            }
        }
        return command;
    }

    protected void loadCommand(String commandName)
            throws RTException
    {
        Object obj = _commands.get(commandName);
        // A name that was already loaded returns here without doing the work again.
        if (obj instanceof Class) {
            return;
        }
        // An unknown name gives null here, and forName(null) then throws NullPointerException, not
        // RTException.
        String className = (String) obj;
        Class clas = null;
        try {
            clas = Class.forName(className);
        } catch (ClassNotFoundException cnfex) {
            _log.error
                    (_resources.getString("cannotLoadCommandClassMsg",
                                          new Object[]{className, commandName}));
            throw new RTException
                    (_resources.getString("cannotLoadCommandClassMsg",
                                          new Object[]{className, commandName}),
                     RaTool.instance(), cnfex);
        }
        // locate the Class for the command class...create an instance
        // to verify that the class is OK.
        if (clas != null) {
            try {
                Command command = null;
                // A throwaway instance is created here only to check that the class can be built
                // and implements Command before it is cached.
                command = (Command) clas.newInstance();
                // Cache the command class in the hashtable instead of the
                // class name.
                _commands.put(commandName, command.getClass());
            } catch (Exception ex) {
                _log.error
                        (_resources.getString
                                ("cannotRegisterCommandClassMsg",
                                 new Object[]{className, commandName}));
                throw new RTException
                        (_resources.getString
                                ("cannotRegisterCommandClassMsg",
                                 new Object[]{className, commandName}),
                         RaTool.instance(), ex);
            }
        }
    }
}
