// Stand-in for the Rendezvous-style message bus (com.tibco.tibrv): an in-process subject bus.
package com.tibco.tibrv;

public interface TibrvMsgCallback {
    void onMsg(TibrvListener listener, TibrvMsg msg);
}
