// Stand-in for the Rendezvous-style message bus (com.tibco.tibrv): an in-process subject bus.
// A queue holds the messages its listeners received until a thread dispatches them.
package com.tibco.tibrv;

import java.util.LinkedList;

public class TibrvQueue {
    private final LinkedList<Object[]> _events = new LinkedList<>();
    private boolean _valid = true;

    public TibrvQueue() {
        Tibrv.register(this);
    }

    /** Waits for the next message and runs its listener's callback. */
    public void dispatch() {
        timedDispatch(-1);
    }

    /** As dispatch, waiting at most timeout seconds (0: not at all, -1: no limit); false when none came. */
    public boolean timedDispatch(double timeout) {
        Object[] event;
        synchronized (this) {
            long end = System.currentTimeMillis() + (long) (timeout * 1000);
            while (_valid && _events.isEmpty()) {
                long wait = timeout >= 0 ? end - System.currentTimeMillis() : 0;
                if (timeout >= 0 && wait <= 0)
                    return false;
                try {
                    wait(wait);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    // Rendezvous reports dispatch failures as TibrvException, not
                    // IllegalStateException as here.
                    throw new IllegalStateException("dispatch interrupted");
                }
            }
            if (!_valid)
                throw new IllegalStateException("queue destroyed");
            event = _events.removeFirst();
        }
        ((TibrvListener) event[0]).deliver((TibrvMsg) event[1]);
        return true;
    }

    synchronized void post(TibrvListener listener, TibrvMsg msg) {
        if (!_valid)
            return;
        _events.add(new Object[] { listener, msg });
        notifyAll();
    }

    synchronized boolean isValid() {
        return _valid;
    }

    /** Ends the queue: its messages go, and a thread waiting in dispatch wakes and fails. */
    public synchronized void destroy() {
        _valid = false;
        _events.clear();
        notifyAll();
    }
}
