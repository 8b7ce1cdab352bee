// Stands in for the installer host's API (com.installshield): how ColumnLayout places one component.
package com.installshield.wizard.awt;

public class ColumnConstraints {
    final boolean fill;

    private ColumnConstraints(boolean fill) {
        this.fill = fill;
    }

    /** The component takes the column's whole width. */
    public static ColumnConstraints createHorizontalFill() {
        return new ColumnConstraints(true);
    }

    /** The component keeps its preferred width, at the left. */
    public static ColumnConstraints createLeftAlign() {
        return new ColumnConstraints(false);
    }
}
