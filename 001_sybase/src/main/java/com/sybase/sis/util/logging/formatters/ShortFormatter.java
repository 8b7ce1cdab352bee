/*
 * Formats a record as just its localized short message, without the description or any stack
 * trace.
 */
package com.sybase.sis.util.logging.formatters;

import java.util.logging.LogRecord;

public class ShortFormatter extends DescriptionFormatter
{
	public ShortFormatter()
	{
	}

	public String format(LogRecord record)
	{
		return (new Message(record)).getShortMessage();
	}

}
