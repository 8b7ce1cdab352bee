/*
 * Checked exception that the native licensing calls declare for reporting failures.
 */
package com.sybase.sylapi;

public class SyLAPIException extends Exception {

    private int _reason;

    public SyLAPIException() {
    }

    public SyLAPIException(String message) {
	super(message);
    }

}
