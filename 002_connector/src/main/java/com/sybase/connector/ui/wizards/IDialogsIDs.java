/*
 * Shared constants, implicitly public static final as interface fields. They are two QualifiedName
 * keys under one qualifier, preference key names, and the recent-edits limit with its choices.
 */
package com.sybase.connector.ui.wizards;

import org.eclipse.core.runtime.QualifiedName;

public interface IDialogsIDs {

	final boolean TRACE_ENABLED = true;
	final QualifiedName PROP_NAME_KEY = new QualifiedName(
			"com.ibm.lab.soln.dialogs", "My_Prop_Name");
	final QualifiedName REDIT_PROPERTY_KEY = new QualifiedName(
			"com.ibm.lab.soln.dialogs", "Recent_Edits");
	final String TEXT_PREFERENCES_KEY = "text_field_key";
	final String REDIT_PREFERENCES_KEY = "Recent_Edits_Limit"; //$NON-NLS-1$
	/**
	 * The default 8 matches one of the REDIT_OPTIONS strings.
	 */
	final int REDIT_PREFERENCES_DEFAULT = 8;
	final String REDIT_OPTIONS[] = { "4", "8", "12" }; //$NON-NLS-1$
}
