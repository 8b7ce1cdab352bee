package com.sybase.connector.repra.ase_ui;

import javax.swing.JComboBox;

/**
 * An input line with a choice among fixed items, about cols characters wide.
 */
public class SwingComboInputLine extends SwingGenericInputLine
{
    public SwingComboInputLine(String label, String value, String[] items, char mnemonic, String tooltip, int cols)
    {
        super(label, new JComboBox(items), mnemonic, tooltip);
        JComboBox combo = (JComboBox) getInputComponent();
        // The prototype sizes the box to cols characters of "X" whatever the items are, so long
        // items may be cut off and short ones leave room.
        combo.setPrototypeDisplayValue("X".repeat(cols));
        // A non-editable box ignores a value that is not among the items and keeps its current
        // choice, the first item; null clears the choice.
        combo.setSelectedItem(value);
    }

    /**
     * @return the chosen item, or "" when none is chosen
     */
    public String getValue()
    {
        // Null when there are no items or the choice was cleared.
        Object item = ((JComboBox) getInputComponent()).getSelectedItem();
        return item == null ? "" : item.toString();
    }
}
