/*
 * Formats log records whose message may hold a short message and a long description joined by
 * SEPARATER. Message splits the text and, when there is no second part, looks for a description
 * key. It then sends each part through formatMessage, which treats the part as a resource key in
 * the record's bundle and fills in the record's parameters. updateResourceBundle runs first, so
 * records that carry only a bundle name still resolve.
 */
package com.sybase.sis.util.logging.formatters;

import com.sybase.sis.lang.SISResourceGetter;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

abstract public class DescriptionFormatter extends Formatter
{
	public static final String SEPARATER = "abcde\nedcba";

	public String formatMessage(LogRecord record)
	{
		String format = record.getMessage();

		ResourceBundle catalog = record.getResourceBundle();
		if (catalog != null)
		{
			try
			{
				format = catalog.getString(format);
			}
			catch (MissingResourceException ex)
			{
				// Drop through.  Use record message as format
			}
		}

		// A pattern that MessageFormat rejects, such as one with an unbalanced brace, comes back
		// unformatted instead of failing the log call.
		try
		{
			Object[] parameters = record.getParameters();

			//  Do the formatting.
			return MessageFormat.format(format, parameters);
		}
		catch (Exception ex)
		{
			//  Formatting failed: use localized format string.
			return format;
		}
	}

	protected static void updateResourceBundle(LogRecord record)
	{
		ResourceBundle rb = record.getResourceBundle();

		// Loads the bundle by the record's bundle name and stores it on the caller's record. A
		// null or unknown name is ignored and leaves the bundle null.
		if (rb == null)
		{
			try
			{
				record.setResourceBundle(
					ResourceBundle.getBundle(record.getResourceBundleName()));
			}
			catch (Exception exception)
			{
			}
		}
	}

	protected class Message
	{
		public String[] strings = new String[2];

		protected final static int SHORT_INDEX = 0;
		protected final static int LONG_INDEX = 1;

		public Message(LogRecord record)
		{
			updateResourceBundle(record);

			LogRecord transientRecord =
				new LogRecord(record.getLevel(), record.getMessage());
			transientRecord.setResourceBundle(record.getResourceBundle());
			transientRecord.setParameters(record.getParameters());

			strings = (record.getMessage() == null ? "" : record.getMessage())
				.split(SEPARATER, 2);

			// With no second piece, the description key is the trimmed short text plus ".Desc",
			// kept only if the bundle has it. Example: "Disk.Full" tries "Disk.Full.Desc". A
			// missing key or a null bundle makes the description empty.
			if (strings.length == 1)
			{
				strings = new String[]
				{ strings[0] };

				String missingDescKey = strings[0].trim() + ".Desc";

				try
				{
					record.getResourceBundle().getString(
						strings[0].trim() + ".Desc");
					strings = new String[]
					{
						strings[0],
							strings[0].trim() + ".Desc"
					};
				}

				catch (Exception ex)
				{
					// No description resource: leave the long message empty
					strings = new String[]
					{ strings[0], "" };
				}
			}

			// Each piece is resolved on the copy, so the caller's record keeps its message;
			// results are trimmed.
			for (int i = 0; i < strings.length; i++)
			{
				transientRecord.setMessage(strings[i]);
				strings[i] = DescriptionFormatter.this.formatMessage(
					transientRecord).trim();
			}

		}

		public String getShortMessage()
		{
			try
			{
				return strings[SHORT_INDEX];
			}

			catch (Exception ex)
			{
				return "";
			}

		}

		protected String getLongMessage()
		{
			if (strings[LONG_INDEX].length() == 0)
			{
				return SISResourceGetter.getString("Log.NoDescription").trim();
			}

			else
			{
				return strings[LONG_INDEX]; // Already localized.
			}

		}

	} // class

}
