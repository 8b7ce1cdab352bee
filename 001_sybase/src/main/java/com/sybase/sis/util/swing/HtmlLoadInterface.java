/*
 * Callback through which a page loader reports errors and finished reads.
 */
package com.sybase.sis.util.swing;

public interface HtmlLoadInterface {

	public void errorOccurred( String message, Exception ex );
	
	public void finishedRead();
	
}
