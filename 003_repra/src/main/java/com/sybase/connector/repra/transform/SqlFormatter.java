package com.sybase.connector.repra.transform;

import com.sybase.connector.repra.BaseConst;
import com.sybase.connector.repra.util.DBEventParserFactory;
import com.sybase.connector.repra.util.XMLParseUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class transforms a xml data into a list of sql statements.
 */
public class SqlFormatter implements EventFormatter {

   /**
    * Passed to the parser in initParser, so set it before the first format or getEventId call.
    */
   Logger _log;
   /**
    * Built from the first event seen and then reused, so one formatter instance serves a single
    * XML event.
    */
   protected XMLParseUtil _parser = null;

   /**
    * Sets the logger
    */
   public void setLogger(Logger log) {
      _log = log;
   }

   /**
    * Formats the data into appropriate format
    *
    * @param event xml-formatted data
    * @return a list of sql statement strings. 
    */
   public List format(String event) throws Exception {
     
      List stmts = new ArrayList();

      // it may already be an SQL, no parsing
      if (!event.trim().startsWith("<")) { 
        stmts.add(0, event);
        return stmts;
      }

      // A second call with a different XML event still uses the parser built from the first one.
      if (_parser == null)
        this.initParser(event);

      int size = _parser.size(); 
      for(int i=0; i<size; i++) {

         String sql = _parser.getStatement(i);

         stmts.add(sql);
      }

      return stmts;
   }

   protected void initParser(String event) throws Exception {
      // A String always yields an XMLParseUtil from the factory, which makes this cast hold.
      _parser = (XMLParseUtil) DBEventParserFactory.getDBEventParser(event);
      _parser.validate(true);
      _parser.setLogger(_log); 
      // 0 selects the default database type
      _parser.setDatabaseType(BaseConst.DBTYPE_SYBASE);
   }

   /**
    * Retrieves the event ID from the data.
    * 
    * @param event - the data contains the event info
    * @return - an event ID if there is any. otherwise, generate one. 
    */
   public String getEventId(String event) throws Exception {

      // Calling this before format fixes the parser to this event for later format calls too.
      if (_parser == null)
         this.initParser(event);

      return _parser.getEventId();
   }

  public static void main(String args[]) {
     SqlFormatter sft = new SqlFormatter();
     try {
        String document = args[0];
        BufferedReader bf = new BufferedReader(new FileReader(document));
        String line = null;
        StringBuffer sb = new StringBuffer();
        // Lines are joined without separators, so content split across lines is concatenated
        // directly.
        while ((line = bf.readLine()) != null) {
          sb.append(line);
        }
        String xml = sb.toString();
        List stmts = sft.format(xml);
        Iterator it = stmts.iterator();
        while (it.hasNext()) {
           String sql = (String) it.next();
           System.out.println("xml2sql:" + sql);
        }
        bf.close();
     } catch (Throwable ex) {
       ex.printStackTrace();
     }
  }
}
