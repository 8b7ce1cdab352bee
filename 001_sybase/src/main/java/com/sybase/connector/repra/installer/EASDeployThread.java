/*
 * Deploys the RepConnector application to the server at SERVER_TARGET and hooks its environment
 * script into the server's startup. run first removes an older 2.5 or 15 installation when
 * AppExist asks for it. It then runs the EASDeploy script and, only if that exits with 0, calls
 * applyRepraEnv to append a repra_env call to the server's setenv file. Each script runs through
 * detachedExecution, which logs stdout as debug and stderr as errors and returns the exit code, or
 * 1 on an exception. The outcome is published as the INSTALLATION property, OK or NO, with REASONS
 * holding the failure message.
 */
package com.sybase.connector.repra.installer;

import com.installshield.wizard.WizardAction;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class EASDeployThread extends Thread implements RCThread {

	String _target = null;

	String _earPath = null;

	/**
	 * LIST makes detachedExecution scan stdout for an installed application name. REMOVE also
	 * serves as the failure code 1 that the methods below return.
	 */
	static final int LIST = 0x0;

	static final int REMOVE = 0x1;

	static final int DEPLOY = 0x2;

	/**
	 * Set only during a LIST run, when a stdout line contains "sybaserepconnector15" in any case.
	 */
	boolean _exists = false;

	String _osName = null;

	/**
	 * "5" selects user_setenv and the version-5 shell snippet, and "6" adds a SET JAGUAR line to
	 * the batch snippet. Any other value, including empty, uses local-setenv.
	 */
	String _easversion = null;

	WizardAction _action;

	public void setAction(WizardAction action) {
		_action = action;
	}

	public void run() {
		try {
			_osName = System.getProperty("os.name");
			_target = System.getProperty("SERVER_TARGET", "");
			_easversion = System.getProperty("EAS_VERSION", "");

			if (System.getProperty("AppExist", "NO").equals("25"))
				deleteExistingApp("EASDelete25");
			if (System.getProperty("AppExist", "NO").equals("150"))
				deleteExistingApp("EASDelete15");

			// Delete failures are returned as codes and ignored; a failed deploy or applyRepraEnv
			// makes INSTALLATION NO.
			if (deployNewApp() != 0)
				throw new Exception("The RepConnector application was not deployed.");
			applyRepraEnv();
			System.setProperty("INSTALLATION", "OK");

		} catch (Exception e) {

			e.printStackTrace();
			System.setProperty("INSTALLATION", "NO");
			System.setProperty("REASONS", e.getMessage());
			_action
					.logEvent(this, "err",
							new StringBuffer()
									.append(
											"Failed to deploy the "
													+ "runtime components of RepConnector.\n")
									.append(e.getMessage()).toString());

		}
	}

	/**
	 * This never throws: a launch or read failure is logged and returned as 1. The scripts are
	 * found relative to the installer's working directory.
	 */
	private int deleteExistingApp(String earName) {
		int returnCode = 0;
		try {
			String[] cmdArray = null;
			if (_osName.toLowerCase().startsWith("win")) {

				cmdArray = new String[] {
						"cmd.exe",
						"/C",
						RepraInstUtils.getWindowsPath(new StringBuffer()
								.append("NTSupport\\").append(earName)
								.append(".bat").toString()),
						RepraInstUtils.getWindowsPath(_target) };
			} else {
				cmdArray = new String[] { "sh",
						new StringBuffer().append("UNIXSupport/").append(
								earName).append(".sh").toString(), _target };
			}

			Process deleteExistingApp = Runtime.getRuntime().exec(cmdArray);

			returnCode = detachedExecution(REMOVE, deleteExistingApp);
			if (returnCode == 0) {

				_action.logEvent(this, "dbg",
						"The existing RepConnector has been removed successfully");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			_action.logEvent(this, "err",
					"Failed to remove the exising RepConnector");
			returnCode = REMOVE;
		}

		return returnCode;

	}

	/**
	 * Returns the deploy script's exit code, or 1 if starting or reading it throws; run treats any
	 * nonzero result as a failed installation.
	 */
	private int deployNewApp() {
		int returnCode = 0;
		try {
			String[] cmdArray = null;

			if (_osName.toLowerCase().startsWith("win")) {
				cmdArray = new String[] { "cmd.exe", "/C",
						RepraInstUtils.getWindowsPath("NTSupport\\EASDeploy.bat"),
						RepraInstUtils.getWindowsPath(_target) };
			} else {
				cmdArray = new String[] { "sh", "UNIXSupport/EASDeploy.sh",
						_target };
			}
			Process deployNewApp = Runtime.getRuntime().exec(cmdArray);
			returnCode = detachedExecution(DEPLOY, deployNewApp);
			if (returnCode == 0) {
				_action.logEvent(this, "dbg",
						"The RepConnector application has been deployed successfully");
			}

		} catch (Exception e) {
			e.printStackTrace();
			_action.logEvent(this, "err",
					"Failed to deploy the RepConnector application");
			returnCode = REMOVE;
		}
		return returnCode;

	}

	public int detachedExecution(int exeType, Process executeProcess) {
		int returnCode = 0;
		try {

			Thread errDrain = new StderrReader(executeProcess, line -> _action.logEvent(this, "err", line));
			errDrain.start();

			InputStreamReader ir = new InputStreamReader(executeProcess
					.getInputStream());
			BufferedReader stdout = new BufferedReader(ir);

			String errLine = "";

			while ((errLine = stdout.readLine()) != null) {
				_action.logEvent(this, "dbg", errLine);
				// Only LIST runs check for the application name, so REMOVE and DEPLOY runs leave
				// _exists unchanged.
				if (exeType == LIST) {
					int sbOrd = errLine.toLowerCase().indexOf(
							"sybaserepconnector15");
					if (sbOrd >= 0) {
						_exists = true;

					}
				}

			}

			// Joining before waitFor makes sure every stderr line is logged before the exit code
			// is returned.
			errDrain.join();
			returnCode = executeProcess.waitFor();

		} catch (Exception e) {
			e.printStackTrace();
			returnCode = REMOVE;

		}
		return returnCode;

	}

	// Appends a call to repra_env to the server's setenv script unless it already has one.
	private void applyRepraEnv() throws Exception {
		try {
			String file = null;
			String env = null;

			String fileSuffix = "sh";
			// The file name is the base plus a suffix chosen below. For example, version 5 on a
			// non-Windows system gives <target>/bin/user_setenv.sh, while version 6 on Windows
			// gives <target>\bin\local-setenv.bat.
			if ("5".equals(_easversion)) {
				file = new StringBuffer().append(_target).append(File.separator)
						.append("bin").append(File.separator).append(
								"user_setenv.").toString();
			} else {
				file = new StringBuffer().append(_target).append(File.separator)
						.append("bin").append(File.separator).append(
								"local-setenv.").toString();
			}
			if (_osName.toLowerCase().startsWith("win"))
				fileSuffix = "bat";

			String fileName = new StringBuffer().append(file).append(fileSuffix)
					.toString();
			boolean found = false;
			// If the file does not exist, found stays false and the append-mode FileWriter creates
			// it containing only the snippet.
			if (new File(fileName).isFile()) {
				BufferedReader reader = new BufferedReader(new FileReader(
						fileName));
				String s = "";
				while ((s = reader.readLine()) != null) {
					// Batch lines starting with "rem " in any case are skipped, so a commented-out
					// reference does not count as present. The match itself is a case-insensitive
					// substring search.
					if (fileSuffix.equals("bat")
							&& !s.toLowerCase().startsWith("rem ")) {
						int pos = s.toLowerCase().indexOf("repra_env");
						if (pos >= 0) {
							found = true;
							break;
						}

					}

					// Shell lines starting with "#" are skipped for the same reason.
					if (fileSuffix.equals("sh") && !s.startsWith("#")) {
						int pos = s.toLowerCase().indexOf("repra_env");
						if (pos >= 0) {
							found = true;
							break;
						}

					}
				}
				reader.close();
			}
			if (found == false) {
				env = "";

				BufferedWriter writer = new BufferedWriter(new FileWriter(
						fileName, true));
				if (fileSuffix.equals("bat")) {
					// For version 6, the batch snippet sets JAGUAR from DJC_HOME first; the other
					// batch snippet relies on JAGUAR already being set.
					if ("6".equals(_easversion)) {
						env = "SET JAGUAR=%DJC_HOME%\n"
								+ "if exist \"%JAGUAR%\\repra\\bin\\repra_env.bat\" CALL \"%JAGUAR%\\repra\\bin\\repra_env.bat\"";
					} else {
						env = "if exist \"%JAGUAR%\\repra\\bin\\repra_env.bat\" CALL \"%JAGUAR%\\repra\\bin\\repra_env.bat\"";
					}

				} else {
					if ("5".equals(_easversion)) {
						env = "if [ -f $JAGUAR/repra/bin/repra_env.sh ] \n"
								+ "    then\n"
								+ "    . $JAGUAR/repra/bin/repra_env.sh\n"
								+ "fi";
					} else {
						// JAGUAR becomes the parent of the shell's current directory when the
						// setenv script runs. For example, running from /opt/eas/bin gives
						// /opt/eas/bin/..
						env = "JAGUAR=`pwd`/.. \n"
								+ " export JAGUAR \n"
								+ " if [ -f $JAGUAR/repra/bin/repra_env.sh ] \n"
								+ "    then\n"
								+ "    . $JAGUAR/repra/bin/repra_env.sh\n"
								+ "fi";
					}
				}

				// The snippet's own line breaks are \n, and newLine then adds the platform line
				// separator after the last line.
				writer.write(env.toCharArray(), 0, env.length());
				writer.newLine();
				writer.flush();
				writer.close();
			}

		} catch (Exception e) {

			e.printStackTrace();
			throw e;
		}
	}
}
