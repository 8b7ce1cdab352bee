package com.sybase.sis.log;

import com.installshield.wizard.CommandLineBean;
import com.installshield.wizard.CommandLineOption;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.WizardServices;
import com.sybase.sis.SISVersion;
import com.sybase.sis.lang.SISResourceGetter;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * SISLogStartup.
 * A class to handle logging under InstallShield.  This is the "glue" between log4j and 
 * its destinations, and InstallShield.
 */
public class SISLogStartup extends WizardAction
{
	/**
	 * Services from the latest execute, shared statically with SISAppender.
	 */
	public static WizardServices _ws = null;
	
	public SISLogStartup() {} // right now there are no args that we take

	/**
	 * Build a naive class listing of the packages and classes needed at runtime,
	 * including log4j, and register the -debug command line option.
	 */
	public void build(WizardBuilderSupport builder)
	{
		// Registered outside the try, so it happens even if a putPackage call fails.
		builder.putRequiredService( "systemUtilService" );
		
		try
		{
			builder.putPackage( "com.sybase.sis.lang" );
			builder.putPackage( "org.apache.log4j" );
			builder.putPackage( "org.apache.log4j.spi" );
			builder.putPackage( "org.apache.log4j.or" );
			builder.putPackage( "org.apache.log4j.config" );
			builder.putPackage( "org.apache.log4j.helpers" );
	
			builder.putClass( "com.sybase.sis.log.SISAppender" );
			builder.putClass( "com.sybase.sis.SISVersion" );

			builder.putPackage( "com.sybase.sis.lang" );
			builder.putClass("com.sybase.sis.log.SISLogStartup$DebugCommandLineOption" );
			// The -debug option bean is added at build time so it can run before other startup
			// beans.
			builder.getWizard( ).addStartupBean( new SISLogStartup.DebugCommandLineOption( ) );
		}
		catch( IOException ioe )
		{
			// put up warning in jar file build log
			builder.logEvent( this, "err", ioe );
		}
	}	
	
	/**
	 * Execute for logging.
	 */
	public void execute(WizardBeanEvent evt)
	{
		String log4jprops = "log4j";
		_ws = super.getServices();
		WizardLog wl = _ws.getWizardLog();
		// Existing log4j configuration is left alone; only an unconfigured root gets set up here.
		if ( !Logger.getRoot().getAllAppenders().hasMoreElements() ) 
		{
			// no appenders configured yet
			log4jprops = getSysProp( "log4j.configuration" );
			// An empty or missing property falls back to log4j.properties in the working
			// directory.
			if (log4jprops == null || log4jprops.length() == 0)
				log4jprops = "log4j.properties";

			// at this point the var should hold the user-given config file, so, it should exist
			if (! new File( log4jprops ).isFile() )
			{   
				// The internal appender is used only when no config file exists at that path.
				SISAppender sisa = new SISAppender();
				// Set by the -debug option to "debug"; otherwise the SIS_LOG_LEVEL environment
				// variable is tried.
				String level = System.getProperty( "sis.log.level" );
				if ( level == null )
				{
					// no push thru of property thru startup command-line yet, do it by hand
					level = super.resolveString("$E(SIS_LOG_LEVEL)" );
				}
				// default + enablement of log levels; the host resolves an unset variable to ""
				if ( level == null || level.length() == 0 )
					sisa.setThreshold( Level.WARN );
				else if ( level.equalsIgnoreCase("error") )
					sisa.setThreshold( Level.ERROR );
				else if ( level.equalsIgnoreCase("warn" ) )
					sisa.setThreshold( Level.WARN );
				else if ( level.equalsIgnoreCase("info" ) )
					sisa.setThreshold( Level.INFO );
				else if ( level.equalsIgnoreCase("debug") )
					sisa.setThreshold( Level.DEBUG );
	
				// An unrecognized level string leaves the appender threshold unset, so every level
				// passes.
				BasicConfigurator.configure( sisa );
				log4jprops = SISResourceGetter.getString( "sislog_cfg_internal" );
			}
			else 	
			{
				PropertyConfigurator.configure( log4jprops );
			}
		}

	// make sure SIS warnings and errors are logged
		Vector tmp = new Vector( Arrays.asList( wl.getEventsLogged() ) );
		// Duplicates are possible if the priorities were already registered; they are appended
		// regardless.
		tmp.add( SISAppender.LOG_PRIORITIES[ SISAppender.LOG_P_WARN ] );
		tmp.add( SISAppender.LOG_PRIORITIES[ SISAppender.LOG_P_ERROR ] );
		wl.setEventsLogged( (String[]) tmp.toArray( new String[ tmp.size() ] ) );
	
	// do this every time, should be ok
		wl.setLogOutputEnabled( true );
		
		// SISversions holds category-value pairs
		int ggg = SISVersion.SISversions.length;
		// Steps by two because the array holds category, value pairs; an odd length would overrun.
		for (int q = 0; q < ggg; q = q +2)
		{
			_ws.logEvent(this, SISAppender.LOG_PRIORITIES[ SISAppender.LOG_P_DEBUG ],
				"\n\t" + SISVersion.SISversions[q+0] + ": " + SISVersion.SISversions[ q + 1 ]); 
		}

		// Records which configuration was used, or the internal-configuration text.
		_ws.logEvent(this, SISAppender.LOG_PRIORITIES[ SISAppender.LOG_P_DEBUG ],
				"\n\tlog4j.configuration=" + log4jprops); 

	} // SISLogStartup.execute()


	/** 
	 * <p>	Make a static call to System.getProperties to read a system property
	 * <p>	Can use this method instead of the systemUtilService calls.
	 * 		This one shows what is there locally, not in some intermediate context.
	 */
	public static final String getSysProp( String propName )
	{
		// Returns null for an unset property, and "" only when there are no system properties.
		Properties p = System.getProperties();
		if (null == p) 
		{
			return "";
		}
	
		return p.getProperty( propName );
	}

	/**
	 * <p>Class to deal with processing for the commandline on which to harvest flag -debug
	 * <p>Needed to set the default.
	 */
	public static class DebugCommandLineOption extends CommandLineBean 
	{
		public boolean execute( Wizard wizard, String[] args) {
	
			// Early execution makes these properties visible before SISLogStartup.execute reads
			// sis.log.level.
			System.setProperty( "sis.log.level", "debug" );
			System.setProperty( "is.debug",      "true" );
			return true;
		}
		public CommandLineOption getOption() {
			return new CommandLineOption( "debug" );
		}
		
		public boolean getEarlyExecution() {
			return true;
		}
	} // DebugCommandLineOption

}
