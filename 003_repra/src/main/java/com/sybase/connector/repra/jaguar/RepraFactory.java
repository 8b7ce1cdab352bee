package com.sybase.connector.repra.jaguar;

/**
 * Access point for the REPRA thread runnable.
 */
public class RepraFactory
{
    // static classname for runnable factory
    private static final String SERVER_THREAD_KEY =
        "com.sybase.connector.repra.jaguar.JaguarThreadRunnable";  
   
   private static final String SERVER_THREAD_INTERFACE =
        "java.lang.Runnable";
    
    protected RepraFactory()
    {
        ; // do nothing
    }
    
    /**
     *  Statically control the construction of the factory object
     *  with a single point.
     */
    public static RepraFactory newInstance()
        throws Exception
    {
        return new RepraFactory();
    }
    
    /**
     *  Access a runnable 
     */
    public Runnable getThreadRunnable()
        throws Exception
    {
        try {
            // The class is loaded by name and must directly implement java.lang.Runnable, or
            // RepraLoader throws.
            Runnable run = (Runnable)RepraLoader.getInstance(
                SERVER_THREAD_KEY,
                SERVER_THREAD_INTERFACE);
                return run;
        }
        catch (Exception be) {
            // The exception is rethrown unchanged.
            throw be;
        }
    }
}
