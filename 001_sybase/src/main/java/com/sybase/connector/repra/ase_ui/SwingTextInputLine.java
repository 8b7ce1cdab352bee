package com.sybase.connector.repra.ase_ui;

import javax.swing.JTextField;

/**
 * An input line with a text field of the given width in columns.
 */
public class SwingTextInputLine extends SwingGenericInputLine
{
    public SwingTextInputLine(String label, String value, char mnemonic, String tooltip, int cols)
    {
        // cols sets the field's preferred width only; longer text can still be typed.
        super(label, new JTextField(value, cols), mnemonic, tooltip);
    }

    /**
     * @return the text without leading and trailing blanks
     */
    public String getValue()
    {
        return ((JTextField) getInputComponent()).getText().trim();
    }
}
