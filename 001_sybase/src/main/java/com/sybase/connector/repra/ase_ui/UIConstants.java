package com.sybase.connector.repra.ase_ui;

import java.awt.Color;

/**
 * Look of the installer's Swing pages.
 */
public class UIConstants
{
    /** Background of the installer's pages */
    public static final Color SYB_BACKGROUND_COLOR = Color.white;
}
