package com.sybase.sis.log;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * SISAppender.
 * A class to handle logging under InstallShield.  This is the "glue" between log4j and
 * its destinations, and InstallShield.
 */
public class SISAppender extends AppenderSkeleton
{
	/**
	 * Indexes into LOG_PRIORITIES; the two must stay in the same order.
	 */
	public static final int LOG_P_ERROR = 0;
	public static final int LOG_P_WARN = 1;
	public static final int LOG_P_INFO = 2;
	public static final int LOG_P_DEBUG = 3;

	public static final String[] LOG_PRIORITIES = {"sis_error", "sis_warning", "sis_info", "sis_debug"};
	private PatternLayout _pa = null;

	public SISAppender()
	{
		super();
		setName ("SISAppender");
		// %c{2} keeps the last two parts of the logger name, e.g. "sis.SISAppender".
		_pa = new PatternLayout ("\n\t(%c{2}) - %m"); // use 2 package names, like: "error: (com.sybase.installer.SIFactoryBean) - Unable to cd to dir."
		setLayout( _pa );
	}

	/**
	 * Key method called by log4j when this object is added to the chain of logging plumbing.
	 */
	public final void append(LoggingEvent aEvent)
	{
		// map the log4j level onto the matching SIS priority
		Level eventLevel = aEvent.getLevel();
		// FATAL and ERROR both map to sis_error; any level below INFO, or unknown, maps to
		// sis_debug.
		String sis_priority = LOG_PRIORITIES[LOG_P_ERROR];
		if (eventLevel == Level.FATAL) {
			sis_priority = LOG_PRIORITIES[LOG_P_ERROR];
		}
		else if (eventLevel == Level.ERROR) {
			sis_priority = LOG_PRIORITIES[LOG_P_ERROR];
		}
		else if (eventLevel == Level.WARN) {
			sis_priority = LOG_PRIORITIES[LOG_P_WARN];
		}
		else if (eventLevel == Level.INFO) {
			sis_priority = LOG_PRIORITIES[LOG_P_INFO];
		}
		else {
			sis_priority = LOG_PRIORITIES[LOG_P_DEBUG];
		}

		// Throwable lines are appended by hand because the layout does not render them.
		StringBuffer out = new StringBuffer( getLayout().format( aEvent ) );
		String[] tlines = aEvent.getThrowableStrRep();
		// Each event has only one message (the String).  If it is given exceptions, then the renderings
		//   of each Throwable go into the one event, each exception line starting on a new line.
		for (int i = 0; tlines != null && i < tlines.length; i++) {
			out.append( "\n" + tlines[ i ] );
		}
		// _ws is set only by SISLogStartup.execute; logging before that throws
		// NullPointerException.
		SISLogStartup._ws.logEvent( this, sis_priority, out.toString() );
	}


	/**
	 *	Return that we do need layout (render event as text) for this appender to work
	 */
	 public final boolean requiresLayout()
	 {
	 	// Without a layout, append would fail on getLayout().format.
	 	return true;
	 }

	/**
	 * Not doing anything yet, but must implement this, as it is an abstract method for us.
	 */
	public void close()
	{
	}
}
