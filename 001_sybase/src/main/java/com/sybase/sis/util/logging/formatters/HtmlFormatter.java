/*
 * Produces an HTML log page. getHead writes the document start with the handler's encoding and an
 * optional title, format writes one entry per record, and getTail closes the page. Each entry is
 * an anchor named after the record's time in milliseconds, followed by the date, the localized
 * level name in bold and the logger name in italics. The body built by SimpleHtmlFormatter comes
 * after that.
 */
package com.sybase.sis.util.logging.formatters;

import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * HtmlFormatter is a Formatter and can be used to convert
 * a LogRecord into a HTML String.
 */
public class HtmlFormatter extends SimpleHtmlFormatter
{

    private String title = null;
    private Date date;
    private DateFormat dateFormat;
    /**
     * Scratch records are reused on every call. fakeRecord resolves logger names in each record's
     * own bundle, and sisRecord resolves level names in the fixed SIS bundle.
     */
    private LogRecord fakeRecord = new LogRecord(Level.CONFIG, "");
    private LogRecord sisRecord = new LogRecord(Level.CONFIG, "");

    public HtmlFormatter()
    {
        super();
        date = new Date();
        dateFormat = DateFormat.getDateTimeInstance();

        // Only the name is set here. Message loads the bundle on first use and keeps it on
        // sisRecord for later calls.
        sisRecord.setResourceBundleName("com.sybase.sis.lang.SISResourceBundle");
    }

    public String format(LogRecord record)
    {
        fakeRecord.setResourceBundle(record.getResourceBundle());

        date.setTime(record.getMillis());

        // Example: a record at 1000 ms gets the anchor name a1000, so a link can jump to it.
        StringBuffer buffer = new StringBuffer("<a name=\"a");
        buffer.append(record.getMillis());
        buffer.append("\">");
        buffer.append(dateFormat.format(date));
        buffer.append("</a>");
        buffer.append(" <b>");
        sisRecord.setMessage(record.getLevel().getName());
        buffer.append(new DescriptionFormatter.Message(sisRecord).getShortMessage());
        buffer.append("</b>");
        buffer.append(" <i>");
        // A null logger name gives an empty italic part.
        fakeRecord.setMessage(record.getLoggerName());
        buffer.append(new DescriptionFormatter.Message(fakeRecord).getShortMessage());
        buffer.append("</i>");
        buffer.append(" <br>");

        buffer.append(super.format(record));

        return buffer.toString();
    }

    public String getHead(Handler h)
    {
        StringBuffer buffer = new StringBuffer("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 3.2 Final//EN\">\n");
        buffer.append("<html>\n");
            buffer.append("\t<head>\n");
                buffer.append("\t\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                buffer.append(h.getEncoding());
                buffer.append("\">\n");
                buffer.append("\t\t<meta http-equiv=\"Content-Script-Type\" content=\"text/javascript\">\n");
                // The title element appears only after setTitle has been given a non-null title,
                // and it reads as that title followed by " Log".
                if (title != null)
                {
                    buffer.append("\t\t<title>");
                    buffer.append(title);
                    buffer.append(" Log</title>\n");
                }
            buffer.append("\t</head>\n");
            buffer.append("<body>\n\n");
        return buffer.toString();
    }

    public String getTail(Handler h)
    {
        StringBuffer buffer = new StringBuffer("<p>\n");
        buffer.append("\t<a href=\"http://validator.w3.org/check/referer\"><img border=\"0\"\n");
        buffer.append("\t\tsrc=\"http://www.w3.org/Icons/valid-html32\"\n");
        buffer.append("\t\talt=\"Valid HTML 3.2!\" height=\"31\" width=\"88\"></a>\n");
        buffer.append("</p>\n\n</body>\n</html>\n");
        return buffer.toString();
    }
    /**
     * Return the title.
     */
    public String getTitle()
    {
        return(title);
    }

    /**
     * Set the title.
     */
    public void setTitle(String newtitle)
    {
        title = newtitle;
    }


}
