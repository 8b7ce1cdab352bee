package com.sybase.connector.repra.util;

import com.sybase.connector.repra.rep.RepEvent;

/**
 * This class provides a util method for getting a db event parser. 
 * The parser can parse a db event data in xml or rep agent specific formats.
 * 
 */
public class DBEventParserFactory {

    /**
     * Returns a db event parser for the given document string.
     */
    public static DBEventParser getDBEventParser (Object src)
       throws Exception {

       // Replication events, single or as an array, go to the rep parser; this check comes before
       // the String check.
       if (src instanceof RepEvent || src instanceof RepEvent[])
          return new RepParseUtil(src);

       // Any String is assumed to be XML; its content is not checked here.
       if (src instanceof String)  
          return new XMLParseUtil(src);

       // Null and every other type end up here.
       throw new Exception("Not supported source format.");
    }
}
