/*
 * Exception for command usage errors, built from a Command and an optional message.
 */
package com.sybase.connector.repra.ratool;

public class UsageException extends RTException {

	/**
	 * @param command
	 */
	public UsageException(Command command) {
		super(command);
	}

	public UsageException(String msg, Command command) {
		super(msg, command);
	}

}
