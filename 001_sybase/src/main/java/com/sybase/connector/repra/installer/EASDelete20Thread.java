/*
 * Removes an earlier RepConnector deployment from the application server by running a
 * platform-specific script. The script gets the server target, host, port, user and password, all
 * read from system properties when run starts. run calls deleteExistingApp only when AppExist
 * equals "20". That method builds a cmd.exe or sh command and hands the process to
 * detachedExecution, which logs the script's output and returns its exit code. setAction must be
 * called before start, because every log call goes through the wizard action. An exception
 * reaching run sets INSTALLATION to NO and REASONS to its message.
 */
package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardAction;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class EASDelete20Thread extends Thread implements RCThread {
	String _target = null;

	String _url = null;

	String _host = null;

	String _port = null;

	String _user = null;

	String _pass = null;

	String _osName = null;

	WizardAction _action = null;

	public void setAction(WizardAction action) {
		_action = action;
	}

	public void run() {
		try {

			// os.name is read here, not at construction, so deleteExistingApp depends on run
			// having set _osName first.
			_osName = System.getProperty("os.name");
			_target = System.getProperty("SERVER_TARGET", "");
			_host = System.getProperty("SERVER_HOST", "");
			_port = System.getProperty("SERVER_PORT", "");
			_user = System.getProperty("SERVER_USER", "");
			_pass = System.getProperty("SERVER_PASS", "");
			_url = new StringBuffer().append("iiop://").append(_host)
					.append(":").append(_port).toString();

			// An empty password becomes the "-no_pass" flag, so the password position in the
			// script's arguments is never blank.
			if (_pass == null || _pass.equals("")) {
				_pass = "-no_pass";
			}
			// With the default "NO", nothing runs unless AppExist is exactly "20".
			if (System.getProperty("AppExist", "NO").equals("20")) {
				if (deleteExistingApp() != 0) {
					;

				}				
			}

		} catch (Exception e) {

			System.setProperty("INSTALLATION", "NO");
			System.setProperty("REASONS", e.getMessage());

			e.printStackTrace();
			_action
					.logEvent(
							this,
							"err",
							new StringBuffer()
									.append(
											"Failed to deploy the runtime components "
													+ "of RepConnector2.5.\n")
									.append(e.getMessage()).toString());

		}
	}

	private int deleteExistingApp() throws Exception {
		int returnCode = 0;
		try {
			String[] cmdArray = null;
			// Any OS name starting with "win", in any case, takes the batch branch; every other OS
			// runs the shell script. Both script paths are relative, so they resolve against the
			// installer's working directory.
			if (_osName.toLowerCase().startsWith("win")) {

				// The script path and target go through getWindowsPath, while host, port, user and
				// password are passed unchanged.
				cmdArray = new String[] { "cmd.exe",
						"/C",
						RepraInstUtils
								.getWindowsPath("NTSupport\\EASDelete20.bat"),
						RepraInstUtils.getWindowsPath(_target), _host, _port,
						_user, _pass };
			} else {
				cmdArray = new String[] { "sh", "UNIXSupport/EASDelete20.sh",
						_target, _host, _port, _user, _pass };
			}

			Process deleteExistingApp = Runtime.getRuntime().exec(cmdArray);

			returnCode = detachedExecution(deleteExistingApp);
			if (returnCode == 0) {

				_action.logEvent(this, "dbg",
						"The existing RepConnector has been removed successfully");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			_action.logEvent(this, "err",
					"Failed to remove the exising RepConnector");
			// Rethrown after logging so that run's handler records the failure in INSTALLATION and
			// REASONS.
			throw ex;

		}

		return returnCode;

	}

	/**
	 * Returns the script's exit code after all of stdout and all of stderr have been logged line
	 * by line.
	 */
	public int detachedExecution(Process executeProcess) throws Exception {
		int returnCode = 0;
		try {

			InputStreamReader ir = new InputStreamReader(executeProcess
					.getInputStream());
			BufferedReader stdout = new BufferedReader(ir);

			// Stderr is drained on its own thread while stdout is read here, so neither stream
			// can fill up and block the script.
			Thread stderrThread = new StderrReader(executeProcess, line -> _action.logEvent(this, "err", line));
			stderrThread.start();

			String errLine = "";

			// readLine returns null only once the script closes its stdout, so this loop ends when
			// the script's output ends.
			while ((errLine = stdout.readLine()) != null) {
				_action.logEvent(this, "dbg", errLine);

			}

			// Joining before waitFor makes sure every stderr line is logged before the exit code
			// is returned.
			stderrThread.join();
			returnCode = executeProcess.waitFor();

		} catch (Exception e) {
			e.printStackTrace();
			throw e;

		}
		return returnCode;
	}
}
