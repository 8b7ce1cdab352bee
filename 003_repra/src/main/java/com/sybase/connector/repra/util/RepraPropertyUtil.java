/*
 * Locates the product's directories from system properties, reads ".props" configuration files,
 * and encrypts or decrypts the password entries inside them. getServerType picks the server
 * flavour, and getRepraDir builds the base directory from it. The conf, security and sers paths
 * hang off that base. encProperties and decProperties copy a Properties set and rewrite only the
 * keys in passKeys through RepraCipherUtil2. encryptAll and decryptAll apply them in place to
 * every connection file and to the login key file.
 */
package com.sybase.connector.repra.util;

import com.sybase.connector.repra.RepraConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class RepraPropertyUtil
{
  // property keys whose values are stored encrypted
  private static final String[] passKeys = {"loginpass", "RepAdapterPassword", "RSSDPassword", 
                                            "JMS_Password", "MQ_Password", "DATABASE_Password"};

  public static final String IN_JAGUAR_SERVER = "IN_JAGUAR_SERVER"; 
  public static final String WEBLOGIC_SERVER  = "WEBLOGIC"; 

  /**
   * Return "JAGUAR" or "WEBLOGIC" depending on the system properties.
   */
  public static String getServerType()
  {
     // JAGUAR is the default; WEBLOGIC is returned only when IN_JAGUAR_SERVER is not "true" and
     // bea.repra.home is set to a non-empty value.
     String serverType = "JAGUAR";
     String inJaguar = System.getProperties().getProperty(IN_JAGUAR_SERVER, "false");

     if ( inJaguar.equals("true") )
     {
        return "JAGUAR";
     }
     else if ( !System.getProperties().getProperty("bea.repra.home","").equals("") )
     {
        return WEBLOGIC_SERVER;
     }
     else
     {
        return "JAGUAR";
     }
  }


  /**
   * Return a decrypted property of the given config file, or null on failure.
   */
  public static String getConfigProperty(String configFile, String keyName)
  {
      // Returns null both when the key is absent and when reading or decrypting fails, such as a
      // missing file, so callers cannot tell these cases apart.
      String filePath = getConfigPath(configFile);
      Properties props = new Properties();

      try {
          FileInputStream fin = new FileInputStream(filePath);
          props.load( fin );
          fin.close();

          Properties decProps = decProperties(props);

          return decProps.getProperty(keyName, null);
      }
      catch (Exception ex)
      {
          return null;
      }

  }  
  

  /**
   * Return the decrypted properties of the given config file, or null on failure.
   */
  public static Properties getProperties(String configFile)
  {
      // Password keys in the returned set are already decrypted; any failure while reading gives
      // null rather than an exception.
      String filePath = getConfigPath(configFile);
      Properties props = new Properties();

      try {

          FileInputStream fin = new FileInputStream(filePath);
          props.load( fin );
          fin.close();
          
          return decProperties(props);
          
      }
      catch (Exception ex)
      {
          return null;
      }

  }


  /**
   *  current : $JAGUAR/repra/conf/*.props
   */
  public static String getConfigPath(String configFile)
  {
      // For example, with the JAGUAR property set to J and configFile "conn1", the path is
      // J/repra/conf/conn1.props, using the platform separator.
      return getConfigDir()
                          + File.separator
                          + configFile + ".props";
  }


  /**
   * Return the Configuration Dir
   * -----------------------------
   *  current : $JAGUAR/repra/conf
   */
  public static String getConfigDir()
  {
      return getRepraDir()
                          + File.separator
                          + "conf";
  }


  /**
   * return the Location where the Security File exist.
   * ---------------------------------------------------
   * current : $JAGUAR/repra/security
   */
   public static String getSecurityDir()
   {
      return getRepraDir()
                          + File.separator
                          + "security";
   }
  
   
  /**
   * Return the Sers Dir
   * -----------------------------
   *  current : $JAGUAR/repra/sers
   */
  public static String getSerDir()
  {
      return getRepraDir()
                          + File.separator
                          + "sers";
  }


  /**
   * Return the Repra home dir
   * -----------------------------
   *  current : $JAGUAR/repra  or . or $BEAHOME/bea.repra.home
   */
  public static String getRepraDir()
  {
      // Under JAGUAR, the base is the JAGUAR system property plus "repra", or "." when that
      // property is unset or empty. Under WEBLOGIC, it is the bea.repra.home value itself, with no
      // suffix.
      String fileDir = ".";
      
      if ( getServerType().equals("JAGUAR") ) 
      {
          fileDir = System.getProperty("JAGUAR", "");
          if( fileDir != null && !fileDir.equals("") )
          {
             fileDir += File.separator + "repra";
          }
          else
          {
             fileDir = ".";
          }
      }
      else if ( getServerType().equals(WEBLOGIC_SERVER) )
      {
          fileDir = System.getProperty("bea.repra.home", "");
      }

      return fileDir;
  }


  /**
   * return an unquoted string from the input string
   */
  public static String dropQuote( String instr )
  {
      if( instr == null ||
          instr.equals("") )
          return instr;

      // Removes one matching pair of outer quotes, for example "'abc'" becomes "abc"; mismatched
      // quotes such as "'abc\"" are left as they are.
      if( (instr.startsWith("\"") && instr.endsWith("\"")) ||
          (instr.startsWith("'") && instr.endsWith("'")) )
      {
          return instr.substring(1, instr.length()-1);
      }

      return instr;
  }


  /**
   * Encrypt Properties
   * ------------------
   */
  public static Properties encProperties( Properties plainProps ) 
      throws Exception
  {
      // Works on a copy, so the caller's Properties is not modified. Only keys listed in passKeys
      // that are present are encrypted. A value longer than 30 characters, including one already
      // encrypted, makes encryption throw, and the exception propagates.
      try {

          Properties props = new Properties();

          for ( Enumeration enums = plainProps.propertyNames();
                enums.hasMoreElements(); )
          {

              String name = (String) enums.nextElement();
              props.setProperty( name, plainProps.getProperty(name));

          }

          String plainPassword = "";
          for( int i=0; i<passKeys.length; i++ )
          {
              if( props.containsKey(passKeys[i]) )
              {
                  plainPassword = props.getProperty(passKeys[i], "");
                  props.setProperty(passKeys[i], RepraCipherUtil2.encrypt_ascii_pwd(plainPassword));
              }

          }

          return props;

      } catch ( Exception ex ) {

          throw ex;

      }

  }


  /**
   * Decrypt Properties
   * -------------------
   */
  public static Properties decProperties( Properties encProps )
      throws Exception
  {

      // Works on a copy and decrypts only the passKeys entries present. Values that are not "0x"
      // hex come back unchanged from decrypt_ascii_pwd, so plain-text passwords survive.
      try {

          Properties props = new Properties();

          for ( Enumeration enums = encProps.propertyNames();
                enums.hasMoreElements(); )
          {

              String name = (String) enums.nextElement();
              props.setProperty( name, encProps.getProperty(name));

          }

          String encPassword = "";
          for( int i=0; i<passKeys.length; i++ )
          {
              if( props.containsKey(passKeys[i]) )
              {
                  encPassword = props.getProperty(passKeys[i], "");
                  props.setProperty(passKeys[i], RepraCipherUtil2.decrypt_ascii_pwd(encPassword));
              }
          }

          return props;

      } catch ( Exception ex ) {

          throw ex;

      }

  }


  /**
   * Encrypt Text
   * -------------
   */
  public static String encText(String plainPass)
      throws Exception
  {

      try {

        return RepraCipherUtil2.encrypt_ascii_pwd(plainPass);

      }
      catch( Exception ex ) {

          throw ex;

      }

  }


  /**
   * Decrypt Text
   * ------------
   *
   */
  public static String decText(String cipherPass)
      throws Exception
  {

      try {

          return RepraCipherUtil2.decrypt_ascii_pwd(cipherPass);

      }
      catch( Exception ex ) {

          throw ex;

      }

  }


  /**
   * Decrypt All
   * -----------
   */
  public static void decryptAll()
      throws Exception
  {

      // Rewrites each connection's ".props" file in place with decrypted passwords, then does the
      // same for security/repralogin.key. An exception partway leaves earlier files rewritten and
      // later ones unchanged.
      RepraControlUtil controlUtil = new RepraControlUtil();
      Vector connNames = controlUtil.getConnectionNames();

      // Decrypt one by one
      FileInputStream fin = null;
      FileOutputStream fout = null;
      Properties oldProps = null;
      Properties newProps = null;
      String propName = "";
      
      String confFile = "";
      for( int i=0; i<connNames.size(); i++ ) {

          confFile = getConfigPath((String) connNames.elementAt(i));

          fin = new FileInputStream(confFile);
          oldProps = new Properties();
          oldProps.load(fin);
          fin.close();

          newProps = decProperties(oldProps);
          fout = new FileOutputStream(confFile);
          // Properties.store writes a fresh file headed by RepraConst.FILE_WARNING, so comments
          // and key order from the old file are not kept.
          newProps.store(fout, RepraConst.FILE_WARNING);
          fout.close();

      }
      
      // Decrypt "login" file
      confFile = getSecurityDir() + File.separator + "repralogin.key";
      // The login key file is handled after all connection files, using the same load, convert and
      // store steps.
      fin = new FileInputStream(confFile);
      oldProps = new Properties();
      oldProps.load(fin);
      fin.close();

      newProps = decProperties(oldProps);
      fout = new FileOutputStream(confFile);
      newProps.store(fout, RepraConst.FILE_WARNING);
      fout.close();

  }


  /**
   * Encrypt All
   * -----------
   */
  public static void encryptAll()
      throws Exception
  {

      // Mirror of decryptAll. Running it on files whose passwords are already encrypted makes
      // encProperties throw on the first such value, after earlier files have been rewritten.
      RepraControlUtil controlUtil = new RepraControlUtil();
      Vector connNames = controlUtil.getConnectionNames();

      // Encrypt one by one
      FileInputStream fin = null;
      FileOutputStream fout = null;
      Properties oldProps = null;
      Properties newProps = null;
      String propName = "";
      
      String confFile = "";
      for( int i=0; i<connNames.size(); i++ ) {

          confFile = getConfigPath((String) connNames.elementAt(i));

          fin = new FileInputStream(confFile);
          oldProps = new Properties();
          oldProps.load(fin);
          fin.close();

          newProps = encProperties(oldProps);
          fout = new FileOutputStream(confFile);
          newProps.store(fout, RepraConst.FILE_WARNING);
          fout.close();

      }
      
      // Encrypt "login" file
      confFile = getSecurityDir() + File.separator + "repralogin.key";
      fin = new FileInputStream(confFile);
      oldProps = new Properties();
      oldProps.load(fin);
      fin.close();

      // Encrypts the login key file last, after every connection file has been rewritten.
      newProps = encProperties(oldProps);
      fout = new FileOutputStream(confFile);
      newProps.store(fout, RepraConst.FILE_WARNING);
      fout.close();

  }

}
