/*
 * Prints either a summary of all visible commands or the description and usage of one named
 * command. It obtains the shared CommandFactory, points it at this command's logger and reloads it
 * from the tool's command file. It then asks the factory for names and instances; the instances
 * are only queried for name, description, usage and visibility, never run.
 */
package com.sybase.connector.repra.ratool.commands;

import com.sybase.connector.repra.ratool.BaseCommand;
import com.sybase.connector.repra.ratool.BaseRTContext;
import com.sybase.connector.repra.ratool.Command;
import com.sybase.connector.repra.ratool.CommandFactory;
import com.sybase.connector.repra.ratool.RTResourceManager;

import java.util.Vector;

public class HelpCommand extends BaseCommand {
    private static RTResourceManager _resources = new RTResourceManager(
            HelpCommand.class);

    public String getName() {
        return _resources.getString("help.Name");
    }

    public String getDescription() {
        return _resources.getString("help.Desc");
    }

    public String getUsage() {
        return _resources.getString("help.Usage");
    }

    public boolean isHidden() {
        return false;
    }

    public void run() throws Exception {
        _log.debug("RaCommand[DEBUG]:  At run() in HelpCommand: " + 
                         _args.toString().toString());
        CommandFactory factory = CommandFactory.instance();
        factory.setLogger(_log);
        
        // Re-initialize factory from the command file
        factory.initialize(BaseRTContext.getCommandFile());

        // No argument: print the command summary.
        if (_args.size() < 1) {
            // The usage line is filled with the product name and the literal host "localhost".
            _log.info(_resources.getString("ratoolUsage", new String[] {
             _resources.getString("PRODUCT_NAME"), "localhost"}));
            _log.info(_resources.getString("ratoolHelpHint", new String[] {
                    BaseRTContext.getToolName()}));
            _log.info("");
            Vector names = factory.getCommandNames();
            _log.info(_resources.getString("ratoolCommandSummaryDesc"));
            _log.info("");
            for (int i = 0; i < names.size(); i++) {
                Command command = factory.createCommand((String) names.elementAt(i));
                
                // Do not list hidden command.
                if (!command.isHidden()) {
                    _log.info(_resources.getString("ratoolCommandDesc", 
                                 new String[] { command.getName(), 
                                 command.getDescription()}));
                }
            }
            _log.info("");
            _log.info(_resources.getString("ratoolHelpCommandHint", 
                                 new String[] {BaseRTContext.getToolName()}));
            return;
        }

        // Get help for specified command.
        String theCommand = (String)_args.elementAt(0);
        // An unknown name logs an error, then this command's own usage text, so the user sees the
        // correct syntax.
        if (!factory.hasCommand(theCommand)) {
            _log.error(_resources.getString("help.notvalid", new String[] {theCommand}));
            _log.info(getUsage());
            return;
        }

        Command command = factory.createCommand(theCommand);
        _log.info(_resources.getString("ratoolCommandDesc", 
                new String[] { command.getName(), command.getDescription()}));
        _log.info(command.getUsage());
    }    
}
