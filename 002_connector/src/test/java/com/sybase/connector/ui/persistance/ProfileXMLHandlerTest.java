/*
 * Checks that ProfileXMLHandler writes every add, rename and remove straight to its XML file, with
 * the password blanked both on disk and in what the handler hands back. Each step is checked by
 * decoding the file again, not by asking the handler. The handler is a single shared instance, so
 * a test that redirects its file must restore the path and reload before it ends. The counts 2 and
 * 1 assume the handler adds one profile of its own, "localhost:8000", next to the ones the test
 * adds.
 */
package com.sybase.connector.ui.persistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.connector.ui.ContentConstants;
import com.sybase.connector.ui.RepConnectorUIPlugin;

import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Profiles kept by ProfileXMLHandler in the profile file (outside a running platform the file is
 * the default one under the working directory, which the build sets to target/).
 */
public class ProfileXMLHandlerTest {
    private static File file = new File(ContentConstants.PROFILE_XML_FILE);

    @BeforeClass
    public static void freshProfileFile() {
        // Built once, before any test reaches ProfileXMLHandler.getInstance().
        new RepConnectorUIPlugin();
        // The folder must exist before anything writes the file.
        file.getParentFile().mkdirs();
        // Removing a file left by an earlier run means the profiles present are only those the
        // handler adds and those these tests add. The counts asserted below rely on that.
        file.delete();
    }

    /**
     * Decodes the whole file as one Hashtable of profile name to Properties. It is read again
     * after each step, so the assertions see what was written rather than the handler's memory.
     */
    private static Hashtable readFile() throws Exception {
        try (XMLDecoder decoder = new XMLDecoder(new FileInputStream(file))) {
            return (Hashtable) decoder.readObject();
        }
    }

    @Test
    public void addRenameRemoveAreWrittenToTheFileWithoutPassword() throws Exception {
        ProfileXMLHandler handler = ProfileXMLHandler.getInstance();
        Properties p = handler.getDefaultProfile();
        p.setProperty("ProfileName", "east");
        p.setProperty("ProfileHost", "127.0.0.1");
        p.setProperty("ProfilePass", "secret");
        handler.addProfile(p);

        Properties saved = (Properties) readFile().get("east");
        assertEquals("127.0.0.1", saved.getProperty("ProfileHost"));
        assertEquals("", saved.getProperty("ProfilePass"));
        assertTrue(readFile().containsKey("localhost:8000"));
        // The password is blank in memory too, not only in the file.
        assertEquals("", handler.getProfile("east").getProperty("ProfilePass"));

        handler.renameProfile("east", "west");
        Hashtable table = readFile();
        assertFalse(table.containsKey("east"));
        assertEquals("west", ((Properties) table.get("west")).getProperty("ProfileName"));
        // Two profiles: the handler's "localhost:8000" and the renamed "west".
        assertEquals(2, handler.getProfiles().size());

        try {
            handler.renameProfile("west", "localhost:8000");
            fail("renamed onto an existing profile");
        } catch (Exception expected) {
            // A failed rename must leave "west" on disk under its old name.
            assertTrue(readFile().containsKey("west"));
        }

        handler.removeProfile("west");
        assertFalse(readFile().containsKey("west"));
        assertEquals(1, handler.getProfiles().size());
    }

    @Test
    public void aProfileThatCannotBeWrittenIsNotReportedAsAdded() throws Exception {
        ProfileXMLHandler handler = ProfileXMLHandler.getInstance();
        String kept = handler._filename;
        // A path inside a folder that does not exist makes the write fail, so addProfile is
        // expected to throw.
        handler._filename = new File(file.getParentFile(), "no-such-folder/Profile.xml").getPath();
        Properties p = handler.getDefaultProfile();
        p.setProperty("ProfileName", "north");
        try {
            handler.addProfile(p);
            fail("added without being written");
        } catch (Exception expected) {
        } finally {
            handler._filename = kept;
            // Reloading from the real file drops anything the failed add left in memory. Without
            // it, "north" could stay in the shared instance and change the counts in the other
            // test.
            handler.loadXML();
        }
        assertFalse(readFile().containsKey("north"));
    }
}
