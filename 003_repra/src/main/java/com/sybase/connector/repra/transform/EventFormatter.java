package com.sybase.connector.repra.transform;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class formats the data in different original format into
 * a canonical format which can be readily inserted into databases/data
 * caches. For example, the data is in xml format. This class can be then
 * used to provide sql statements ready for the caller to perform 
 * database operations.
 */
public interface EventFormatter {

   /**
    * Sets the logger.
    */
   public void setLogger(Logger log);

   /**
    * Formats the data into appropriate format
    *
    * @return a list of Strings. Each one is in a format specified by
    *     a realization of this interface. 
    */
   public List format(String event) throws Exception;

   /**
    * Retrieves the event ID from the data.
    * 
    * @param event - the data contains the event info
    * @return - an event ID if there is any. otherwise, generate one. 
    */
   public String getEventId(String event) throws Exception;
}
