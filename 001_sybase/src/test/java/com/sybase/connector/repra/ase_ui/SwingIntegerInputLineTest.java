/*
 * Checks that the port line's input verifier accepts only whole numbers within the given bounds,
 * rejects empty text until nulls are allowed, and ignores surrounding spaces.
 */
package com.sybase.connector.repra.ase_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.InputVerifier;
import javax.swing.JTextField;

import org.junit.Test;

/** The licence-server port line: its verifier keeps the user in the field until the value is in range. */
public class SwingIntegerInputLineTest {
    @Test
    public void rejectsValuesOutOfRangeAndEmptyUnlessAllowed() {
        SwingIntegerInputLine port = new SwingIntegerInputLine("Port number:", "27000", 'P', "port", 5, 1025, 65535);
        JTextField field = (JTextField) port.getInputComponent();
        InputVerifier verifier = field.getInputVerifier();
        assertTrue(verifier.verify(field));
        assertEquals("27000", port.getValue());
        // 1024 and 65536 lie just outside the bounds 1025 and 65535, "80a" is not a number, and ""
        // is empty.
        for (String bad : new String[] {"1024", "65536", "80a", ""}) {
            field.setText(bad);
            assertFalse(bad, verifier.verify(field));
        }
        // The field still holds "" from the loop, which now passes.
        port.setAllowNull(true);
        assertTrue(verifier.verify(field));
        // Surrounding spaces are ignored, and the upper bound 65535 itself is accepted.
        field.setText(" 65535 ");
        assertTrue(verifier.verify(field));
    }
}
