/*
 * Makes log4j create RaLogger instances under the requested name wherever this factory builds
 * loggers.
 */
package com.sybase.connector.repra.logging;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

//------------------------------------------------------------------------------------------------
public class
    RaLoggerFactory
        implements LoggerFactory
{
    //--------------------------------------------------------------------------------------------
    public Logger makeNewLoggerInstance(String name)
    {
        return new RaLogger(name);
    }
    

}
