/*
 * Base for handlers that file log records into a Swing tree model. Subclasses pick group nodes
 * with getNode and add records with addNode, and both keep children sorted by the Order
 * comparator. Group nodes hold records from makeLogRecord with zero time and sequence number, an
 * empty logger name and the SIS bundle. Two group records for the same level or logger therefore
 * compare equal, and findNode reuses the existing node. Insertions notify the DefaultTreeModel so
 * that a JTree showing it refreshes.
 */
package com.sybase.sis.util.logging.handlers;

import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public abstract class TreeHandler extends SimpleHandler
{
	protected final static String RESOURCE_BUNDLE_NAME =
		"com.sybase.sis.lang.SISResourceBundle";

	/**
	 * Holds this class's name, resolved through loadClass and cached in treeHandlerClass. It is
	 * stamped as the source class of records built by makeLogRecord.
	 */
	protected final static String INTERNAL_RECORD =
		(TreeHandler.treeHandlerClass == null
			? (TreeHandler.treeHandlerClass =
				loadClass("com.sybase.sis.util.logging.handlers.TreeHandler"))
			: TreeHandler.treeHandlerClass)
			.getName();

	static Class treeHandlerClass;

	protected DefaultTreeModel treeModel;

	protected Comparator defaultComparator = new Order();

	/**
	 * Orders Level values highest first. Records are ordered by time, then sequence number, then
	 * level with the highest first, then logger name, then message. Other objects fall back to
	 * Comparable, then equals, then hash codes.
	 */
	protected class Order implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			if (o1 instanceof Level && o2 instanceof Level)
			{
				return ((Level) o2).intValue() - ((Level) o1).intValue();
			}

			else if (o1 instanceof LogRecord && o2 instanceof LogRecord)
			{
				LogRecord log1 = (LogRecord) o1;
				LogRecord log2 = (LogRecord) o2;

				// Each criterion is only consulted when all earlier ones are equal
				long result = log1.getMillis() - log2.getMillis();

				if (result == 0)
				{
					result = log1.getSequenceNumber() - log2.getSequenceNumber();
				}

				if (result == 0)
				{
					result = log2.getLevel().intValue() - log1.getLevel().intValue();
				}

				if (result == 0)
				{
					result = log1.getLoggerName().compareTo(log2.getLoggerName());
				}

				if (result == 0)
				{
					result = log1.getMessage().compareTo(log2.getMessage());
				}

				if (result < 0)
				{
					return -1;
				}

				if (result > 0)
				{
					return 1;
				}

				return 0;
			}

			else if (o1 instanceof Comparable)
			{
				return ((Comparable) o1).compareTo(o2);
			}

			else if (o2 instanceof Comparable)
			{
				return ((Comparable) o2).compareTo(o1);
			}

			else if (o1 != null && o1.equals(o2))
			{
				return 0;
			}

			else if (o2 != null && o2.equals(o1))
			{
				return 0;
			}

			else
			{
				return o1.hashCode() - o2.hashCode();
			}
		}
	}

	public TreeHandler()
	{
		this(makeLogRecord("Log.TreeRoot"));
	}

	public TreeHandler(LogRecord record)
	{
		treeModel =
			new DefaultTreeModel(
				new DefaultMutableTreeNode(
				record));
	}

	public TreeModel getTreeModel()
	{
		return treeModel;
	}

	protected static LogRecord makeLogRecord(Level level, String message)
	{
		// Fails with NullPointerException for a null message before any record is built.
		message.length(); // Check for null
		LogRecord record = new LogRecord(level, message);
		record.setMillis(0);
		record.setSequenceNumber(0);
		record.setLoggerName("");
		record.setResourceBundleName(RESOURCE_BUNDLE_NAME);
		record.setSourceClassName(INTERNAL_RECORD);

		return record;
	}

	protected static LogRecord makeLogRecord(String message)
	{
		return makeLogRecord(Level.ALL, message);
	}

	protected static LogRecord makeLogRecord(Level level)
	{
		return makeLogRecord(level, level.getName());
	}

	protected static LogRecord makeLogRecord(Logger logger)
	{
		// The logger's own bundle, if any, is used to look up the logger name. A null bundle
		// leaves the SIS bundle name to be loaded later.
		LogRecord record = makeLogRecord(logger.getName());
		record.setResourceBundle(logger.getResourceBundle());

		return record;
	}

	protected synchronized DefaultMutableTreeNode findNode(
		DefaultMutableTreeNode node,
		LogRecord record,
		Comparator comparator)
	{
		// Returns the first equal child found by a linear scan. With no children or no match, the
		// result is null.
		if (node.getChildCount() == 0)
		{
			return null;
		}

		for (int i = 0; i < node.getChildCount(); i++)
		{
			DefaultMutableTreeNode child =
				(DefaultMutableTreeNode) node.getChildAt(i);

			int value = comparator.compare(record, child.getUserObject());

			if (value == 0)
			{
				return child;
			}

		}

		return null;
	}

	protected DefaultMutableTreeNode findNode(
		DefaultMutableTreeNode node,
		LogRecord record)
	{
		return findNode(node, record, defaultComparator);
	}

	protected synchronized DefaultMutableTreeNode addNode(
		DefaultMutableTreeNode node,
		LogRecord record,
		Comparator comparator)
	{
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(record);

		int index = node.getChildCount();

		// Walks back from the last child while children compare greater than the new record, so
		// the record lands after every child that is not greater. Example: with children at 10, 20
		// and 30 ms, a new record at 25 ms gets index 2, between 20 and 30. An equal record goes
		// after its equals.
		for (int i = node.getChildCount() - 1; i >= 0; i--)
		{
			DefaultMutableTreeNode c = (DefaultMutableTreeNode) node.getChildAt(i);

			int value = comparator.compare(c.getUserObject(), record);

			if (value > 0)
			{
				index = i;
			}

			else
			{
				break;
			}

		}

		node.insert(child, index);

		treeModel.nodesWereInserted(node, new int[] { index });

		return child;
	}

	protected DefaultMutableTreeNode addNode(
		DefaultMutableTreeNode node,
		LogRecord record)
	{
		return addNode(node, record, defaultComparator);
	}

	protected DefaultMutableTreeNode getRootNode()
	{
		return (DefaultMutableTreeNode) treeModel.getRoot();
	}

	protected synchronized DefaultMutableTreeNode getNode(
		DefaultMutableTreeNode node,
		LogRecord record)
	{
		// Find or create. The check and the insert run under the handler's lock, so two getNode
		// calls cannot add the same group twice.
		DefaultMutableTreeNode child = findNode(node, record);

		if (child == null)
		{
			child = addNode(node, record);
		}

		return child;
	}

	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}

		catch (ClassNotFoundException ex)
		{
			// A missing class becomes a NoClassDefFoundError while the class initializes.
			throw new NoClassDefFoundError(ex.getMessage());
		}

	}
}
