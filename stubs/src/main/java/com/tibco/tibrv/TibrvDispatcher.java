// Stand-in for the Rendezvous-style message bus (com.tibco.tibrv): an in-process subject bus.
// A daemon thread that dispatches a queue from its construction until the queue is destroyed
// or, with a timeout, until no message came for that long.
package com.tibco.tibrv;

public class TibrvDispatcher extends Thread {
    private final TibrvQueue _queue;
    private final double _timeout;
    private volatile boolean _destroyed = false;

    public TibrvDispatcher(TibrvQueue queue) {
        this(null, "TibrvDispatcher", queue, -1);
    }

    public TibrvDispatcher(ThreadGroup group, String name, TibrvQueue queue) {
        this(group, name, queue, -1);
    }

    /** timeout: seconds without a message after which the thread ends (-1: no limit). */
    public TibrvDispatcher(ThreadGroup group, String name, TibrvQueue queue, double timeout) {
        super(group, name);
        if (queue == null)
            throw new IllegalArgumentException("no queue");
        _queue = queue;
        _timeout = timeout;
        setDaemon(true);
        start();
    }

    public void run() {
        while (!_destroyed && _queue.isValid() && !isInterrupted()) {
            try {
                if (!_queue.timedDispatch(_timeout))
                    break;
            } catch (RuntimeException ex) {
                if (_queue.isValid() && !isInterrupted())
                    ex.printStackTrace();
            }
        }
    }

    /** Ends the thread: at once when it waits, else when the callback it runs returns. */
    public void destroy() {
        _destroyed = true;
        interrupt();
    }

    public boolean isValid() {
        return !_destroyed && isAlive() && _queue.isValid();
    }
}
