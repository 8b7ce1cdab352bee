// Stands in for the installer host's API (com.installshield): lays components out one under another.
package com.installshield.wizard.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/** Rows at their preferred height, the given gap apart; see ColumnConstraints for the width. */
public class ColumnLayout implements LayoutManager2 {
    private final int gap;
    private final Map<Component, ColumnConstraints> constraints = new HashMap<Component, ColumnConstraints>();

    public ColumnLayout(int gap) {
        this.gap = gap;
    }

    public void addLayoutComponent(Component comp, Object c) {
        if (c instanceof ColumnConstraints) {
            constraints.put(comp, (ColumnConstraints) c);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int w = 0;
        int h = 0;
        for (Component c : parent.getComponents()) {
            Dimension d = c.getPreferredSize();
            w = Math.max(w, d.width);
            h += d.height + (h > 0 ? gap : 0);
        }
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        int y = in.top;
        for (Component c : parent.getComponents()) {
            Dimension d = c.getPreferredSize();
            ColumnConstraints cc = constraints.get(c);
            c.setBounds(in.left, y, cc != null && cc.fill ? width : Math.min(d.width, width), d.height);
            y += d.height + gap;
        }
    }

    public float getLayoutAlignmentX(Container target) {
        return 0f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0f;
    }

    public void invalidateLayout(Container target) {
    }
}
