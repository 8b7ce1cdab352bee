/*
 * Calls RepraControlUtil directly on a temporary repra home. setHome creates home/conf and points
 * BEA_REPRA_HOME at it before building the one shared instance, and clearHome removes the property
 * at the end. Every test uses its own connection names in the shared conf folder, so they do not
 * depend on each other's order. Connections come from connection(), with inbound REPLICATION,
 * outbound JMS and two passwords. Code 4 is expected wherever a name, property or type is missing
 * or already taken.
 */
package com.sybase.connector.repra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sybase.connector.repra.RepraConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * RepraControlUtil called in-process as RepraControlServlet calls it, behind the licence check.
 */
public class RepraControlUtilTest
{
    @ClassRule
    public static TemporaryFolder _tmp = new TemporaryFolder();

    private static File _conf;
    private static RepraControlUtil _util;

    @BeforeClass
    public static void setHome() throws Exception
    {
        File home = _tmp.newFolder("home");
        _conf = new File(home, "conf");
        _conf.mkdirs();
        // The property is set before RepraControlUtil is built. The last test points it at another
        // home and sets it back to this one in its finally block.
        System.setProperty(RepraConst.BEA_REPRA_HOME, home.getPath());
        _util = new RepraControlUtil();
    }

    @AfterClass
    public static void clearHome()
    {
        System.clearProperty(RepraConst.BEA_REPRA_HOME);
    }

    private static Properties connection(String name)
    {
        Properties props = new Properties();
        props.setProperty("ConnectionName", name);
        props.setProperty("InboundType", "REPLICATION");
        props.setProperty("OutboundType", "JMS");
        props.setProperty("RSSDPassword", "rssdSecret");
        props.setProperty("JMS_Password", "jmsSecret");
        props.setProperty("JMS_ProviderURL", "vm://localhost");
        return props;
    }

    @Test
    public void importStoresPasswordsEncryptedAndGivesThemBackDecrypted() throws Exception
    {
        assertEquals(0, _util.createConnection("imp", connection("imp"), false).getCode());
        Properties stored = new Properties();
        FileInputStream in = new FileInputStream(new File(_conf, "imp.props"));
        stored.load(in);
        in.close();
        // RSSDPassword is stored with the 0x prefix. For JMS_Password the test only checks that
        // the plain text is not what is stored.
        assertTrue(stored.getProperty("RSSDPassword").startsWith("0x"));
        assertNotEquals("jmsSecret", stored.getProperty("JMS_Password"));

        Properties back = (Properties) _util.getConnectionProps("imp").getReturnObject();
        assertEquals("rssdSecret", back.getProperty("RSSDPassword"));
        assertEquals("jmsSecret", back.getProperty("JMS_Password"));
        assertTrue(((Vector) _util.getConnections().getReturnObject()).contains("imp"));

        // importing over an existing name needs the override
        assertEquals(4, _util.createConnection("imp", connection("imp"), false).getCode());
        assertEquals(0, _util.createConnection("imp", connection("imp"), true).getCode());
    }

    @Test
    public void copyRenameStatusAndDelete() throws Exception
    {
        _util.createConnection("orig", connection("orig"), false);
        assertEquals(0, _util.copyConnection("orig", "copied").getCode());
        // Copying onto a name that exists gives code 4, and so does renaming a source that does
        // not exist.
        assertEquals(4, _util.copyConnection("orig", "copied").getCode());
        assertEquals(0, _util.renameConnection("copied", "renamed").getCode());
        assertEquals(4, _util.renameConnection("missing", "other").getCode());

        Vector names = (Vector) _util.getConnections().getReturnObject();
        assertTrue(names.containsAll(Arrays.asList("orig", "renamed")));
        // Renaming takes the old name out of the listing, and the password still decrypts under
        // the new name.
        assertFalse(names.contains("copied"));
        assertEquals("jmsSecret", ((Properties) _util.getConnectionProps("renamed").getReturnObject())
                     .getProperty("JMS_Password"));

        // The status comes back as Properties keyed by connection name; a connection that was
        // never started reads STOP.
        assertEquals("STOP", ((Properties) _util.getConnectionStatus("renamed").getReturnObject())
                     .getProperty("renamed"));
        assertEquals(4, _util.getConnectionStatus("missing").getCode());

        assertEquals(0, _util.deleteConnection("renamed").getCode());
        assertFalse(new File(_conf, "renamed.props").exists());
        // Unlike the other operations, deleting a missing connection throws RaException instead of
        // returning code 4.
        try
        {
            _util.deleteConnection("renamed");
            fail("deleted a missing connection");
        }
        catch (RaException expected)
        {
        }
    }

    @Test
    public void copyOntoAFileThatIsNoConnectionWritesNothingAndSaysSo() throws Exception
    {
        _util.createConnection("src", connection("src"), false);
        File leftover = new File(_conf, "leftover.props");
        // An empty props file with no connection in it sits at the target name; the copy must
        // refuse it and leave it empty.
        assertTrue(leftover.createNewFile());
        assertEquals(4, _util.copyConnection("src", "leftover").getCode());
        assertEquals(0, leftover.length());
    }

    @Test
    public void propertyValues() throws Exception
    {
        _util.createConnection("vals", connection("vals"), false);
        assertEquals("vm://localhost", _util.getConnectionPropValue("vals", "JMS_ProviderURL").getReturnObject());
        // An unknown property name gives code 4 rather than a null value.
        assertEquals(4, _util.getConnectionPropValue("vals", "NoSuchProperty").getCode());
        assertEquals(0, _util.setConnectionPropValue("vals", "LogLevel", "DEBUG").getCode());
        assertEquals("DEBUG", _util.getConnectionPropValue("vals", "LogLevel").getReturnObject());
        // saving again keeps passwords encrypted once, not twice
        assertEquals("jmsSecret", _util.getConnectionPropValue("vals", "JMS_Password").getReturnObject());
        assertEquals(4, _util.setConnectionPropValue("missing", "LogLevel", "DEBUG").getCode());
    }

    @Test
    public void parametersAndTypes() throws Exception
    {
        Properties props = connection("params");
        Vector general = (Vector) _util.getGeneralParams(props).getReturnObject();
        // Name, inbound type and outbound type come first. Indexes 7 and 1 pin where RSSDPassword
        // and JMS_ProviderURL sit in the inbound and outbound vectors, with the password given
        // back in plain text.
        assertEquals(Arrays.asList("params", "REPLICATION", "JMS"), general.subList(0, 3));
        assertEquals("rssdSecret", ((Vector) _util.getInboundParams(props).getReturnObject()).get(7));
        assertEquals("vm://localhost", ((Vector) _util.getOutboundParams(props).getReturnObject()).get(1));
        // None of the properties from connection() reach the plugin parameters, so they come back
        // as two empty strings.
        assertEquals(Arrays.asList("", ""), _util.getPluginParams(props).getReturnObject());
        try
        {
            // Without a ConnectionName the call throws RaException instead of returning a code.
            _util.getGeneralParams(new Properties());
            fail("parameters of a connection without a name");
        }
        catch (RaException expected)
        {
        }

        assertEquals(Arrays.asList(RepraConst.INBOUND_LIST), _util.getInboundTypes().getReturnObject());
        // With an argument the lists narrow: DATABASE gives three inbound types, JMS gives only
        // DATABASE as outbound, and NONE is refused with code 4.
        assertEquals(Arrays.asList("JMS", "TIBCO", "IBMMQ"), _util.getInboundTypes("DATABASE").getReturnObject());
        assertEquals(4, _util.getInboundTypes("NONE").getCode());
        assertEquals(Arrays.asList(RepraConst.OUTBOUND_LIST), _util.getOutboundTypes().getReturnObject());
        assertEquals(Arrays.asList("DATABASE"), _util.getOutboundTypes("JMS").getReturnObject());
        assertEquals(4, _util.getOutboundTypes("NONE").getCode());
    }

    private static Properties load(File file) throws Exception
    {
        Properties props = new Properties();
        FileInputStream in = new FileInputStream(file);
        props.load(in);
        in.close();
        return props;
    }

    private static void store(Properties props, File file) throws Exception
    {
        FileOutputStream out = new FileOutputStream(file);
        props.store(out, null);
        out.close();
    }

    @Test
    public void aPasswordThatFailsToEncryptOrDecryptLeavesTheFileAsItWas() throws Exception
    {
        _util.createConnection("kept", connection("kept"), false);
        // This 41-character password cannot be stored: setting it gives code 4, and the earlier
        // value still reads back.
        assertEquals(4, _util.setConnectionPropValue("kept", "JMS_Password", "a password of more than thirty characters").getCode());
        assertEquals("jmsSecret", _util.getConnectionPropValue("kept", "JMS_Password").getReturnObject());

        // A second home with its own conf and security/repralogin.key lets encryptAll and
        // decryptAll, which take no arguments, run on files the test controls through
        // BEA_REPRA_HOME.
        File home = _tmp.newFolder("cipherhome");
        File conn = new File(home, "conf/long.props");
        File key = new File(home, "security/repralogin.key");
        conn.getParentFile().mkdirs();
        key.getParentFile().mkdirs();
        Properties props = connection("long");
        props.setProperty("JMS_Password", "a password of more than thirty characters");
        store(props, conn);
        Properties login = new Properties();
        login.setProperty("loginuser", "repraadmin");
        // This loginpass carries the 0x prefix but is no cipher, so decryptAll is expected to fail
        // on it.
        login.setProperty("loginpass", "0xab");
        store(login, key);
        System.setProperty(RepraConst.BEA_REPRA_HOME, home.getPath());
        try
        {
            try
            {
                // encryptAll fails on the long password with StringIndexOutOfBoundsException, and
                // the connection file must still hold exactly what was stored.
                RepraPropertyUtil.encryptAll();
                fail("a password too long to encrypt was encrypted");
            }
            catch (StringIndexOutOfBoundsException expected)
            {
            }
            assertEquals(props, load(conn));

            // With the long password replaced, the failure that decryptAll meets is meant to come
            // from the login key, whose file must stay as stored.
            props.setProperty("JMS_Password", "short");
            store(props, conn);
            try
            {
                RepraPropertyUtil.decryptAll();
                fail("a login password that is no cipher was decrypted");
            }
            catch (StringIndexOutOfBoundsException expected)
            {
            }
            assertEquals(login, load(key));
        }
        finally
        {
            // The property goes back to the first home rather than being cleared, because other
            // tests still use _util on that home.
            System.setProperty(RepraConst.BEA_REPRA_HOME, _conf.getParent());
        }
    }
}
