package com.sybase.connector.repra.jaguar;

import java.util.Vector;

/**
 *  This class provides a thread-safe queue for storing pending
 *  threads waiting to do requested work.
 *  
 *  The job of the enqueueAndRun() static method is to actually take
 *  care of the work of setting up threads.
 *  
 *  When a thread handler is available, work is queued and the
 *  handler is kicked to run it; otherwise the thread is simply
 *  started.
 */
public  class RepraThreadQueue
{
    private static Vector _threadQ = new Vector();
    
    /**
     * Stays null when the factory fails, which makes enqueueAndRun start threads directly.
     */
    private static Runnable _threadHandler;
    
    static {
        try {
            RepraFactory factory = 
                RepraFactory.newInstance();
            _threadHandler = factory.getThreadRunnable();
        }
        catch (Throwable ee) {
            ee.printStackTrace();
        }
        
        if (_threadHandler == null) {
            
        }
    }
    
    // return option - will return null if nothing left
    // depends on thread-safeness of IndexOutofBounds Exception
    // during remove - another thread beats us to the remove
    public static Thread dequeue()
    {
        try {
             // Vector.remove is synchronized, so concurrent dequeues never get the same thread; an
             // empty queue throws and this returns null.
             return (Thread) _threadQ.remove(0);
        }
        catch (IndexOutOfBoundsException ex) {
            return null;
        }
    }
    
    
    /**
     * This method is responsible for taking a thread, putting it
     * on the desired work queue, and running it, all in a manner that
     * is specific to the Jaguar platform.
     * 
     * @param tt
     * @throws Exception
     */
    public static void enqueueAndRun(Thread tt)
        throws Exception 
    {        
        if (_threadHandler == null) {
            // With no handler, the thread runs as an ordinary Java thread.
            tt.start();
        }
        else {
            // Enqueue comes before run, so the bean started by the handler finds this entry unless
            // another bean takes it first.
            _threadQ.add(tt);
            _threadHandler.run();
        }
    
    }
}
