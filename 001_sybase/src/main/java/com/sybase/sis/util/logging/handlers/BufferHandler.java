/*
 * Holds published records in memory until push replays them, in arrival order, to the handler set
 * with setHandler.
 */
package com.sybase.sis.util.logging.handlers;

import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class BufferHandler extends SimpleHandler
{
	private Handler _handler;

	protected Vector buffer = new Vector(10, 10);

	public void publishMessage(LogRecord record)
	{
		buffer.add(record);
	}

	public void push()
	{
		// push keeps the buffer, so call clear to drop the replayed records. A handler must be set
		// first when the buffer is not empty.
		Handler handler = getHandler();

		int size = buffer.size();
		for (int i = 0; i < size; i++)
		{
			handler.publish((LogRecord) buffer.get(i));
		}
	}

	public void clear()
	{
		buffer.clear();
	}

	public Handler getHandler()
	{
		return _handler;
	}

	public void setHandler(Handler handler)
	{
		_handler = handler;
	}
}
