// Stands in for the application server's own server class: only its log.
package com.sybase.jaguar.server;

import java.io.PrintStream;

public class Jaguar
{
	/** The server log; this stand-in writes it to the standard error stream. */
	public static final PrintStream log = System.err;
}
