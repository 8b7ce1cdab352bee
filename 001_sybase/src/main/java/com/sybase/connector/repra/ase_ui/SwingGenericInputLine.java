package com.sybase.connector.repra.ase_ui;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One input line of an installer page: a label and, to its right, the input component it names.
 * The label's mnemonic moves the focus to the input; the tooltip is shown on the input.
 */
public abstract class SwingGenericInputLine extends JPanel
{
    private JLabel label = null;
    private JComponent input = null;

    /**
     * The input is added to this panel, and a component has only one parent, so it must not be
     * placed anywhere else.
     */
    protected SwingGenericInputLine(String labelText, JComponent input, char mnemonic, String tooltip)
    {
        // Left-aligned, 5 pixels between label and input, no vertical gap.
        super(new FlowLayout(FlowLayout.LEFT, 5, 0));
        // Not opaque, so the page's background shows through around the label and input.
        setOpaque(false);
        label = new JLabel(labelText);
        label.setDisplayedMnemonic(mnemonic);
        label.setLabelFor(input);
        input.setToolTipText(tooltip);
        this.input = input;
        add(label);
        add(input);
    }

    public JComponent getLabelComponent()
    {
        return label;
    }

    public JComponent getInputComponent()
    {
        return input;
    }

    /**
     * @return the value entered or chosen
     */
    public abstract String getValue();
}
