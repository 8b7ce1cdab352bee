/*
 * Feeds LogViewer small log files. In them each record starts with a bracketed connection name,
 * and lines starting with a tab belong to the record above. getLog(name) returns that connection's
 * records without the bracket prefix, keeping their continuation lines. The second test checks
 * that a line window smaller than the file is moved to the file's end, so the newest record is
 * still found.
 */
package com.sybase.connector.repra.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogViewerTest
{
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    @Test
    public void picksOneConnectionsRecordsWithTheirContinuationLines() throws Exception
    {
        File log = _tmp.newFile("repra.log");
        Files.write(log.toPath(), ("[RUNTIME]: 10:00:00 [INFO] server up\n"
            + "[conn1]: 10:00:01 [INFO] started\n"
            + "[conn2]: 10:00:02 [ERROR] failed\n"
            + "\tat some.Frame\n"
            + "[conn1]: 10:00:03 [ERROR] lost\n"
            + "\tat other.Frame\n").getBytes("UTF-8"));
        LogViewer viewer = new LogViewer();
        viewer.setFileName(log.getPath());
        viewer.setStartLine(1);
        viewer.setEndLine(5000);
        // conn2's record and its tab line are left out even though the tab line names no
        // connection; conn1's tab line is kept with its record.
        assertEquals("10:00:01 [INFO] started\n10:00:03 [ERROR] lost\n\tat other.Frame\n",
                     viewer.getLog("conn1").toString());
    }

    @Test
    public void continuationLinesOfOtherRecordsDoNotPushTheNewestOutOfTheWindow() throws Exception
    {
        File log = _tmp.newFile("repra.log");
        Files.write(log.toPath(), ("[conn2]: 10:00:00 [ERROR] failed\n\tat some.Frame\n\tat next.Frame\n"
            + "[conn2]: 10:00:01 [ERROR] failed\n\tat some.Frame\n\tat next.Frame\n"
            + "[conn1]: 10:00:02 [INFO] newest\n").getBytes("UTF-8"));
        LogViewer viewer = new LogViewer();
        viewer.setFileName(log.getPath());
        viewer.setEndLine(3); // a window smaller than the log: getLog moves it to the log's end
        // The file has seven lines and the window is three, yet the newest conn1 record is still
        // returned.
        assertEquals("10:00:02 [INFO] newest\n", viewer.getLog("conn1").toString());
    }
}
