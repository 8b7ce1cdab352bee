/*
 * Formats log4j output. By default it prints the last part of the logger name with any nested
 * diagnostic context, the time of day, the level, the message and a line break. The parser factory
 * uses that same pattern when it is given a null pattern.
 */
package com.sybase.connector.repra.logging;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternParser;

public class
    RJPatternLayout
        extends PatternLayout
{
    public static final String
        DEFAULT_LOG_PATTERN = "[%c{1}%x]: %d{HH:mm:ss} [%p] %m%n";
    /**
     * Prints the bare message and a line separator, with no logger name, time or level.
     */
    public static final String
        CONSOLE_PATTERN     = "%m%n";


    //--------------------------------------------------------------------------------------------
    public RJPatternLayout()
    {
        this(DEFAULT_LOG_PATTERN);
    }
    
    
    //--------------------------------------------------------------------------------------------
    public RJPatternLayout(String pattern)
    {
        super(pattern);
    }
    

    //--------------------------------------------------------------------------------------------
    /**
     * creates the parser, falling back to the default pattern when none is given
     */
    public PatternParser createPatternParser(String pattern)
    {
        PatternParser
            result;
        
        // Only null falls back to DEFAULT_LOG_PATTERN; an empty pattern string is passed to the
        // parser unchanged.
        if (pattern == null)
        {
            result = new PatternParser(DEFAULT_LOG_PATTERN);
        }
        else
        {
            result = new PatternParser(pattern);
        }
        
        return result;
    }


}
