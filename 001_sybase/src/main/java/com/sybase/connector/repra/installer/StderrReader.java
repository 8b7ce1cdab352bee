package com.sybase.connector.repra.installer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.Consumer;

/**
 * Hands each line a script writes to stderr to a consumer, on a thread of its own, while the
 * thread that ran the script reads its stdout; so neither pipe can fill up and block the script.
 * Join it before waiting for the script's exit code or reading what the consumer kept.
 */
class StderrReader extends Thread {
	private final BufferedReader _stderr;
	private final Consumer<String> _consumer;

	StderrReader(Process process, Consumer<String> consumer) {
		// The bytes are decoded with the platform's default charset.
		_stderr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		_consumer = consumer;
	}

	public void run() {
		try {
			String stderrLine = null;
			// readLine returns null once the script closes stderr, usually when it exits, and that
			// ends the thread.
			while ((stderrLine = _stderr.readLine()) != null) {
				// The consumer runs on this thread; other threads should read what it kept only
				// after join.
				_consumer.accept(stderrLine);
			}
		} catch (Exception e) {
			// A read error ends the thread; lines read before it have already been handed over.
			e.printStackTrace();
		}
	}
}
