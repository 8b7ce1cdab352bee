/*
 * Command-line tool that replaces the login name and password kept in repralogin.key, a properties
 * file holding loginuser as given and loginpass passed through RepraCipherUtil2. The new pair is
 * written only when the given current name and password match the stored ones.
 */
package com.sybase.connector.repra.util;

import com.sybase.connector.repra.BaseConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * This class stores a pair of username and password in a way that normal user 
 * can not easily find out.
 * The file name is repralogin.key. 
 */
public class LoginManager {

   /**
    * The path is relative to the working directory, so the tool must run where repralogin.key
    * sits.
    */
   private static String _securityDir = ".";

   public static void main (String [] args) {
      // It needs exactly five arguments, with setlogin first in any case; otherwise it prints
      // usage and exits with status 1.
      if (args.length != 5
          || ! args[0].equalsIgnoreCase("setlogin")) {
         System.out.println(
          "Usage : java -classpath <your classpath> com.sybase.connector.repra.util.LoginManager setlogin <oldName> <oldPass> <newName> <newPass>");
         System.exit(1);
      }

      File fptr = new File(_securityDir + File.separator + "repralogin.key");  
      if (! fptr.isFile()) {
         System.out.println("This is not a valid security directory.");
         System.exit(1);
      }
 
      try {
         String curName = args[1];
         String curPass = args[2];
         String newName = args[3];
         String newPass = args[4];

         Properties secProps = new Properties();
         secProps.load(new FileInputStream(_securityDir + File.separator + "repralogin.key"));
         String user = secProps.getProperty("loginuser", "");
         String pass = RepraCipherUtil2.decrypt_ascii_pwd(secProps.getProperty("loginpass", ""));
    
         // An empty new name is refused, as is a mismatch on either current value.
         if (newName == null || newName.equals("")
            || ! curName.equals(user) || ! curPass.equals(pass)) {
            System.out.println("You have entered invalid login information.");
            System.exit(1);
         }
         newPass = RepraCipherUtil2.encrypt_ascii_pwd(newPass);
         secProps.setProperty("loginuser", newName);
         secProps.setProperty("loginpass", newPass);
         // Rewrites the whole file with BaseConst.FILE_WARNING as its header; the new password was
         // encoded just above, matching the decode step used when reading.
         secProps.store(new FileOutputStream(_securityDir + File.separator + "repralogin.key"), BaseConst.FILE_WARNING);
      } catch (Exception ex) {
         ex.printStackTrace();
         System.exit(1);
      }
   }
}
