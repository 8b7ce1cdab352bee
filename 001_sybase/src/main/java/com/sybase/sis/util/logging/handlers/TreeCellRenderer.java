/*
 * Draws log tree nodes as HTML labels. A record node shows its level icon and short message, any
 * other node shows its toString text, and a node with children adds its leaf count. The icon map
 * and formatter are static and shared by all renderers; the first constructor call builds them.
 */
package com.sybase.sis.util.logging.handlers;

import com.sybase.sis.util.logging.formatters.ShortFormatter;

import java.awt.Component;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeCellRenderer extends DefaultTreeCellRenderer
{
	protected static HashMap icons = null;
	protected static ShortFormatter formatter = null;

	public TreeCellRenderer()
	{
		super();

		if (formatter == null)
		{
			formatter = new ShortFormatter();
		}

		if (icons == null)
		{
			Level levels[] =
				new Level[]
			{
				Level.SEVERE,
				Level.WARNING,
				Level.INFO,
				Level.CONFIG,
				Level.FINE,
				Level.FINER,
				Level.FINEST };

			icons = new HashMap();

			String packageName =
				getClass().getPackage().getName().replace('.', '/');

			for (int i = 0; i < levels.length; i++)
			{
				// Example: SEVERE maps to com/sybase/sis/util/logging/handlers/icons/SEVERE.gif on
				// the context class loader. A level whose image cannot be loaded gets no entry and
				// is drawn without an icon.
				String name =
					packageName
						+ "/icons/"
						+ levels[i].getName()
						+ ".gif";

				try
				{
					icons.put(
						levels[i],
						new ImageIcon(
							Thread
								.currentThread()
								.getContextClassLoader()
								.getResource(name)));
				}
				catch (Exception ex)
				{}
			}
		}
	}

	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean sel,
		boolean expanded,
		boolean leaf,
		int row,
		boolean hasFocus)
	{
		super.getTreeCellRendererComponent(
			tree,
			value,
			sel,
			expanded,
			leaf,
			row,
			hasFocus);

		if (value instanceof DefaultMutableTreeNode)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

			StringBuffer buffer = new StringBuffer("<html>");

			if (node.getUserObject() instanceof LogRecord)
			{
				LogRecord record = (LogRecord) node.getUserObject();

				setIcon((ImageIcon) icons.get(record.getLevel()));
				buffer.append(formatter.format(record));
			}

			else
			{
				buffer.append(node.getUserObject().toString());
			}

			// getLeafCount counts all leaves below the node, so a level group holding three
			// records reads as its label followed by (3).
			if (!node.isLeaf())
			{
				buffer.append(" <b>(");
				buffer.append(node.getLeafCount());
				buffer.append(")</b>");
			}

			buffer.append("</html>");

			setText(buffer.toString());
		}

		// Reset on every call so unselected cells match the tree.
		setBackgroundNonSelectionColor(tree.getBackground());

		return this;
	}
}
