// Stand-in for the adapter SDK of the Rendezvous-style bus (com.tibco.sdk), on the in-process bus.
// The reply to a sendWithReply.
package com.tibco.sdk.events;

import com.tibco.tibrv.TibrvMsg;

public class MDataEvent extends MEvent {
    MDataEvent(TibrvMsg reply) {
        super("reply " + reply);
    }
}
