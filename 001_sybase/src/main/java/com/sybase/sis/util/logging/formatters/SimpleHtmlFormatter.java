/*
 * Renders each record as its short message, followed by a blockquote holding the description and,
 * when present, the stack trace. getHead and getTail wrap the entries in a bare html and body.
 */
package com.sybase.sis.util.logging.formatters;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class SimpleHtmlFormatter extends DescriptionFormatter
{
	protected final static String HTML_CR = "<br>\n";

	public SimpleHtmlFormatter()
	{
	}

	public String format(LogRecord record)
	{
		Message msg = new Message(record);

		StringBuffer htmlMessage = new StringBuffer();

		htmlMessage.append(msg.getShortMessage());

		htmlMessage.append("<blockquote>");

		// getLongMessage substitutes the Log.NoDescription text for an empty description, so this
		// block is skipped only if that text is empty too.
		if (msg.getLongMessage().length() > 0)
		{
			htmlMessage.append(msg.getLongMessage());
		}

		if (record.getThrown() != null)
		{
			htmlMessage.append("<pre>");

			StringWriter stackTrace = new StringWriter();
			PrintWriter pw = new PrintWriter(stackTrace);
			record.getThrown().printStackTrace(pw);
			htmlMessage.append(stackTrace.toString());

			htmlMessage.append("</pre>");
		}

		htmlMessage.append("</blockquote>");
		htmlMessage.append(HTML_CR);

		return htmlMessage.toString();
	}

	public String getTail(Handler h)
	{
		return "\n</body>\n</html>\n";
	}

	public String getHead(Handler h)
	{
		return "<html>\n<body>\n\n";
	}

}
