// Stand-in for the adapter SDK of the Rendezvous-style bus (com.tibco.sdk), on the in-process bus.
// An answer to a publisher's send; the receiver confirms it once it has handled it.
package com.tibco.sdk.events;

import com.tibco.sdk.MException;

public abstract class MEvent {
    private final String _what;
    private boolean _confirmed = false;

    MEvent(String what) {
        _what = what;
    }

    public synchronized void confirm() throws MException {
        if (_confirmed)
            throw new MException("event already confirmed: " + this);
        _confirmed = true;
    }

    public String toString() {
        return getClass().getSimpleName() + ": " + _what;
    }
}
