package com.sybase.connector.repra.ase_ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * An input line for a whole number from min to max. Its field's input verifier rejects other
 * text, so the focus stays in the field (and a button that verifies its focus target, such as
 * Next, does not act) until the value is mended. An empty field is rejected unless
 * setAllowNull(true).
 */
public class SwingIntegerInputLine extends SwingTextInputLine
{
    private int min;
    private int max;
    private boolean allowNull = false;

    public SwingIntegerInputLine(String label, String value, char mnemonic, String tooltip, int cols, int min, int max)
    {
        super(label, value, mnemonic, tooltip, cols);
        this.min = min;
        this.max = max;
        // The verifier runs when the focus tries to leave the field. It reads min, max and
        // allowNull at each check, so setAllowNull works after construction.
        getInputComponent().setInputVerifier(new InputVerifier()
        {
            public boolean verify(JComponent input)
            {
                // Blanks around the digits are accepted, as getValue trims them too.
                return accepts(((JTextField) input).getText().trim());
            }
        });
    }

    /**
     * Takes effect at the next verification; text already in the field is not checked again.
     */
    public void setAllowNull(boolean allowNull)
    {
        this.allowNull = allowNull;
    }

    private boolean accepts(String text)
    {
        if (text.length() == 0)
        {
            return allowNull;
        }
        try
        {
            // Text outside the int range throws as well, so it is rejected with other non-numbers.
            int value = Integer.parseInt(text);
            // Both bounds are included; with min 1 and max 65535, "0" and "65536" are rejected.
            return value >= min && value <= max;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }
}
