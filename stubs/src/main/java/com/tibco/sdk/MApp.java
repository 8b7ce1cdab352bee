// Stand-in for the adapter SDK of the Rendezvous-style bus (com.tibco.sdk), on the in-process bus.
// start() opens the application's bus session (a certified transport named after the
// application, its queue and a dispatcher), then runs onInitialization and onTermination.
package com.tibco.sdk;

import com.tibco.sdk.metadata.MClassRegistry;
import com.tibco.tibrv.Tibrv;
import com.tibco.tibrv.TibrvCmTransport;
import com.tibco.tibrv.TibrvDispatcher;
import com.tibco.tibrv.TibrvQueue;
import com.tibco.tibrv.TibrvRvdTransport;

public abstract class MApp {
    private final MAppProperties _props;
    private final MClassRegistry _classRegistry = new MClassRegistry();
    private MComponentRegistry _registry;

    public MApp(MAppProperties props) {
        _props = props;
    }

    protected abstract void onInitialization() throws MException;

    protected abstract void onTermination() throws MException;

    public void start() throws MException {
        try {
            Tibrv.open(2);
            TibrvRvdTransport rvd = new TibrvRvdTransport(_props.arg("-service"), _props.arg("-network"), _props.arg("-daemon"));
            TibrvQueue queue = new TibrvQueue();
            _registry = new MComponentRegistry(new TibrvCmTransport(rvd, _props._name, false, null, false, null), queue);
            new TibrvDispatcher(queue);
        } catch (RuntimeException ex) {
            throw new MException("cannot open the bus session: " + ex.getMessage());
        }
        try {
            onInitialization();
        } finally {
            onTermination();
        }
    }

    public MComponentRegistry getComponentRegistry() {
        return _registry;
    }

    public MClassRegistry getClassRegistry() {
        return _classRegistry;
    }
}
