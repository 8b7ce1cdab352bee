package com.sybase.connector.repra.transform;

import com.sybase.connector.repra.BaseConst;

/**
 * This class transforms a xml data into a list of Oracle-style 
 * sql statements.
 */
public class OracleSqlFormatter extends SqlFormatter {

   /**
    * The database type must be set after the base setup, which sets it to 0 first.
    */
   @Override
   protected void initParser(String event)  throws Exception { 
      super.initParser(event);
      // 1 selects the Oracle database type
      _parser.setDatabaseType(BaseConst.DBTYPE_ORACLE);
   }
}
