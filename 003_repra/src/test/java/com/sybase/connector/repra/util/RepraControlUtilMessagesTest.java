/*
 * Renames a connection that has no files under a temporary JAGUAR folder and checks the RaStatus
 * text, whose fields are joined by "::".
 */
package com.sybase.connector.repra.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RepraControlUtilMessagesTest
{
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    @Test
    public void renamingAMissingConnectionAnswersWithTheBundleText() throws Exception
    {
        // <RepraDir> = $JAGUAR/repra, so the connection files are looked up in the temp folder
        System.setProperty("JAGUAR", _tmp.getRoot().getPath());
        RaStatus status;
        try
        {
            status = new RepraControlUtil().renameConnection("ghost", "other");
        }
        finally
        {
            // Cleared in finally so other tests do not resolve their folders into this deleted
            // temp folder.
            System.clearProperty("JAGUAR");
        }
        assertEquals("11::ghost::4::The connection does not exist.", status.toString());
    }
}
