/*
 * Contract for supplying summary entries as an untyped List.
 */
package com.sybase.connector.ui.wizards;

import java.util.List;

public interface ISummaryDataSource
{
	public List getSummaryData();
}
