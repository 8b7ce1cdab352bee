/*
 * Checks how RaLogger turns message keys into text and where a connection's log lines end up. The
 * logger() helper replaces every appender with one that writes "level message|" into a
 * StringWriter, so the first two tests compare exact output. The last test keeps a connection
 * logger's own file appender and reads that file back through LogViewer.
 */
package com.sybase.connector.repra.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sybase.connector.repra.util.LogViewer;

import java.io.StringWriter;

import org.apache.log4j.FileAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RaLoggerTest
{
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    private final StringWriter _out = new StringWriter();

    // a ratool logger whose lines go to _out
    private RaLogger logger()
    {
        // Level INFO is what keeps the debug call in the second test from printing anything.
        RaLogger log = new RaLogger(1, "INFO");
        // Removing the appenders the constructor set up keeps their output out of _out, so the
        // comparisons see only the pattern below.
        log.removeAllAppenders();
        log.addAppender(new WriterAppender(new PatternLayout("%p %m|"), _out));
        return log;
    }

    @Test
    public void keyIsFormattedWithItsParameters()
    {
        // The key's template takes its placeholders in order, so the URL comes first and the user
        // second.
        logger().error("JDBCClient.configureClient.e2", "jdbc:h2:mem:x", "bob");
        assertEquals("ERROR Could not connect to database jdbc:h2:mem:x as user bob.|", _out.toString());
    }

    @Test
    public void textThatIsNoKeyIsLoggedAsGiven()
    {
        RaLogger log = logger();
        log.warn("no key {0}", "x");
        log.debug("below the level");
        // The text is not a key, so "{0}" stays as written and "x" is dropped, while the debug
        // line is below INFO and adds nothing.
        assertEquals("WARN no key {0}|", _out.toString());
        assertEquals("no key", log.getResourceBundleString("no key"));
    }

    @Test
    public void connectionLinesAreFoundByLogViewer() throws Exception
    {
        // the runtime log lies under <RepraDir> = $JAGUAR/repra
        System.setProperty("JAGUAR", _tmp.getRoot().getPath());
        RaLogger log = new RaLogger("conn1", 0, "INFO");
        RaLogger runtime = new RaLogger(0);
        // JAGUAR is cleared straight after construction, so both loggers must settle their file
        // locations in their constructors.
        System.clearProperty("JAGUAR");
        runtime.info("runtime line");
        log.info("JDBCClient.configureClient.e2", "db1", "bob");

        LogViewer view = new LogViewer();
        // The connection logger's first appender must be a FileAppender, because its file is what
        // LogViewer reads.
        view.setFileName(((FileAppender) log.getAllAppenders().nextElement()).getFile());
        String lines = view.getLog("conn1").toString();
        // Only the single conn1 line may come back, with an hh:mm:ss time and an [INFO] tag, and
        // the runtime line must not be part of it.
        assertTrue(lines, lines.matches("\\d\\d:\\d\\d:\\d\\d \\[INFO\\] Could not connect to database db1 as user bob\\.\n"));
    }
}
