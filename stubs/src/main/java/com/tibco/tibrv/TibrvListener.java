// Stand-in for the Rendezvous-style message bus (com.tibco.tibrv): an in-process subject bus.
// A listener takes the messages of its subject ("*" matches one element, ">" the rest) into
// its queue; the callback runs when the queue is dispatched.
package com.tibco.tibrv;

public class TibrvListener {
    final TibrvQueue _queue;
    final String _subject;
    private final TibrvMsgCallback _callback;
    private final TibrvTransport _transport;
    private volatile boolean _valid = true;

    /**
     * The closure is not kept; in Rendezvous the listener keeps it and returns it from getClosure.
     */
    public TibrvListener(TibrvQueue queue, TibrvMsgCallback callback, TibrvTransport transport, String subject, Object closure) {
        if (queue == null || callback == null || transport == null || subject == null || subject.equals(""))
            throw new IllegalArgumentException("queue, callback, transport and subject are required");
        if (!queue.isValid() || !transport.isValid())
            throw new IllegalStateException("queue or transport closed");
        _queue = queue;
        _callback = callback;
        _transport = transport;
        _subject = subject;
        TibrvTransport.add(this);
    }

    public TibrvTransport getTransport() {
        return _transport;
    }

    public void destroy() {
        _valid = false;
        TibrvTransport.remove(this);
    }

    void deliver(TibrvMsg msg) {
        if (_valid)
            _callback.onMsg(this, msg);
    }

    static boolean matches(String pattern, String subject) {
        String[] p = pattern.split("\\.");
        String[] s = subject.split("\\.");
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals(">"))
                return s.length > i;
            if (i >= s.length || !p[i].equals("*") && !p[i].equals(s[i]))
                return false;
        }
        return p.length == s.length;
    }
}
