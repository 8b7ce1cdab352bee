/*
 * A smaller command contract than Command, with no hidden flag and no logger or context setters;
 * implementers give help text, take arguments and run.
 */
package com.sybase.connector.repra.ratool;

import java.util.Vector;

/**
 * The interface for all commands.
 *
 */

public interface ICommand {
    public String getName();

    public String getDescription();

    public String getUsage();

    public int getCommandStatus();

    public void setArgs(Vector args) throws Exception;

    public void run() throws Exception;
}
