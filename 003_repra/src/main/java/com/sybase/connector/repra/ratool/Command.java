/*
 * Defines what each tool command provides: a name, a description, usage text and a hidden flag for
 * help listings. It also takes arguments, logger and RTContext injection, a run step, and a status
 * code that can be read back after the run.
 */
package com.sybase.connector.repra.ratool;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Vector;

/**
 * The interface for all commands.
 *
 */

public interface Command {
    public String getName();

    public String getDescription();

    public String getUsage();

    public boolean isHidden();

    public int getCommandStatus();

    public void setArgs(Vector args) throws Exception;


    public void setLogger(RaLogger log);

    public void setContext(RTContext context);

    public void run() throws Exception;
}
