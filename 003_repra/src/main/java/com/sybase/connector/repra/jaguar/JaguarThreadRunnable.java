package com.sybase.connector.repra.jaguar;

import com.sybase.CORBA.ORB;
import com.sybase.ejb.cts.ThreadManager;
import com.sybase.ejb.cts.ThreadManagerHome;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * This class constitutes a Jaguar-specific implementation of the
 * Java Runnable interface.  
 * 
 * Encapsulating the mechanics of running the Server Thread
 * retrieval logic in a remote call, this Runnable hands the
 * queued work to a RepraServerThread bean started through the
 * Jaguar thread manager.
 */
public class JaguarThreadRunnable
    implements Runnable
{
    private static ThreadManager _tm;
    private static RepraServerThreadHome _threadHome;
    private static final String THREAD_BEAN = "Repra/RepraServerThread";
    
    static {
        try {
            setup();
        }
        catch (Exception ee) {
            // setup is retried by the constructor
        }
    }
    
    
    /**
     * Access the thread manager and the thread home EJB.
     * See:  setup() for more detail...
     * 
     * @throws Exception
     */
    public JaguarThreadRunnable()
        throws Exception
    {
        // Both handles must be present; setup() is skipped when the static block has already
        // filled them, and re-run when it failed.
        if ((_tm == null) || (_threadHome == null))
        {
            setup();
        }
    }
    
    
    /**
     * Looks up the ThreadManagerHome bean and the RepraServerThread home
     * using the system user credentials of the ORB.
     * 
     * @throws Exception
     */
    public static synchronized void setup()
        throws Exception
    {        
        // Setup runs once per class while it succeeds; the method is synchronized, so concurrent
        // constructors do not look the handles up twice.
        if ((_tm != null) && (_threadHome != null)) {
            return;
        }
        
        Context ctx = null;
        try {
            Properties prop = new Properties();
            String user = ORB.getSystemUser();
            String pass = ORB.getSystemPassword();

            prop.put ("java.naming.security.principal", user);
            prop.put("java.naming.security.credentials", pass);
        
            // The naming context authenticates with the ORB system user and password set just
            // above.
            ctx = new InitialContext(prop);            
            
            ThreadManagerHome tmHome = (ThreadManagerHome) 
                ctx.lookup("CtsComponents/ThreadManager");
            
            _tm = tmHome.create();
            
        }
        catch (Throwable ee) {
            // Any lookup or create failure, including Errors, becomes a plain Exception that
            // carries only the message text.
            throw new Exception(ee.getMessage());
         }
        
        try {
            // A failure here leaves _tm set and _threadHome null, so the next constructor call
            // repeats the whole setup.
            _threadHome = 
                (RepraServerThreadHome)ctx.lookup("Repra/RepraServerThread");
        }
         catch (Throwable ee) {
            throw new Exception(ee.getMessage());
         }
    }  
    
    /**
     * Creates a server thread bean and starts it in the
     * Jaguar thread manager.
     */
    public void run()
    {
                
        try {
            // Each run creates a fresh bean and hands it to the thread manager; any failure is
            // swallowed, so queued work can stay unprocessed.
            RepraServerThread st =  _threadHome.create();
            _tm.start("RepraJaguarThreadGroup", (org.omg.CORBA.Object)st);
        }
        catch (Throwable ee) {
            // failures are ignored
        }
    }
}
