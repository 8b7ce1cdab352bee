/*
 * Builds a bordered two-column table with property and value headers, filling its grid cell inside
 * the composite inherited from the base pane. Only the table and headers are created here; rows
 * are left to code that reads the public _table after createLayout has run.
 */
package com.sybase.connector.ui.layouts;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class SummaryInfoPane extends BaseInfoPane {
	private Listener _listener = new Listener() {
		public void handleEvent(Event e) {
		}
	};
	public Table _table;

	public SummaryInfoPane(Composite top) {
		super(top);

	}

	public void createLayout() {
		// Create the table
		_table = new Table(composite, SWT.BORDER);
		_table.setLayoutData(new GridData(GridData.FILL_BOTH));

		_table.setHeaderVisible(true);
		_table.setLinesVisible(true);
		// TableLayout applies column data in the order it is added, so the first column gets 100
		// pixels and the second 200.
		TableLayout myLayout = new TableLayout();
		_table.setLayout(myLayout);
		myLayout.addColumnData(new ColumnPixelData(100));
		myLayout.addColumnData(new ColumnPixelData(200));

		// Create the column headers
		TableColumn column1 = new TableColumn(_table, SWT.NONE);
		column1.setText(getResourceString("wizard.summary.property"));
		TableColumn column2 = new TableColumn(_table, SWT.NONE);
		column2.setText(getResourceString("wizard.summary.value"));

	}

}
