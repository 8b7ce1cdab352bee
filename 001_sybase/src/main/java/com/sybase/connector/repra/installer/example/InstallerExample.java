package com.sybase.connector.repra.installer.example;

import com.installshield.product.Product;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.swing.SwingWizardUI;
import com.sybase.connector.repra.installer.EASDelete20Thread;
import com.sybase.connector.repra.installer.EASDeleteThread;
import com.sybase.connector.repra.installer.EASDeployThread;
import com.sybase.connector.repra.installer.EclipseDestinationPanel;
import com.sybase.connector.repra.installer.GUIDeployThread;
import com.sybase.connector.repra.installer.OSTypeAction;
import com.sybase.connector.repra.installer.ProgressBarAction;
import com.sybase.connector.repra.installer.RCDestinationPanel;
import com.sybase.connector.repra.installer.RCInstallConst;
import com.sybase.connector.repra.installer.RCProductAction;
import com.sybase.connector.repra.installer.RCPropertySet;
import com.sybase.connector.repra.installer.RCSummaryPanel;
import com.sybase.connector.repra.installer.RepraPropertyCondition;
import com.sybase.connector.repra.installer.RepraServerInfo;
import com.sybase.connector.repra.installer.RepraServerUninstallInfo;
import com.sybase.connector.repra.installer.SYSAMNotificationPanelREPRA;
import com.sybase.connector.repra.installer.SYSAMServerPanelREPRA;
import com.sybase.connector.repra.installer.WLSDeleteThread;
import com.sybase.connector.repra.installer.WLSDeployThread;
import com.sybase.sis.util.swing.HelpNavBar;
import com.sybase.sis.wizardbean.licensepanel.SybaseLicensePanel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the installer host's part for the connector, and no more: it puts the connector's install
 * sequence, or with -uninstall its uninstall sequence, into the installer-host stand-in's wizard
 * with the values the wizard definition gives, and runs it in Swing, or with -silent without a
 * user interface. Answers are given as the host takes them: -W beanId.property=value for a wizard
 * bean, -P property=value for the product. Run it from 001_sybase, where the beans find
 * UNIXSupport/. With -console it runs on the text console instead of Swing.
 *
 * Usage: InstallerExample [-silent | -console] [-uninstall] [-W beanId.property=value]... [-P property=value]...
 */
public class InstallerExample {

	/** the product's key in the product registry */
	public static final String UID = "repconnector";

	/** The definition's server type: 1 the CORBA/EJB server (EAS), 2 the J2EE server (WLS). */
	public static class InstallTypeBean extends WizardBean {
		/**
		 * "1" by default, the CORBA/EJB server.
		 */
		private String installType = "1";
		private String debug = "0";

		public String getInstallType() {
			return installType;
		}

		public void setInstallType(String installType) {
			this.installType = installType;
		}

		public String getDebug() {
			return debug;
		}

		public void setDebug(String debug) {
			this.debug = debug;
		}
	}

	/** The definition's plug-in install type: 1 plug-in, 2 with Eclipse, 3 into an installed Eclipse. */
	public static class UITypeBean extends WizardBean {
		/**
		 * "2" by default, the plug-in with Eclipse.
		 */
		private String uiType = "2";

		public String getUIType() {
			return uiType;
		}

		public void setUIType(String uiType) {
			this.uiType = uiType;
		}
	}

	/** The definition's application server values; the server runs on this machine. */
	public static class ServerInfo extends WizardBean {
		private String userName = "admin";
		private String password = "";
		private String hostName = "127.0.0.1";
		/**
		 * Null until set, so that getPortNumber falls back to the system property.
		 */
		private String portNumber;
		private String domainName = RCInstallConst.DEFAULT_WLS_DOMAIN_NAME;
		private String serverName = RCInstallConst.DEFAULT_WLS_SERVER_NAME;
		private String timeout = "60000";

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getHostName() {
			return hostName;
		}

		public void setHostName(String hostName) {
			this.hostName = hostName;
		}

		/** Unless given, the port the destination read (CORBA/EJB server), else the J2EE server's. */
		public String getPortNumber() {
			// The system property is read on each call, so a value set by an earlier step is seen.
			return portNumber != null ? portNumber : System.getProperty(RCInstallConst.SERVER_PORT, RCInstallConst.DEFAULT_WLS_PORT);
		}

		public void setPortNumber(String portNumber) {
			this.portNumber = portNumber;
		}

		public String getDomainName() {
			return domainName;
		}

		public void setDomainName(String domainName) {
			this.domainName = domainName;
		}

		public String getServerName() {
			return serverName;
		}

		public void setServerName(String serverName) {
			this.serverName = serverName;
		}

		public String getTimeout() {
			return timeout;
		}

		public void setTimeout(String timeout) {
			this.timeout = timeout;
		}
	}

	/** The host's own steps: the product's folders, and recording or removing the product. */
	static class HostStep extends WizardAction {
		private final String step;

		HostStep(String step) {
			this.step = step;
		}

		/**
		 * Any failure is logged and recorded in the INSTALLATION and REASONS system properties
		 * instead of being thrown; main prints the reasons after the run.
		 */
		public void execute(WizardBeanEvent event) {
			try {
				ProductService products = (ProductService) getService("productService");
				if (step.equals("folders")) {
					// Creates the licence folder and any missing parents under the product's
					// install location; an existing folder is left as it is.
					new File(resolveString("$P(installLocation)"), "repra/SYSAM-2_0/licenses").mkdirs();
				} else if (step.equals("install")) {
					products.install();
				} else {
					products.uninstall();
				}
			} catch (Exception e) {
				logEvent(this, "err", e);
				System.setProperty(RCInstallConst.INSTALLATION, "NO");
				System.setProperty(RCInstallConst.REASONS, e.getMessage());
			}
		}
	}

	public static void main(String[] args) throws Exception {
		// Copied into an ArrayList because Arrays.asList has a fixed size, and remove and
		// subList().clear() below change the list.
		List<String> answers = new ArrayList<String>(Arrays.asList(args));
		// remove takes out only the first occurrence and reports whether there was one.
		boolean silent = answers.remove("-silent");
		boolean console = answers.remove("-console");
		boolean uninstall = answers.remove("-uninstall");
		// Silent mode builds the wizard with no user interface.
		Wizard wizard = silent ? new Wizard()
				: new Wizard(console ? new ConsoleWizardUI() : new SwingWizardUI(new HelpNavBar()));
		wizard.setTitle("RepConnector " + RCInstallConst.VERSION);
		if (uninstall) {
			// Exits with code 1 before anything runs when no install is recorded.
			if (!uninstallSequence(wizard)) {
				System.err.println("RepConnector is not installed (product registry "
						+ RegistryService.getRegistryFile() + ")");
				System.exit(1);
			}
		} else {
			installSequence(wizard);
		}
		// Runs after the sequence is built, because -W needs the beans to be in the wizard
		// already. The answers it handles leave the list, and the rest go to run.
		answer(wizard, answers);
		int code = wizard.run(answers.toArray(new String[answers.size()]));
		// A step that failed has set INSTALLATION to "NO" and stated its reasons in REASONS.
		if ("NO".equalsIgnoreCase(System.getProperty(RCInstallConst.INSTALLATION))) {
			System.err.println(System.getProperty(RCInstallConst.REASONS));
		}
		System.exit(code);
	}

	/** Licence, destination, server, licence server and notification, Eclipse, deployment, summary. */
	public static void installSequence(Wizard wizard) throws Exception {
		// Beans run in the order they are added. These value-holding beans come first so the later
		// steps find them.
		add(wizard, "InstallTypeBean", new InstallTypeBean());
		add(wizard, "UITypeBean", new UITypeBean());
		add(wizard, "ServerInfo", new ServerInfo());
		wizard.addBean(new SybaseLicensePanel());
		add(wizard, "destination", new RCDestinationPanel());
		// Runs here, after the destination page.
		wizard.addBean(new HostStep("folders"));
		add(wizard, "serverInfo", new RepraServerInfo());
		// These host names are defaults that -W answers can override, since answer runs after the
		// sequence is built.
		add(wizard, "sysamServer", new SYSAMServerPanelREPRA()).setValue("hostName", "127.0.0.1");
		add(wizard, "sysamNotification", new SYSAMNotificationPanelREPRA()).setValue("smtpHostName", "127.0.0.1");
		add(wizard, "eclipseDestination", new EclipseDestinationPanel());
		// Runs only when the CORBA/EJB server is chosen and APP_EXIST is "20". It comes before the
		// deployment below.
		progress(wizard, EASDelete20Thread.class, "ProgressBarAction.deleteServer",
				is(RCInstallConst.INSTALL_TYPE, RCInstallConst.INSTALL_EAS), is(RCInstallConst.APP_EXIST, "20"));
		progress(wizard, EASDeployThread.class, "ProgressBarAction.deployServer",
				is(RCInstallConst.INSTALL_TYPE, RCInstallConst.INSTALL_EAS));
		progress(wizard, WLSDeployThread.class, "ProgressBarAction.deployServer",
				is(RCInstallConst.INSTALL_TYPE, RCInstallConst.INSTALL_WLS));
		progress(wizard, GUIDeployThread.class, "ProgressBarAction.deployPlugin", notFailed());
		HostStep install = new HostStep("install");
		install.addCondition(notFailed());
		wizard.addBean(install);
		add(wizard, "summary", new RCSummaryPanel());
		// The product starts with an empty install location.
		product(wizard, "");
	}

	/**
	 * Server check and removal with the values the install kept; false when the product registry
	 * holds no install.
	 */
	public static boolean uninstallSequence(Wizard wizard) throws Exception {
		RegistryService registry = (RegistryService) wizard.getServices().getService("registryService");
		// The key is the UID, a dot and installLocation, e.g. "repconnector.installLocation".
		String location = registry.getRegistry().getProperty(UID + ".installLocation");
		// Returns before adding any bean, so the wizard stays empty.
		if (location == null) {
			return false;
		}
		// Runs first among the uninstall steps.
		wizard.addBean(new OSTypeAction());
		add(wizard, "serverUninstallInfo", new RepraServerUninstallInfo());
		progress(wizard, EASDeleteThread.class, "ProgressBarAction.deleteServer",
				is(RCInstallConst.UNINSTALL_TYPE, RCInstallConst.INSTALL_EAS));
		progress(wizard, WLSDeleteThread.class, "ProgressBarAction.deleteServer",
				is(RCInstallConst.UNINSTALL_TYPE, RCInstallConst.INSTALL_WLS));
		wizard.addBean(new HostStep("uninstall"));
		// The recorded location is given to the product so the uninstall works on the install that
		// was found.
		product(wizard, location);
		return true;
	}

	/** Applies -W beanId.property=value and -P [beanId.]property=value, and takes them out of the list. */
	public static void answer(Wizard wizard, List<String> args) throws Exception {
		ProductService products = (ProductService) wizard.getServices().getService("productService");
		// i + 1 < size keeps each option paired with the argument after it; a lone last argument
		// is left for run.
		for (int i = 0; i + 1 < args.size(); ) {
			String option = args.get(i);
			String answer = args.get(i + 1);
			int eq = answer.indexOf('=');
			// Takes the last dot before '=', so dots in the value do not split it. "-W
			// serverInfo.hostName=a.b.c" gives bean serverInfo, property hostName, value a.b.c;
			// "x.y.z=1" gives bean "x.y".
			int dot = answer.lastIndexOf('.', eq);
			// Anything else, or an answer without '=', moves on by one argument and stays in the
			// list for run.
			if (!(option.equals("-W") || option.equals("-P")) || eq < 0) {
				i++;
				continue;
			}
			String property = answer.substring(dot + 1, eq);
			String value = answer.substring(eq + 1);
			if (option.equals("-P")) {
				// With no dot the bean id passed is null.
				products.setProductBeanProperty(null, dot < 0 ? null : answer.substring(0, dot), property, value);
			} else if (dot < 0 || wizard.getWizardTree().findWizardBean(answer.substring(0, dot)) == null) {
				// A -W answer that names no added bean stops the program before the wizard runs.
				throw new IllegalArgumentException("No wizard bean for -W " + answer);
			} else {
				wizard.getWizardTree().findWizardBean(answer.substring(0, dot)).setValue(property, value);
			}
			// The pair is removed and i stays put, so the next pair is now at i.
			args.subList(i, i + 2).clear();
		}
	}

	private static WizardBean add(Wizard wizard, String beanId, WizardBean bean) {
		// The id is set before addBean so that findWizardBean can find the bean by it.
		bean.setBeanId(beanId);
		wizard.addBean(bean);
		return bean;
	}

	/** The product tree, with the values an earlier install kept. */
	private static void product(Wizard wizard, String location) throws Exception {
		Product product = new Product();
		product.setBeanId("product");
		// The UID is the prefix of the registry key that uninstallSequence reads.
		product.setUID(UID);
		product.setName(UID);
		product.setDisplayName("RepConnector");
		product.setVersion(RCInstallConst.VERSION);
		product.setInstallLocation(location);
		RCProductAction action = new RCProductAction();
		action.setBeanId("rcaction");
		product.add(action);
		((ProductService) wizard.getServices().getService("productService")).setProductTree(product);
	}

	/** A progress step running the thread, when the conditions hold. */
	public static void progress(Wizard wizard, Class<?> thread, String description, WizardBeanCondition... when) {
		ProgressBarAction action = new ProgressBarAction();
		for (WizardBeanCondition c : when) {
			action.addCondition(c);
		}
		// The thread class and description go in as RCPropertySet conditions, after the caller's
		// conditions.
		action.addCondition(set(RCInstallConst.THREAD_CLASS, thread.getName()));
		action.addCondition(set(RCInstallConst.PROGRESS_DESC_KEY, description));
		wizard.addBean(action);
	}

	private static RCPropertySet set(String name, String value) {
		RCPropertySet set = new RCPropertySet();
		set.setPropertyName(name);
		set.setPropertyValue(value);
		return set;
	}

	private static RepraPropertyCondition is(String name, String value) {
		RepraPropertyCondition condition = new RepraPropertyCondition();
		condition.setPropertyName(name);
		condition.setPropertyValue(value);
		return condition;
	}

	private static RepraPropertyCondition notFailed() {
		RepraPropertyCondition condition = is(RCInstallConst.INSTALLATION, "NO");
		condition.setEvaluate(0);
		return condition;
	}
}
