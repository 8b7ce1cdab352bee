package com.sybase.sis.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.installshield.wizard.Wizard;

import java.io.File;
import java.sql.Connection;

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
        System.clearProperty("sybdriver.dir");
    }

    @Test
    public void aseConnectsThroughTheVendorDriverToH2() throws Exception {
        System.setProperty("sybdriver.dir", tmp.getRoot().getPath());
        DBConnector db = connector(DBConnectInterface.DB_TYPE_SYBASE_ASE);
        db.setDatabase("$E(DBCONNECTOR_TEST_UNSET)installdb");
        try (Connection c = db.establishConnection(new Wizard().getServices())) {
            assertEquals("jdbc:h2:" + new File(tmp.getRoot(), "127.0.0.1_5000_installdb").getAbsolutePath(),
                    c.getMetaData().getURL());
        }
    }

    @Test
    public void sqlServerEndsInItsMissingDriver() throws Exception {
        try {
            connector(DBConnectInterface.DB_TYPE_SQL_SVR).establishConnection();
            fail();
        } catch (ClassNotFoundException e) {
            assertEquals("com.microsoft.jdbc.sqlserver.SQLServerDriver", e.getMessage());
        }
    }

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
