// Stand-in for the adapter SDK of the Rendezvous-style bus (com.tibco.sdk), on the in-process bus.
// A sendWithReply that failed, or got no reply in its time.
package com.tibco.sdk.events;

public class MExceptionEvent extends MEvent {
    MExceptionEvent(String reason) {
        super(reason);
    }
}
