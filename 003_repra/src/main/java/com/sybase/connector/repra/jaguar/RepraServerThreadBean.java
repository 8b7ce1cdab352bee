package com.sybase.connector.repra.jaguar;

import com.sybase.connector.repra.logging.RaLogger;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class RepraServerThreadBean
    implements SessionBean
{

    /**
     * The logger is shared by all bean instances and is created lazily by the first ejbCreate.
     */
    private static RaLogger _log = null;  
    SessionContext _context;
    
    public void setSessionContext(SessionContext context)
        throws EJBException
    {
        this._context = context;
    }
    
    public void ejbCreate()
        throws EJBException, CreateException
    {        
        if (_log == null) {
            _log = new RaLogger(0);
        }
    }
    
    public void ejbActivate()
        throws EJBException
    {
            
    }
    
    public void ejbPassivate()
        throws EJBException
    {
            
    }
    
    public void ejbRemove()
        throws EJBException
    {
   	}

    
    /**
     * Extract a Thread from the queue and run it...
     * If no thread was available, log it.
     */
    public void run()
        throws EJBException
    {
        // One call takes at most one queued thread and runs it on the calling container thread,
        // not as a new Java thread.
        Thread tt = RepraThreadQueue.dequeue();
        if (tt != null) {
            tt.run();
        }
        // Log this next time threads just seem to enqueue, but
        // never get run.
        else {
            // An empty queue is normal when another bean already took the entry; it is only logged
            // at debug level.
            _log.debug("RepraServerThreadBean.run.m1");
        }
    }
    
}
