/*
 * Lays out a server folder in a class-wide temporary folder, points JAGUAR at it, and runs
 * Upgrade20's three migrations: upgrade, renameRepraToRepra20 and upgradeTo25. Each test first
 * rebuilds the repository with repository(), which wipes the folder. It then loads the resulting
 * repra/conf/<factory>.props files, or the repository files themselves, with java.util.Properties.
 * Expected passwords are computed with RepraCipherUtil2.encrypt_ascii_pwd rather than written out,
 * so the tests follow whatever that cipher produces. JAGUAR is set once before all the tests and
 * put back after them.
 */
package com.sybase.connector.repra.ratool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybase.connector.repra.util.RepraCipherUtil2;
import com.sybase.connector.repra.util.RepraControlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Upgrade20 on a server folder ($JAGUAR) made in a temp dir: its repository holds a 2.x
 * connector with a template factory and factory c1 (layout: the stand-in's JRepository).
 */
public class Upgrade20Test {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File root;
    private static String previousJaguar;

    @BeforeClass
    public static void pointJaguarAtTheServerFolder() {
	// Upgrade20 reads JAGUAR once, when it is loaded.
	root = tmp.getRoot();
	// The old value is saved so that restoreJaguar can put back this JVM-wide property for later
	// test classes; null means it was unset.
	previousJaguar = System.getProperty("JAGUAR");
	System.setProperty("JAGUAR", root.getPath());
    }

    @AfterClass
    public static void restoreJaguar() {
	if (previousJaguar == null)
	    System.clearProperty("JAGUAR");
	else
	    System.setProperty("JAGUAR", previousJaguar);
    }

    @Test
    public void upgradeWritesEachFactorysSettingsWithItsPasswordsEncrypted() throws Exception {
	repository("Repra20");

	Upgrade20 upg = new Upgrade20();
	// The upgrade's result is handed to printResult, so the printing path runs too.
	upg.printResult(upg.upgrade("admin", "", "localhost", "9000"));

	Properties p = load("repra/conf/c1.props");
	assertEquals("REPLICATION", p.getProperty("InboundType"));
	assertEquals("rssd", p.getProperty("RSSDLogin"));
	// c1's userName and password become the RSSD login and its encrypted password.
	assertEquals(RepraCipherUtil2.encrypt_ascii_pwd("rssdpw"), p.getProperty("RSSDPassword"));
	assertEquals("DSI1", p.getProperty("DSIName"));
	assertEquals("JMS", p.getProperty("ClientProtocol"));
	assertEquals("jms", p.getProperty("JMS_Username"));
	assertEquals(RepraCipherUtil2.encrypt_ascii_pwd("jmspw"), p.getProperty("JMS_Password"));
	// This also proves that the stored value is not the plain text.
	assertFalse(p.getProperty("JMS_Password").equals("jmspw"));
	// In c1, config.RequiredGroup is present but empty, so it is left out of the output.
	assertNull("empty values are left out", p.getProperty("RequiredGroup"));
	assertFalse("the template is not upgraded", new File(root, "repra/conf/RepAdapter_template.props").exists());
	// RepraControlUtil finds the same folder through JAGUAR and sees only c1 as a connection.
	assertEquals("[c1]", new RepraControlUtil().getConnectionNames().toString());
	assertEquals("JMS", new RepraControlUtil().getConfigProps("c1").getProperty("OutboundType"));
    }

    @Test
    public void upgradeWritesAnMqFactoryFromItsProviderUrlAndLeavesTheNextFactoryOnJms() throws Exception {
	repository("Repra20");
	// The listing is rewritten so that m1 is upgraded before c1. This checks that m1's MQ settings
	// do not carry over to the factory that comes after it.
	write("Repository/Connector/Repra20.props", "managedConnectionFactories=RepAdapter_template,m1,c1");
	write("Repository/ManagedConnectionFactory/m1.props", "userName=rssd\npassword=rssdpw\n"
		+ "config.Client_Protocol=MQ\nconfig.Client_Username=mq\nconfig.Client_Password=mqpw\n"
		+ "config.JMS_ProviderURL=iiop://mqhost:1414\n");

	new Upgrade20().upgrade("admin", "", "localhost", "9000");

	Properties m = load("repra/conf/m1.props");
	// For this factory, userName and password land under RepAdapterLogin and RepAdapterPassword.
	assertEquals("rssd", m.getProperty("RepAdapterLogin"));
	assertEquals(RepraCipherUtil2.encrypt_ascii_pwd("rssdpw"), m.getProperty("RepAdapterPassword"));
	assertEquals("IBMMQ", m.getProperty("OutboundType"));
	assertEquals("mq", m.getProperty("MQ_Username"));
	assertEquals("mqhost", m.getProperty("MQ_Hostname"));
	assertEquals("1414", m.getProperty("MQ_PortNumber"));
	Properties p = load("repra/conf/c1.props");
	assertEquals("jms", p.getProperty("JMS_Username"));
	// c1 keeps its JMS user and gets no MQ user from m1.
	assertNull(p.getProperty("MQ_Username"));
    }

    @Test
    public void renameRepraUninstallsTheConnectorAndKeepsItsEntryAsRepra20() throws Exception {
	repository("Repra");
	// The connector classes folder must exist, because the rename is expected to leave it as
	// connector.20.
	new File(root, "java/classes/com/sybase/connector").mkdirs();

	new Upgrade20().renameRepraToRepra20("admin", "", "localhost", "9000");

	assertFalse(new File(root, "Repository/Connector/Repra.props").exists());
	// The connector's file moves to the new name with its factory list unchanged.
	assertEquals("managedConnectionFactories=RepAdapter_template,c1",
		new String(Files.readAllBytes(new File(root, "Repository/Connector/Repra20.props").toPath())).trim());
	// The server's connectors list loses Repra and keeps Other.
	assertEquals("Other", load("Repository/Server/s1.props").getProperty("connectors"));
	assertTrue(new File(root, "java/classes/com/sybase/connector.20").isDirectory());
    }

    @Test
    public void upgradeTo25WritesAReplicationToJmsConnectionWithItsPasswordsEncrypted() throws Exception {
	repository("Repra");

	// Here upgradeTo25 runs on a connector that is still named Repra.
	new Upgrade20().upgradeTo25("admin", "", "localhost", "9000");

	Properties p = load("repra/conf/c1.props");
	// The connection takes the factory's name, and config.DSIPort is copied as DSIPort.
	assertEquals("c1", p.getProperty("ConnectionName"));
	assertEquals("REPLICATION", p.getProperty("InboundType"));
	assertEquals("JMS", p.getProperty("OutboundType"));
	assertEquals("11752", p.getProperty("DSIPort"));
	assertEquals(RepraCipherUtil2.encrypt_ascii_pwd("rssdpw"), p.getProperty("RepAdapterPassword"));
	assertEquals(RepraCipherUtil2.encrypt_ascii_pwd("jmspw"), p.getProperty("JMS_Password"));
    }

    /** A fresh server folder whose repository holds connector name, installed beside Other. */
    private static void repository(String name) throws IOException {
	// Reverse order deletes children before their parents, so each directory is already empty when
	// its turn comes. The root is kept because the rule owns it.
	try (Stream<Path> old = Files.walk(root.toPath())) {
	    old.sorted(Comparator.reverseOrder()).filter(f -> !f.equals(root.toPath())).forEach(f -> f.toFile().delete());
	}
	// The server's connectors list names the given connector first and Other second.
	write("Repository/Server/s1.props", "connectors=" + name + ",Other");
	new File(root, "repra").mkdir(); // the runtime's home, made by the installer
	write("Repository/Connector/" + name + ".props", "managedConnectionFactories=RepAdapter_template,c1");
	// The template factory has an empty password.
	write("Repository/ManagedConnectionFactory/RepAdapter_template.props", "userName=sa\npassword=\n");
	write("Repository/ManagedConnectionFactory/c1.props", "userName=rssd\npassword=rssdpw\n"
		+ "config.DSIName=DSI1\nconfig.DSIPort=11752\nconfig.RequiredGroup=\nconfig.Client_Protocol=JMS\n"
		+ "config.Client_Username=jms\nconfig.Client_Password=jmspw\nconfig.JMS_ProviderURL=vm://localhost\n");
    }

    private static void write(String path, String text) throws IOException {
	File f = new File(root, path);
	// Parent folders are created so that any nested path can be written.
	f.getParentFile().mkdirs();
	// ISO-8859-1 is the encoding Properties.load(InputStream) reads, so load() sees exactly these
	// characters.
	Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
    }

    private static Properties load(String path) throws IOException {
	Properties p = new Properties();
	try (FileInputStream in = new FileInputStream(new File(root, path))) {
	    p.load(in);
	}
	return p;
    }
}
