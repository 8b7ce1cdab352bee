/*
 * Starts ratool as a separate java process on the test's own class path, then checks its exit code
 * and its combined output. The cases are the full help listing, help for the hidden command, and
 * the usage error for an unknown command.
 */
package com.sybase.connector.repra.ratool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Runs ratool's main in a child JVM, since it ends with System.exit.
 */
public class RaToolTest
{
    // every command but the hidden deleteAll
    private static final String[] COMMANDS = {"help", "start", "startAll", "stop", "stopAll",
        "refresh", "refreshAll", "import", "delete", "rename", "copy", "validate", "list",
        "status", "getLogInfo", "getProperty", "ping"};

    private String _output;

    private int ratool(String... args) throws Exception
    {
        // Four fixed slots come before the ratool arguments: the java binary, -cp, the class path
        // and the main class. For ("help", "deleteAll") the array has six entries.
        String[] cmd = new String[4 + args.length];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = RaTool.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        // stderr is merged into stdout so that one read captures all the text. Reading to the end
        // of the stream before waitFor keeps the child from blocking on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (InputStream in = p.getInputStream())
        {
            _output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The exit status is what the tests compare: 0 for help and 2 for a usage error.
        return p.waitFor();
    }

    @Test
    public void helpListsEveryCommand() throws Exception
    {
        assertEquals(_output, 0, ratool("help"));
        for (int i = 0; i < COMMANDS.length; i++)
        {
            // Each command must start a line and be followed by " - ", so a name that only appears
            // inside another command's description does not count.
            assertTrue(COMMANDS[i], _output.contains("\n" + COMMANDS[i] + " - "));
        }
        // The hidden command may not appear anywhere in the listing, not even inside a
        // description.
        assertTrue(_output, !_output.contains("deleteAll"));
    }

    @Test
    public void helpOnAHiddenCommandShowsItsUsage() throws Exception
    {
        assertEquals(_output, 0, ratool("help", "deleteAll"));
        assertEquals("deleteAll - Delete all the known connections\n\n\nUsage: deleteAll\n\n", _output);
    }

    @Test
    public void unknownCommandIsAUsageError() throws Exception
    {
        assertEquals(_output, 2, ratool("nosuch"));
        assertTrue(_output, _output.contains("-host (or -h)"));
        // The usage text ends with the same hint that RTResourceManagerTest formats.
        assertTrue(_output, _output.endsWith("For a list of commands use: ratool help\n"));
    }
}
