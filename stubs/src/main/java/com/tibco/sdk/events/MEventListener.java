// Stand-in for the adapter SDK of the Rendezvous-style bus (com.tibco.sdk), on the in-process bus.
package com.tibco.sdk.events;

public interface MEventListener {
    void onEvent(MEvent event);
}
