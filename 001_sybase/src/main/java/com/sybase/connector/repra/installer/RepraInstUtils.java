package com.sybase.connector.repra.installer;

/**
 * Utility methods useful during Repra Installation.
 */
public class RepraInstUtils
{
  /**
   * Utility to fix windows paths.
   * @param path String holding Windows path to process.
   * @return String Windows path correct for use during install.
   */
  public static String getWindowsPath ( String path ) {
     // Null or empty gives "". Otherwise the path is trimmed and quoted only if it holds a space,
     // e.g. " C:\Program Files " becomes "C:\Program Files" in quotes.
     if (  path == null || path.equals( "" ) )
        return("");
     int i = path.trim().indexOf( " " );
     return( i >= 0 ? ( "\"" + path.trim() + "\"" ) : path.trim() );
  }
}

// EOF RepraInstUtils
