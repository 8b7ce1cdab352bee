/*
 * Command-line tool that moves the settings of a repository connector's managed connection
 * factories into one .props file per factory under the JAGUAR directory's repra/conf folder. main
 * reads the mode and connection settings from the arguments and runs one of three paths. upgrade()
 * writes each file line by line through printline, translating names through the shared _nameMap,
 * and returns a Result per factory for printResult. upgradeTo25() builds a Properties object per
 * factory and stops at the first failure. renameRepraToRepra20() renames the connector entry in
 * the repository and renames a classes directory. No path overwrites an existing .props file.
 */
package com.sybase.connector.repra.ratool;

import com.sybase.connector.repra.RepraConst;
import com.sybase.connector.repra.util.RepraCipherUtil2;
import com.sybase.jaguar.management.JConnector;
import com.sybase.jaguar.management.JManagedConnectionFactory;
import com.sybase.jaguar.management.JRepository;
import com.sybase.jaguar.management.j2ee.EnvironmentProperty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class Upgrade20 {

	private static final String CONNECTOR_TYPE = "Connector";
	private static final String REPRA_CONNECTOR = "Repra";
	private static final String REPRA_CONNECTOR20 = "Repra20";
	/**
	 * Computed when the class loads, so with JAGUAR unset it holds "null/repra/conf/"; main exits
	 * before calling any method that uses it.
	 */
	private static final String TARGET_DIR = System.getProperty("JAGUAR") + "/repra/conf/";
	private static final String JAGUAR = System.getProperty("JAGUAR");
	
	/**
	 * Maps repository property names to .props key names. upgrade() rewrites the client credential
	 * entries while it runs, and resets them at the start of each factory.
	 */
	private static final Hashtable _nameMap = new Hashtable();
	
	static{
		_nameMap.put("JMS_LocalQueue","JMS_LocalQueue");
		_nameMap.put("AutoStart", "AutoStart");
		_nameMap.put("DSIName", "DSIName");
		_nameMap.put("DSIPort", "DSIPort");
		_nameMap.put("RSSDURL", "RSSDURL");
		_nameMap.put("SQLINITSTR", "SQLINITSTR");
		_nameMap.put("RequiredGroup", "RequiredGroup");
		_nameMap.put("LogLevel", "LogLevel");
		_nameMap.put("Client_Protocol", "ClientProtocol");
		_nameMap.put("Client_Username", "JMS_Username");
		_nameMap.put("Client_Password", "JMS_Password");
		_nameMap.put("JMS_ProviderURL", "JMS_ProviderURL");
		_nameMap.put("JMS_InitialContext", "JMS_InitialContext");
		_nameMap.put("JMS_QCF", "JMS_QCF");
		_nameMap.put("MQJMS_Encode","MQ_Encoding");
		_nameMap.put("MQLocal_Client","MQ_LocalClient");
		_nameMap.put("RV_Service","RV_Service");
		_nameMap.put("RV_Network","RV_Network");
		_nameMap.put("RV_Daemon","RV_Daemon");
		_nameMap.put("RV_Subject","RV_Subject");
		_nameMap.put("RV_CMName","RV_CMName");
		_nameMap.put("RV_CMDuration","RV_CMDuration");
		_nameMap.put("DTD_URL","DTD_URL");
		_nameMap.put("AppConfig","AppConfig");
		_nameMap.put("MsgGenerator","MsgGenerator");

	}

	/**
	 * Arguments are positional: type, host, port, user name, password; any missing trailing
	 * argument keeps its default, so "upgrade myhost 9100" connects as jagadmin with an empty
	 * password.
	 */
	public static void main(String[] args)
	{
		// Checked first because every mode builds paths from JAGUAR.
		if ( (JAGUAR == null) || JAGUAR.equals("")) {
			System.out.println("JAGUAR is not set.");
			System.exit(-1);
		}

		String type = "upgrade";
		String host = "localhost";
		String port = "9000";
		String userName = "jagadmin";
		String password = "";
		if ( args.length >= 1)
			type = args[0];

		if ( args.length >= 2)
			host = args[1];

		if ( args.length >= 3)
			port = args[2];
			
		if ( args.length >= 4)
		    userName = args[3];

		if ( args.length >= 5)
		     password = args[4];
			      
	    try {
			Upgrade20 upg = new Upgrade20();
			
			if ( type.equals("renameRepra"))
				upg.renameRepraToRepra20(userName, password, host, port);
			else if ( type.equals("upgrade"))
			{
				// Per-factory failures come back inside the results rather than as exceptions, so
				// printResult reports each one.
				Result[] results = upg.upgrade(userName, password, host, port);
				upg.printResult(results);
			}
			else if ( type.equals("upgradeTo25"))
				upg.upgradeTo25(userName, password, host, port);
			else
			   throw new Exception("invalid type: "+type+".  \nUsage: repra.Upgrade renameRepra [type] [hostName] [portNumber].  \n\t\ttype: renameRepra | upgrade.  Default to upgrade.  \n\t\thostName: default to localhost.  \n\t\tportNumber: default to 9000");

		} catch (Throwable t) {
			// Any failure, including an unknown mode, prints the stack trace and exits with -1.
			t.printStackTrace();
			System.exit(-1);
		}

	}
	
	/**
	 * Throws only when the Repra20 connector or its factories are missing; an error in one factory
	 * is stored in that factory's Result and the loop goes on.
	 */
	public Result[] upgrade(String userName, String password, String host, String port) throws Exception {
		JRepository rep = new JRepository(userName,password, host, port);
		JConnector jc = rep.getConnector(REPRA_CONNECTOR20);
		JManagedConnectionFactory jmcf ;


		Vector results = new Vector();
		Result result ;
		if ( jc == null) 
				throw new Exception(REPRA_CONNECTOR20+" connector is not found");

		Enumeration factories = jc.getManagedConnectionFactories();
		if ( factories == null || !factories.hasMoreElements() )
		   throw new Exception("No factories found for connector "+REPRA_CONNECTOR20);
		else
		{
			while ( factories.hasMoreElements() )
			{
				jmcf = (JManagedConnectionFactory) factories.nextElement();
				result = new Result();
		
				String factoryName = jmcf.getName();
				// The name is recorded before the template check, but template factories are
				// skipped before results.add, so they get no Result.
				result.connectorName = factoryName;
				//donot upgrade template
				if ( factoryName.equals("RepAdapter_templete") || factoryName.equals("RepAdapter_template"))
					continue;

				try {

					//write <factory>.props
					String fileName = TARGET_DIR + factoryName + ".props";
					// An existing file fails only this factory; its content is left untouched.
					if ( new File(fileName).exists() )
					    throw new Exception("failed to create file: "+ fileName +". File exists.");
							    
					// getPrintWriter creates any missing parent directories first.
					PrintWriter pw = getPrintWriter( fileName );

					//all repra.20 are replication
					printline(pw, "InboundType", "REPLICATION");
					printline(pw, "ConnectionName", factoryName);

					//rssd userid and password are in connection factory
					printline(pw,"RSSDLogin" , jmcf.getUserName());
					// These password lines are encrypted by printline because their keys end in
					// "Password".
					printline(pw,"RSSDPassword" , jmcf.getPassword());

					printline(pw,"RepAdapterLogin" , jmcf.getUserName());
					printline(pw,"RepAdapterPassword" , jmcf.getPassword());

					//copy lines from ManagedConnectionFactory.config_properties
					//a factory without Client_Protocol is JMS, as in upgradeTo25
					String outType = "JMS";
					// Resets the credential mapping that an MQ factory earlier in the loop may
					// have changed.
					_nameMap.put("Client_Username", "JMS_Username");
					_nameMap.put("Client_Password", "JMS_Password");
					// Used when the factory has no non-empty JMS_ProviderURL.
					String mqurl = "iiop://localhost:9000";
					Vector envProps = jmcf.getConfigProperties();
					for (int i=0; i<envProps.size(); i++) {
						EnvironmentProperty envProp = (EnvironmentProperty) envProps.elementAt(i);
						String value = envProp.getValue();
						String name = envProp.getName();
						
						//value should not be empty
						if ( value== null || value.equals("") )
							continue;
						
						// This rewrites the shared name map. The Client_Username and
						// Client_Password keys are remapped to the MQ names only for properties
						// copied after Client_Protocol, and the change lasts until the next
						// factory.
						if ( name.equals("Client_Protocol")){
							if ( value.equals("MQ") || value.equals("MQJMS") ){
								_nameMap.put("Client_Username", "MQ_Username");
								_nameMap.put("Client_Password", "MQ_Password");
								outType = "IBMMQ";
								printline(pw, "MQType", value);
							}
							else if ( value.equals("RV") || value.equals("RVCM") || value.equals("TIBAECM")){
								// Only the exact value TIBAECM reaches the else branch, where it
								// is written as AECM; RV and RVCM are written unchanged.
								outType = "TIBCO";
								if (!value.equalsIgnoreCase("TIBAECM"))
									printline(pw, "TIBType", value);
								else
									printline(pw, "TIBType", "AECM");
								
							}
						}
						// If the property appears more than once, the last non-empty value wins.
						if ( name.equals("JMS_ProviderURL") )
							mqurl = value;
	
						printline(pw, (String)_nameMap.get(name), value);

					}
					// Written after all copied lines, once every Client_Protocol value has been
					// seen.
					printline(pw, "OutboundType", outType);

					//ibm mq needs few more properties
					if ( outType.equals("IBMMQ")){
						if ( mqurl.indexOf("://") >= 0 )
							mqurl = mqurl.substring(mqurl.indexOf("://")+3);
						String mqhost = mqurl;
						String mqport = "1414";
						if ( mqurl.indexOf(":") >= 0 ){
							mqhost = mqurl.substring(0, mqurl.indexOf(":")).trim();
							mqport = mqurl.substring(mqurl.indexOf(":")+1, mqurl.length()).trim();
						}
						printline(pw, "MQ_Hostname", mqhost);
						printline(pw, "MQ_PortNumber", mqport);
					}

					// Closing flushes the buffered lines, and the factory is marked a success only
					// after that.
					pw.close();
					result.code = Result.SUCCESS;
					// The canonical path shows where TARGET_DIR resolved on this machine.
					result.message = "created file: "+ new File(fileName).getCanonicalPath();

				} catch (Throwable t) {
					// Throwable is caught so that even errors from the repository API stop only
					// this factory.
					result.code = Result.FAILURE;
					result.message = t.toString();
				}
		
				results.add(result);
			}

			// The array keeps the order in which the factories were enumerated.
			Result[] r = new Result[results.size()];
			results.copyInto(r);

			return r;
		}
	}
	
	/*
	 * strategy is to rename Repra to Repra20.
	 */
	public void renameRepraToRepra20(String userName, String password, String host, String port) throws Exception {
		JRepository rep = new JRepository(userName,password, host, port);
		JConnector jc = rep.getConnector(REPRA_CONNECTOR);

		// The connector is removed first, then move renames the stored Repra entry under the
		// Connector type to Repra20, and save persists both changes.
		rep.removeConnector(jc);

		rep.move(CONNECTOR_TYPE, REPRA_CONNECTOR, REPRA_CONNECTOR20);

		//save jaguar.xml
		rep.save();
		
		//rename com/sybase/connector directory of Repra
		String oldclass = JAGUAR + "/java/classes/com/sybase/connector";
		// Errors here are only printed; the repository changes were already saved, so they stay in
		// place.
		try {
			File file = new File(oldclass);
			if (file.exists())
				file.renameTo( new File( oldclass+".20" ) );
			}
		catch (Throwable ex) {
		    System.out.println( ex.toString());
			}			

	}
	
	/**
	 * Writes one key=value line and echoes it to the console. Any value whose key ends in
	 * "Password" is written encrypted, as the runtime reads it, and echoed as "****".
	 */
	private void printline(PrintWriter pw, String key, String value){
		// A null key counts as not a password; keys such as RSSDPassword, JMS_Password and
		// MQ_Password are all encrypted.
		boolean password = key != null && key.endsWith("Password");
		String prop = key +"="+ (password ? RepraCipherUtil2.encrypt_ascii_pwd(value) : value);
		// keep password values out of the console output
		if ( password )
			System.out.println("writing prop: "+key+"=****" );
		else
			System.out.println("writing prop: "+prop );
		// Each line goes to the file as key=value with no escaping, unlike Properties.store in
		// upgradeTo25.
		pw.println(prop);
	}
	
	private PrintWriter getPrintWriter( String filename) throws IOException
    {
         File file = new File(filename);
         File parent = new File(file.getParent());
         parent.mkdirs();

         // FileWriter truncates the file and uses the platform default encoding.
         return new PrintWriter(new FileWriter(file));
    }
    
    /**
     * A new Result's code defaults to 0, which equals FAILURE until upgrade sets SUCCESS.
     */
    private static class Result{
    	static final int FAILURE = 0;
    	static final int SUCCESS = 1;
    	
    	String connectorName;
    	int code;
    	String message;
    }

	public void printResult(Result[] results ){
		System.out.println("=========================================");
		System.out.println("====print result==========================");
		System.out.println("=========================================");

		// An empty array cannot come from upgrade, which throws when there are no factories; it
		// occurs only when callers pass one.
		if ( results == null || results.length == 0){
			System.out.println("no managed connection faoctries upgraded");
			return;
		}

		for ( int i=0; i<results.length; i++)
		{
			Result result = results[i];
			if (result.code == Result.FAILURE)
			{
				System.out.println("Upgrade managed connector factory " + result.connectorName+ " failed.");
				System.out.println("\tReason: " + result.message);
			}
			else
			{
				System.out.println("Upgrade managed connector factory " + result.connectorName+ " successed.");
				System.out.println("\tUpgrade status: " + result.message);
			}
			
		}
	}//end of printResult

	
	/*
	 * option to upgrade connectors to 2.5.x
	 * import connection properties from managed properties to .props file.
	 */
	public void upgradeTo25(String userName, String password, String host, String port) throws Exception {
		// Reads the original Repra connector, not Repra20, so it runs on a repository that has not
		// been renamed.
		JRepository rep = new JRepository(userName,password, host, port);
		JConnector jc = rep.getConnector(REPRA_CONNECTOR);
		JManagedConnectionFactory jmcf ;

		
		if ( jc == null) {
				throw new Exception(REPRA_CONNECTOR+" connector is not found");
		}

		Enumeration factories = jc.getManagedConnectionFactories();
		if ( factories == null || !factories.hasMoreElements() )
		   throw new Exception("No factories found for connector "+REPRA_CONNECTOR);
		else
		{
			// A fresh Properties is created for each factory, so no values carry over between
			// files.
			Properties props = null;
			while ( factories.hasMoreElements() )
			{
				jmcf = (JManagedConnectionFactory) factories.nextElement();
			
				String factoryName = jmcf.getName();
					
				System.out.println("get MCF : "+factoryName);
					
                // Null credentials become empty strings so the encrypt call and setProperty
                // receive non-null values.
                String rssdUser = jmcf.getUserName();
                if (rssdUser == null) {
                    rssdUser = "";
                }
                String rssdPass = jmcf.getPassword();
                if (rssdPass == null) {
                    rssdPass = "";
                }

				try {

					//write <factory>.props
					String fileName = TARGET_DIR + factoryName +".props";;
					System.out.println("got target fielName: "+fileName );
					
					// Unlike upgrade(), this failure goes to the catch below and ends the whole
					// run.
					if ( new File(fileName).exists() )
					    throw new Exception("failed to create file: "+ fileName +". File exists.");
                    // mkdir creates only the last directory level, whereas getPrintWriter uses
                    // mkdirs.
                    File fptr = new File(TARGET_DIR);
                    if (! fptr.exists()) {
                    	fptr.mkdir();
                    }
                    props = new Properties();
					//copy lines from ManagedConnectionFactory.config_properties
					Vector envProps = jmcf.getConfigProperties();
					
					// Properties are copied under their original names; a repeated name keeps its
					// last value.
					for (int i=0; i<envProps.size(); i++) {
						EnvironmentProperty envProp = (EnvironmentProperty) envProps.elementAt(i);
						String value = envProp.getValue();
						String name = envProp.getName();
						// Unlike upgrade(), empty values are kept here. A null value is
						// skipped, since setProperty rejects null values.
						if ( value == null )
							continue;
						props.setProperty(name, value);
					}
                    
					// Set after the copy, so these fixed values replace any config property with
					// the same name.
					props.setProperty("ConnectionName", factoryName);

					//all repra.25 are replication
					props.setProperty("InboundType", "REPLICATION");

					//rssd userid and password are in connection factory; passwords are stored encrypted
					String encRssdPass = RepraCipherUtil2.encrypt_ascii_pwd(rssdPass);
					props.setProperty("RSSDLogin" , rssdUser);
					props.setProperty("RSSDPassword" , encRssdPass);

					props.setProperty("RepAdapterLogin" , rssdUser);
					props.setProperty("RepAdapterPassword" , encRssdPass);

                    props.setProperty("FormatterFlag", "false");
					
                    //adjust URL
                    String dtdURL = props.getProperty("DTD_URL", "http://localhost:8000/RepraWebApp/dtds/dbeventstream.xsd");
					if ( dtdURL.indexOf("/repra/dtds/dbeventstream.dtd") >= 0){
						dtdURL = dtdURL.substring(0, dtdURL.indexOf("/repra/dtds/dbeventstream.dtd"));
						dtdURL = dtdURL + "/RepraWebApp/dtds/dbeventstream.xsd";
                    }
                    props.setProperty("DTD_URL", dtdURL);
                    

						// A factory without Client_Protocol is treated as JMS; a value matching
						// none of the branches gets no OutboundType.
						String propValue = props.getProperty("Client_Protocol", "JMS");

						if ( propValue.equals("JMS") ){
							props.setProperty("OutboundType","JMS");
							props.setProperty("JMSType","queue");
							// Both credentials default to jagadmin when the factory lacks them;
							// only the password is encrypted.
							props.setProperty("JMS_Username", props.getProperty("Client_Username" , "jagadmin"));
							props.setProperty("JMS_Password", RepraCipherUtil2.encrypt_ascii_pwd(props.getProperty("Client_Password", "jagadmin")));
						}
						else if ( propValue.equals("RV") || propValue.equals("RVCM") || propValue.equals("TIBAECM")){
							props.setProperty("OutboundType", "TIBCO");

							if ( propValue.equals("RVCM")){
								props.setProperty("TIBType", "RVCM");
							}
							else if ( propValue.equals("TIBAECM")){
								props.setProperty("TIBType", "AECM");
							}
							else
								props.setProperty("TIBType", "RV");
						}
						else if ( propValue.equals("MQ") || propValue.equals("MQJMS")){
							props.setProperty("OutboundType", "IBMMQ");
							props.setProperty("MQ_Username", props.getProperty("Client_Username", "jagadmin"));
							props.setProperty("MQ_Password", RepraCipherUtil2.encrypt_ascii_pwd(props.getProperty("Client_Password", "jagadmin")));
							
							if ( propValue.equals("MQ") )
							{
								props.setProperty("MQType", "MQ");
							}
							else
							{
								props.setProperty("MQType", "MQJMS");
								props.setProperty("JMSType","queue");
							}
                            
                            String mqurl = props.getProperty("JMS_ProviderURL", "iiop://localhost:9000");
                            if ( mqurl.indexOf("://") >= 0 )
                                mqurl = mqurl.substring(mqurl.indexOf("://")+3);
							String mqhost = "localhost";
							String mqport = "1414";
							if ( mqurl.indexOf(":") >= 0 ){
								mqhost = mqurl.substring(0, mqurl.indexOf(":")).trim();
								mqport = mqurl.substring(mqurl.indexOf(":")+1, mqurl.length()).trim();
							}
							else{
								mqhost = mqurl;
								mqport = "1414";
							}
                            props.setProperty("MQ_Hostname", mqhost);
                            props.setProperty("MQ_PortNumber", mqport);
                            props.setProperty("MQ_Channel", "");
                            props.setProperty("MQ_Encoding", props.getProperty("MQJMS_Encode", "utf"));
						}
							
                    // This comes after the branches above read the plain Client_Password, so
                    // JMS_Password and MQ_Password are encrypted once, not twice.
                    if ( props.getProperty("Client_Password") != null )
                        props.setProperty("Client_Password", RepraCipherUtil2.encrypt_ascii_pwd(props.getProperty("Client_Password")));
                    FileOutputStream fout = new FileOutputStream(fileName);
					// Properties.store escapes the values and writes RepraConst.FILE_WARNING as a
					// header comment.
					props.store(fout, RepraConst.FILE_WARNING);
					fout.close();

				} catch (Exception ex) {
					// Replacing the cause means its detail is not reported; files written for
					// earlier factories stay on disk.
					throw new Exception("Failed to upgrade the MCF configuration.");
                    
				}
			}
		}
    }

}//end of Upgrade20
