// Stand-in for the Rendezvous-style message bus (com.tibco.tibrv): an in-process subject bus.
// The environment: open() starts it, close() ends it with every transport, listener and queue.
package com.tibco.tibrv;

import java.util.ArrayList;
import java.util.List;

public class Tibrv {
    private static boolean _open = false;
    private static int _generation = 0;
    private static TibrvQueue _defaultQueue;
    private static final List<TibrvQueue> _queues = new ArrayList<>();

    /** Opens the environment; opening an open environment changes nothing. */
    public static synchronized void open(int implementation) {
        // The implementation argument is ignored; in Rendezvous it chooses which library
        // implementation is opened.
        if (_open)
            return;
        _open = true;
        _generation++;
        _defaultQueue = new TibrvQueue();
    }

    /** Closes the whole environment: transports stop, listeners go, queues wake and end. */
    public static synchronized void close() {
        if (!_open)
            return;
        _open = false;
        for (TibrvQueue queue : _queues)
            queue.destroy();
        _queues.clear();
        _defaultQueue = null;
        TibrvTransport.clearAll();
    }

    public static synchronized TibrvQueue defaultQueue() {
        generation();
        return _defaultQueue;
    }

    /** The current environment's number; objects made under an earlier one are dead. */
    static synchronized int generation() {
        if (!_open)
            throw new IllegalStateException("Tibrv is not open");
        return _generation;
    }

    static synchronized boolean isCurrent(int generation) {
        return _open && generation == _generation;
    }

    static synchronized void register(TibrvQueue queue) {
        generation();
        _queues.add(queue);
    }
}
