/**
 * Runs the Equinox framework as its own main does and then ends the JVM with the application's
 * exit code: that main forces osgi.noShutdown=true, which leaves the framework (and the JVM)
 * running after the workbench has closed. Run by bin/workbench in Java's single-file mode.
 */
public class Workbench {
    public static void main(String[] args) throws Exception {
        Object result = org.eclipse.core.runtime.adaptor.EclipseStarter.run(args, null);
        // A result that is not an Integer, including null, ends the JVM with 0.
        System.exit(result instanceof Integer ? ((Integer) result).intValue() : 0);
    }
}
