package com.sybase.sis.exception;

import com.sybase.sis.lang.SISResourceGetter;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * LocalizedException
 * <p>
 * This class is intended as a base/generic class to be used for exceptions that need
 * localization (translation) support.  Message text for this exception will be constructed from
 * a MessageFormat string (parameterized), retrieved from the resource bundle with the key supplied
 * in the constructor.
 * </p>
 */
public class LocalizedException extends SISException
{
	// pair of parameterized key to localized text, plus optional params, if necessary
	private String _key = null;
	/**
	 * Substitution values for the keyed pattern; null means the text is used without formatting.
	 */
	private Object[] _args = null;
	/**
	 * Cause shown in the message and printed before this exception's own trace.
	 */
	private Throwable _nested = null;

	public LocalizedException(String key)
	{
		_key = key;
	}

	public LocalizedException(String key, Throwable nested)
	{
		_key = key;
		_nested = nested;
	}

	public LocalizedException(String key, Object[] args)
	{
		_key = key;
		_args = args;
	}

	public LocalizedException(String key, Object[] args, Throwable nested)
	{
		_key = key;
		_args = args;
		_nested = nested;
	}

	public String getKey()
	{
		return _key;
	}
	
	/**
	 * Get a localized message, possibly including a nested exception, matching the supplied key 
	 */
	public String getMessage()
	{
		// If the key is missing the resource getter returns the key itself, so the catch covers
		// only other failures.
		String msg = null;
		
		try
		{
			msg = SISResourceGetter.getFormatted( getKey(), _args );
		}
		catch (Throwable t)
		{
			// if we were unable to get a key from the resource bundle
			msg = SISResourceGetter.getFormatted( "MissingResourceKey", new String[] {getKey()} );
		}
		// The nested exception's toString is appended, e.g. "Bad path (java.io.IOException: x)."
		if (_nested != null)
		{
			msg = msg + " (" + _nested + ").";
		}
		return msg;
	}

	/**
	 * Prints this exception and any nested exception to the standard output stream.
	 */
	public void printStackTrace()
	{
		// Output goes to standard output, not standard error as with Throwable.
		printStackTrace( System.out );
	}


    /**
     * Prints this exception and any nested exception to the specified stream.
     * @param s PrintStream to use for output
     */
    public void printStackTrace(PrintStream s)
    {
        // The nested trace comes first, then this exception's trace.
        if (_nested != null) {
    	    _nested.printStackTrace( s );
        }
        super.printStackTrace( s );
    }


    /**
     * Prints this exception and any nested exception to the specified PrintWriter.
     * @param s PrintWriter to use for output
     */
    public void printStackTrace(PrintWriter s)
    {
        if (_nested != null) {
            _nested.printStackTrace( s );
        }
        super.printStackTrace(s);
    }




}
