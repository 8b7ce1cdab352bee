/*
 * Base handler that drops records after close or below the handler's level and passes the rest to
 * publishMessage; flush does nothing.
 */
package com.sybase.sis.util.logging.handlers;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

public abstract class SimpleHandler extends Handler
{
	protected boolean closed = false;

	public SimpleHandler()
	{}

	public void close()
	{
		closed = true;
	}

	public void flush()
	{}

	public void publish(LogRecord record)
	{
		if (closed)
		{
			return;
		}

		if (!isLoggable(record))
		{
			return;
		}

		publishMessage(record);
	}

	public abstract void publishMessage(LogRecord record);
}
