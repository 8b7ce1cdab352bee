/*
 * Groups records under one node per logger, and splits them further by level when showType is set.
 */
package com.sybase.sis.util.logging.handlers;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;

public class LoggerTreeHandler extends TreeHandler
{
	protected final boolean showType;

	public LoggerTreeHandler(boolean showType_)
	{
		showType = showType_;
	}

	public void publishMessage(LogRecord record)
	{
		// A null logger name is filed under the root logger, whose name is the empty string.
		DefaultMutableTreeNode typeNode =
			getNode(
				getRootNode(),
				TreeHandler.makeLogRecord(
					Logger.getLogger(record.getLoggerName() == null ? "" : record.getLoggerName())));

		if (showType)
		{
			typeNode = getNode(
				typeNode,
				TreeHandler.makeLogRecord(record.getLevel()));
		}

		addNode(typeNode, record);
	}
}
