/*
 * Checks SqlFormatter and OracleSqlFormatter on a single insert event in the dbStream XML form.
 * Each format() call returns a list of SQL statements, and each cell's type decides how its value
 * is written. The plain formatter quotes the date and datetime values as given and leaves the 0x
 * binary literal bare. The Oracle formatter wraps dates in to_date with a matching mask, drops the
 * milliseconds from the datetime, and writes binary as quoted hex without 0x. A delete variant is
 * made by text replacement on the same event, and main() runs with System.out swapped so its
 * printed line can be captured.
 */
package com.sybase.connector.repra.transform;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SqlFormatterTest
{
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    // an insert as XsdXmlFormatter writes it, with values whose SQL differs between the databases
    private static final String EVENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<dbStream xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
        + " xsi:noNamespaceSchemaLocation=\"http://localhost:8000/RepraWebApp/dtds/dbeventstream.xsd\""
        + " environment=\"ds.db\">\n"
        + "  <dbEvent eventId=\"7\">\n"
        + "    <insert schema=\"item\">\n"
        + "      <values>\n"
        + "        <cell name=\"id\" type=\"INT\">7</cell>\n"
        + "        <cell name=\"day\" type=\"DATE\">20240102</cell>\n"
        + "        <cell name=\"at\" type=\"DATETIME\">20240102 10:11:12:000</cell>\n"
        + "        <cell name=\"data\" type=\"VARBINARY\">0x0a0b</cell>\n"
        + "      </values>\n"
        + "    </insert>\n"
        + "  </dbEvent>\n"
        + "</dbStream>\n";

    /**
     * What the plain formatter makes of EVENT: columns in cell order, INT and VARBINARY bare, DATE
     * and DATETIME in single quotes.
     */
    private static final String SQL =
        "insert into item (id,day,at,data) values (7,'20240102','20240102 10:11:12:000',0x0a0b)";

    @Test
    public void oracleFormatterWritesOracleSqlForTheSameEvent() throws Exception
    {
        assertEquals(Arrays.asList(SQL), new SqlFormatter().format(EVENT));
        assertEquals(Arrays.asList("insert into item (id,day,at,data) values (7,"
                                   + "to_date('20240102', 'yyyymmdd'),"
                                   + "to_date('20240102 10:11:12', 'yyyymmdd HH24:MI:SS'),'0a0b')"),
                     new OracleSqlFormatter().format(EVENT));
    }

    @Test
    public void deleteWhoseKeysAreACellgroupDeletesOnlyTheMatchingRow() throws Exception
    {
        // Turns the insert into a delete whose old values sit inside a cellgroup, so the same four
        // cells become the where-clause keys.
        String delete = EVENT.replace("<insert schema=\"item\">\n"
                                      + "      <values>\n", "<delete schema=\"item\">\n"
                                      + "      <oldValues>\n        <cellgroup>\n")
            .replace("      </values>\n"
                     + "    </insert>\n", "        </cellgroup>\n      </oldValues>\n"
                     + "    </delete>\n");
        // The spacing is matched exactly: two spaces before where, conditions joined by "  and  "
        // and the whole group in parentheses.
        assertEquals(Arrays.asList("delete from item  where (id=7  and  day='20240102'"
                                   + "  and  at='20240102 10:11:12:000'  and  data=0x0a0b)"),
                     new SqlFormatter().format(delete));
    }

    @Test
    public void mainPrintsTheSqlOfAnEventFile() throws Exception
    {
        File file = _tmp.newFile("event.xml");
        Files.write(file.toPath(), EVENT.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush is on so each println reaches the buffer before System.out is put back.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try
        {
            SqlFormatter.main(new String[] {file.getPath()});
        }
        finally
        {
            // Puts the real stdout back even if main throws, so later tests still print normally.
            System.setOut(stdout);
        }
        // main prints a single line: "xml2sql:" followed by the SQL and the platform line
        // separator.
        assertEquals("xml2sql:" + SQL + System.lineSeparator(), out.toString("UTF-8"));
    }
}
