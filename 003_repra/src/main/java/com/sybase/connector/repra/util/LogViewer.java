/*
 * Prints or returns the records of one category from a text log, where a record starts with a line
 * beginning with "[" and may run on over following lines. The file name and record range are
 * static, so the setters and main change them for every instance, and getLog itself overwrites the
 * range when the file holds more records than _endLine.
 */
package com.sybase.connector.repra.util;

import com.sybase.connector.repra.Version;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * This class views the content of the log file as a string/string buffer.
 */
public class LogViewer {

   private static String _type = "RUNTIME";

   public static String _fileName =
      "d:\\jaguar\\eas422\\repra\\logs\\rc_"+Version.getFullDotVersion()+"_events.log";

   /**
    * Records are numbered from 1 by lines beginning with "["; once the file holds more, _endLine
    * also acts as how many of the latest records to keep.
    */
   public static int _startLine = 1;
   public static int _endLine = 5000;

   /**
    * Optional arguments, in order: type, start record, end record, file path; a non-numeric range
    * argument throws NumberFormatException before any file is read.
    */
   public static void main (String [] args) {
      if (args.length >=1)
         _type = args[0];

      if (args.length >=2)
         _startLine = new Integer(args[1]).intValue();

      if (args.length >=3)
         _endLine = new Integer(args[2]).intValue();

      if (args.length >=4)
         _fileName = args[3];

    LogViewer view = new LogViewer();
    try {
       StringBuffer sb = view.getLog(_type);
       System.out.println(sb.toString());
    } catch (Throwable ex) {
       ex.printStackTrace();
    } 
   }

   public void setStartLine(int value) {
      _startLine = value;
   }


   public void setFileName (String value) {
      _fileName = value;
   }

   public void setEndLine(int value) {
      _endLine = value;
   }

   /**
    * Gets logs filtered by the given type from the log file, e.g., INFO, ERROR,
    * RUNTIME, CONN, SESS, etc.
    *
    * @param type Log type. 
    * @return Log records.
    */
   public StringBuffer getLog(String type) throws Exception {
      StringBuffer sb = new StringBuffer();

      BufferedReader bf =
            new BufferedReader(new FileReader(_fileName));
      String line = null;
      // Only lines starting with the bracketed type, a colon and a space, such as [ERROR]: ,
      // match, and that prefix is cut from the output.
      type = "["+type+"]: ";
      boolean needMore = false;
      int lineCount = 1;
      String tmp = null;

      int totalCount = 1;
      BufferedReader tmpbf = null;

      // A first pass through a second reader counts records; totalCount starts at 1, so it ends
      // one above the number of "[" lines.
      tmpbf = new BufferedReader(new FileReader(_fileName));
      try {
         while ((tmp = tmpbf.readLine()) != null) {
            if (tmp.startsWith("["))
               totalCount++;
         }
         
         // With 8000 record lines, totalCount is 8001, so with _endLine 5000 the range becomes
         // 3001 to 8001, and this stays in the static fields for later calls.
         if (totalCount > _endLine) {
            _startLine = totalCount - _endLine;
            _endLine = totalCount;
         }

         while ((line = bf.readLine()) != null) {
            
               // The counter rises before the range checks, so continuation lines share their
               // record's number, and the first line past _endLine ends the scan.
               if (line.startsWith("["))
                  lineCount++;
               if (lineCount > _endLine) 
                  break;

               if (lineCount < _startLine) 
                  continue;

               // needMore carries a matching record onto its continuation lines; any other
               // bracketed line switches it off.
               if (line.startsWith(type)) {
                  sb.append(line.substring(type.length()));
                  sb.append("\n");
                  needMore = true;
               } else if (line.startsWith("[")) {
                  needMore = false;
               } else if (needMore) {
                  sb.append(line);
                  sb.append("\n");
               }
         }
      } catch (Throwable ex) {
         // Any failure, Errors included, is rethrown as a plain Exception holding only the
         // original's text.
         throw new Exception(ex.toString());
      } finally {
           if (bf != null) 
             bf.close();

         if (tmpbf != null) 
             tmpbf.close();
      }

      return sb;
   }
}
