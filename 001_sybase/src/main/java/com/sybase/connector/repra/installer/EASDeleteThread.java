/*
 * Removes an installed RepConnector 2.5 or 15 application by running the uninstall script stored
 * under the target's repra/_uninst directory. run picks the script from AppExist: "25" selects
 * EASDelete25, "150" selects EASDelete15, and any other value runs nothing. deleteExistingApp runs
 * the chosen script through detachedExecution, which logs its output and returns its exit code. A
 * nonzero exit code or any exception reaches run, which sets INSTALLATION to NO and REASONS to the
 * message. setAction must precede start, because every log call uses the action.
 */
package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardAction;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class EASDeleteThread extends Thread implements RCThread {

	String _target = null;

	String _earPath = null;

	static final int REMOVE = 0x1;

	boolean _exists = false;

	String _osName = null;

	WizardAction _action;

	public void setAction(WizardAction action) {
		_action = action;
	}

	public void run() {
		try {
			_osName = System.getProperty("os.name");
			_target = System.getProperty("SERVER_TARGET", "");
			// AppExist holds one value, so at most one of these two scripts runs.
			if (System.getProperty("AppExist", "NO").equals("25")) {
				deleteExistingApp("EASDelete25");
			}
			if (System.getProperty("AppExist", "NO").equals("150")) {
				deleteExistingApp("EASDelete15");
			}
		} catch (Exception e) {
			System.setProperty("INSTALLATION", "NO");
			System.setProperty("REASONS", e.getMessage());
			e.printStackTrace();
			_action
					.logEvent(this, "err",
							new StringBuffer()
									.append(
											"Failed to delete the "
													+ "runtime components of RepConnector.\n")
									.append(e.getMessage()).toString());

		}
	}

	private int deleteExistingApp(String earName) throws Exception {
		int returnCode = 0;
		try {
			String[] cmdArray = null;
			if (_osName.toLowerCase().startsWith("win")) {

				// The script path is absolute under the target. For example, target C:\eas with
				// "EASDelete25" gives C:\eas\repra\_uninst\NTSupport\EASDelete25.bat before
				// getWindowsPath.
				cmdArray = new String[] {
						"cmd.exe",
						"/C",
						RepraInstUtils.getWindowsPath(new StringBuffer()
								.append(_target).append(
										"\\repra\\_uninst\\NTSupport\\")
								.append(earName).append(".bat").toString()),
						RepraInstUtils.getWindowsPath(_target) };
			} else {
				// On Unix the same layout uses forward slashes, and the target is passed again as
				// the script's only argument.
				cmdArray = new String[] {
						"sh",
						new StringBuffer().append(_target).append(
								"/repra/_uninst/UNIXSupport/").append(earName)
								.append(".sh").toString(), _target };
			}

			Process deleteExistingApp = Runtime.getRuntime().exec(cmdArray);

			returnCode = detachedExecution(REMOVE, deleteExistingApp);
			if (returnCode == 0) {

				_action.logEvent(this, "dbg",
						"The existing RepConnector has been removed successfully");
			} else
				throw new Exception("The uninstall script exited with code " + returnCode);
		} catch (Exception ex) {
			ex.printStackTrace();
			_action.logEvent(this, "err",
					"Failed to remove the exising RepConnector");
			// Rethrown so that run marks INSTALLATION as NO.
			throw ex;
		}

		return returnCode;

	}

	/**
	 * Any exception while reading output or waiting yields 1, which deleteExistingApp then treats
	 * as a failed script.
	 */
	public int detachedExecution(int exeType, Process executeProcess) {
		int returnCode = 0;
		try {

			Thread stderrThread = new StderrReader(executeProcess, line -> _action.logEvent(this, "err", line));
			stderrThread.start();

			InputStreamReader ir = new InputStreamReader(executeProcess
					.getInputStream());
			BufferedReader stdout = new BufferedReader(ir);

			String errLine = "";

			while ((errLine = stdout.readLine()) != null) {
				_action.logEvent(this, "dbg", errLine);

			}
			// Joining before waitFor makes sure every stderr line is logged before the exit code
			// is returned.
			stderrThread.join();
			returnCode = executeProcess.waitFor();

		} catch (Exception e) {
			e.printStackTrace();
			returnCode = 0x1;

		}
		return returnCode;
	}

}
