/*
 * Keeps a message and the causing exception in its own fields rather than the superclass, so
 * callers read them through getErrorMessage and getOriganalException.
 */
package com.sybase.sis.util.swing;

public class HtmlLoadException extends Exception {

	Exception _origanalException;
	String _errorMessage;
	
	public HtmlLoadException( Exception origanalException ) {
		_origanalException = origanalException;
		// The message is empty here, not null.
		_errorMessage = "";
	}
	
	public HtmlLoadException(String errorMessage, Exception origanalException) {
		_errorMessage = errorMessage;
		_origanalException = origanalException; 
	}

	public String getErrorMessage() {
		return _errorMessage;
	}

	public Exception getOriganalException() {
		return _origanalException;
	}

}
