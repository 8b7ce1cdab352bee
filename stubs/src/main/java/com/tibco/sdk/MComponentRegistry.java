// Stand-in for the adapter SDK of the Rendezvous-style bus (com.tibco.sdk), on the in-process bus.
// Publishers by name, each publishing certified through the application's bus session.
package com.tibco.sdk;

import com.tibco.sdk.events.MPublisher;
import com.tibco.tibrv.TibrvCmTransport;
import com.tibco.tibrv.TibrvQueue;

import java.util.HashMap;
import java.util.Map;

public class MComponentRegistry {
    private final TibrvCmTransport _transport;
    private final TibrvQueue _queue;
    private final Map<String, MPublisher> _publishers = new HashMap<>();

    MComponentRegistry(TibrvCmTransport transport, TibrvQueue queue) {
        _transport = transport;
        _queue = queue;
    }

    public synchronized MPublisher getPublisher(String name) throws MException {
        if (name == null || name.trim().equals(""))
            throw new MException("no publisher name");
        return _publishers.computeIfAbsent(name, n -> new MPublisher(n, _transport, _queue));
    }

    /** A subscriber is known by its certified listener name, which is returned. */
    public Object getSubscriber(String name) throws MException {
        if (name == null || name.trim().equals(""))
            throw new MException("no subscriber name");
        // The SDK returns an MSubscriber here, not the name.
        return name;
    }
}
