/*
 * Puts every record directly under the tree root, ordered by time and then by sequence number.
 */
package com.sybase.sis.util.logging.handlers;

import java.util.logging.LogRecord;

public class ChronoTreeHandler extends TreeHandler
{
	public ChronoTreeHandler()
	{}

	public void publishMessage(LogRecord record)
	{
		addNode(getRootNode(), record);
	}
}
