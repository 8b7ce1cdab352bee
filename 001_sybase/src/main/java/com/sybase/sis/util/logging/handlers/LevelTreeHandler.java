/*
 * Groups records in the tree under one node per level and, when showLoggerName is set, under a
 * node per logger inside each level.
 */
package com.sybase.sis.util.logging.handlers;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;

public class LevelTreeHandler extends TreeHandler
{
	protected final boolean showLoggerName;

	public LevelTreeHandler(boolean showLoggerName_)
	{
		showLoggerName = showLoggerName_;
	}

	public void publishMessage(LogRecord record)
	{
		DefaultMutableTreeNode typeNode =
			getNode(
				getRootNode(),
				TreeHandler.makeLogRecord(record.getLevel()));

		// Records without a logger name go straight under their level node.
		if (showLoggerName && record.getLoggerName() != null)
		{
			typeNode =
				getNode(
					typeNode,
					TreeHandler.makeLogRecord(
						Logger.getLogger(record.getLoggerName())));
		}

		addNode(typeNode, record);
	}
}
