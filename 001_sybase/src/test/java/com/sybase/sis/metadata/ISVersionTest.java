/*
 * Checks that ISVersion reads dotted text into four numeric parts, counting missing or non-numeric
 * parts as zero, and orders versions by number part by part rather than as text.
 */
package com.sybase.sis.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** ISVersion read from dotted text and ordered by its numbers, level by level. */
public class ISVersionTest {
    @Test
    public void partsMissingOrNotNumbersAreZero() {
        ISVersion v = new ISVersion("15.0.2");
        assertEquals("15", v.getMajor());
        // "15.0.2" gives a third part, maint, of "2" and a missing fourth part, update, of "0".
        assertEquals("2", v.getMaint());
        assertEquals("0", v.getUpdate());
        assertEquals("15.0.2.0", v.toString());
        // "x" is not a number, so it counts as 0.
        assertEquals("0.1.0.0", new ISVersion("x.1").toString());
        // The formatted text is kept separately from the numbers.
        assertEquals("2.5 GA", ISVersion.createISVersion("2.5", "2.5 GA").getFormatted());
    }

    @Test
    public void orderedAscendingByNumberNotText() {
        List<ISVersion> versions = new ArrayList<ISVersion>();
        for (String s : new String[] {"15.0.2", "2.10", "2.5.0.1", "2.5"}) {
            versions.add(new ISVersion(s));
        }
        Collections.sort(versions);
        // 2.10 sorts after 2.5 because 10 > 5, though "1" sorts before "5" as text.
        assertEquals("[2.5.0.0, 2.5.0.1, 2.10.0.0, 15.0.2.0]", versions.toString());
        // Trailing zero parts do not affect equality.
        assertTrue(new ISVersion("2.5").equals(new ISVersion("2.5.0.0")));
    }

    @Test
    public void zeroPaddedPartsAreDecimal() {
        ISVersion v = new ISVersion("15.0.08");
        // The text keeps "08", but it compares as decimal 8, between 7 and 9.
        assertEquals("08", v.getMaint());
        assertTrue(v.compareTo(new ISVersion("15.0.7")) > 0);
        assertTrue(v.compareTo(new ISVersion("15.0.9")) < 0);
    }
}
