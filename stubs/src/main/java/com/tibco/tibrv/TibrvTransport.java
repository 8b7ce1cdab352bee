// Stand-in for the Rendezvous-style message bus (com.tibco.tibrv): an in-process subject bus.
// Transports of the same service and network share one bus in this JVM; the listeners of
// every bus are kept here.
package com.tibco.tibrv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TibrvTransport {
    private static final Map<String, List<TibrvListener>> _buses = new HashMap<>();
    static final List<TibrvCmTransport> _certified = new ArrayList<>();

    private final int _generation;
    private volatile boolean _destroyed = false;

    TibrvTransport() {
        _generation = Tibrv.generation();
    }

    public abstract void send(TibrvMsg msg);

    /** service and network of the bus the transport is on */
    abstract String busKey();

    boolean isValid() {
        return !_destroyed && Tibrv.isCurrent(_generation);
    }

    /** Ends the transport: later sends are refused, and the listeners that use it go. */
    public void destroy() {
        _destroyed = true;
        for (TibrvListener listener : listeners(busKey()))
            if (listener.getTransport() == this)
                listener.destroy();
    }

    /** Refuses msg on a closed transport or without a send subject. */
    void checkSend(TibrvMsg msg) {
        // Rendezvous reports send failures as TibrvException; this stub throws unchecked
        // exceptions instead.
        if (!isValid())
            throw new IllegalStateException("transport closed");
        if (msg._sendSubject == null || msg._sendSubject.equals(""))
            throw new IllegalArgumentException("message has no send subject");
    }

    /** Queues a copy of msg for each listener on the bus whose subject matches its send subject. */
    void publish(TibrvMsg msg) {
        checkSend(msg);
        for (TibrvListener listener : listeners(busKey()))
            if (TibrvListener.matches(listener._subject, msg._sendSubject))
                listener._queue.post(listener, msg.copy());
    }

    static List<TibrvListener> listeners(String busKey) {
        synchronized (_buses) {
            return new ArrayList<>(_buses.getOrDefault(busKey, new ArrayList<>()));
        }
    }

    static void add(TibrvListener listener) {
        synchronized (_buses) {
            _buses.computeIfAbsent(listener.getTransport().busKey(), k -> new ArrayList<>()).add(listener);
        }
    }

    static void remove(TibrvListener listener) {
        synchronized (_buses) {
            List<TibrvListener> list = _buses.get(listener.getTransport().busKey());
            if (list != null)
                list.remove(listener);
        }
    }

    static void clearAll() {
        synchronized (_buses) {
            _buses.clear();
            _certified.clear();
        }
    }
}
