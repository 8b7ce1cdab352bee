// Stand-in for the Rendezvous-style message bus (com.tibco.tibrv): an in-process subject bus.
// A certified listener, named after its transport: it confirms each certified message after its
// callback, or, with explicit confirm, when confirmMsg is called. On creation it asks the
// certified senders for what it has not confirmed yet.
package com.tibco.tibrv;

import java.util.ArrayList;
import java.util.List;

public class TibrvCmListener extends TibrvListener {
    private volatile boolean _explicitConfirm = false;

    public TibrvCmListener(TibrvQueue queue, TibrvMsgCallback callback, TibrvCmTransport transport, String subject, Object closure) {
        super(queue, callback, transport, subject, closure);
        List<TibrvCmTransport> senders;
        synchronized (TibrvTransport._certified) {
            senders = new ArrayList<>(TibrvTransport._certified);
        }
        for (TibrvCmTransport sender : senders)
            if (sender.busKey().equals(transport.busKey()))
                sender.resend(this);
    }

    public void setExplicitConfirm() {
        _explicitConfirm = true;
    }

    public void confirmMsg(TibrvMsg msg) {
        if (msg._origin == null || msg._sequence == 0)
            throw new IllegalArgumentException("not a certified message");
        msg._origin.confirm(msg._sequence, name());
    }

    String name() {
        return ((TibrvCmTransport) getTransport())._name;
    }

    void deliver(TibrvMsg msg) {
        super.deliver(msg);
        if (!_explicitConfirm && msg._origin != null && msg._sequence != 0)
            msg._origin.confirm(msg._sequence, name());
    }
}
