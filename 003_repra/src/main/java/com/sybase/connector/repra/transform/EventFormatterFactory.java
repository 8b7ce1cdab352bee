package com.sybase.connector.repra.transform;

/**
 * This class provides a util method for getting a formatter based
 * on input format/type. Currently, returns SQL formatter.
 */
public class EventFormatterFactory {
   /**
    * Returns a sql formatter based on the parameter.
    * If the parameter is set to 1, Oracle type sql will be used. 
    */
   public static EventFormatter getFormatter (int type) {

      // Only 1 selects the Oracle formatter; every other value falls back to the default SQL
      // formatter.
      if (type == 1)
         return new OracleSqlFormatter();

      return new SqlFormatter();
   }

   /**
    * Same as asking for type 0, the default SQL formatter.
    */
   public static EventFormatter getFormatter() {
      return getFormatter(0);
   }
}
