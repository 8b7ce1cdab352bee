// Stands in for the installer host's API (com.installshield): a block of read-only text on an AWT page.
package com.installshield.wizardx.ui;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

/** Display type 1 (the default) is a scrolling text area, any other a label; createComponentUI makes it. */
public class TextDisplayComponent extends Panel {
    private String text;
    private int displayType = 1;
    private boolean labelDisplay;
    private boolean showBorder = true;
    private TextArea area;
    private Label label;

    public TextDisplayComponent(String text, boolean labelDisplay) {
        super(new BorderLayout());
        this.text = text == null ? "" : text;
        this.labelDisplay = labelDisplay;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setLabelDisplay(boolean labelDisplay) {
        this.labelDisplay = labelDisplay;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void createComponentUI() {
        removeAll();
        area = null;
        label = null;
        if (displayType == 1 && !labelDisplay) {
            area = new TextArea(text, 8, 60, showBorder ? TextArea.SCROLLBARS_VERTICAL_ONLY : TextArea.SCROLLBARS_NONE);
            area.setEditable(false);
            add(area, BorderLayout.CENTER);
        } else {
            label = new Label(text);
            add(label, BorderLayout.CENTER);
        }
        validate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        if (area != null) {
            area.setText(this.text);
        } else if (label != null) {
            label.setText(this.text);
        }
    }

    public String getText() {
        return text;
    }
}
