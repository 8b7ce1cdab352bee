/*
 * Connects DBConnector to each database type. The Sybase types are expected to reach an H2
 * database file in the directory named by sybdriver.dir. SQL Server is expected to fail for want
 * of its driver class.
 */
package com.sybase.sis.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.installshield.wizard.Wizard;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** DBConnector loading each database type's driver by name and connecting through it. */
public class DBConnectorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clear() {
        // The property is global to the JVM, so clearing it keeps one test's directory out of the
        // next.
        System.clearProperty("sybdriver.dir");
    }

    @Test
    public void aseConnectsThroughTheVendorDriverToH2() throws Exception {
        System.setProperty("sybdriver.dir", tmp.getRoot().getPath());
        DBConnector db = connector(DBConnectInterface.DB_TYPE_SYBASE_ASE);
        // $E(...) names a variable the test leaves unset; the expected URL shows it resolving to
        // nothing, leaving installdb.
        db.setDatabase("$E(DBCONNECTOR_TEST_UNSET)installdb");
        // This overload resolves the database name through the wizard services; the no-argument
        // form at 112 takes the name as set.
        try (Connection c = db.establishConnection(new Wizard().getServices())) {
            assertEquals("jdbc:h2:" + new File(tmp.getRoot(), "127.0.0.1_5000_installdb").getAbsolutePath(),
                    c.getMetaData().getURL());
        }
    }

    @Test
    public void asaWritesAndReadsInTheDatabaseItNames() throws Exception {
        System.setProperty("sybdriver.dir", tmp.getRoot().getPath());
        DBConnector asa = connector(DBConnectInterface.DB_TYPE_SYBASE_ASA);
        asa.setDatabase("repdb");
        try (Connection c = asa.establishConnection(); Statement s = c.createStatement()) {
            s.execute("create table install_log (step varchar(20))");
            PreparedStatement insert = c.prepareStatement("insert into install_log values (?)");
            insert.setString(1, "deployed");
            insert.executeUpdate();
        }
        // Same host, port and database as the ASA connector, so this ASE connection opens the same
        // file and sees the row written above.
        DBConnector ase = connector(DBConnectInterface.DB_TYPE_SYBASE_ASE);
        ase.setDatabase("repdb");
        try (Connection c = ase.establishConnection();
                ResultSet rs = c.createStatement().executeQuery("select step from install_log")) {
            assertTrue(rs.next());
            assertEquals("deployed", rs.getString(1));
        }
    }

    @Test
    public void sqlServerEndsInItsMissingDriver() throws Exception {
        try {
            connector(DBConnectInterface.DB_TYPE_SQL_SVR).establishConnection();
            fail();
        } catch (ClassNotFoundException e) {
            // The exception message is the driver's class name.
            assertEquals("com.microsoft.jdbc.sqlserver.SQLServerDriver", e.getMessage());
        }
    }

    /**
     * Settings shared by every test; only the type and database differ.
     */
    private static DBConnector connector(int type) {
        DBConnector db = new DBConnector();
        db.setDbType(type);
        db.setHost("127.0.0.1");
        db.setPort("5000");
        db.setUser("sa");
        db.setPassword("");
        return db;
    }
}
