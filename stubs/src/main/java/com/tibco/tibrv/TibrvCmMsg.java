// Stand-in for the Rendezvous-style message bus (com.tibco.tibrv): an in-process subject bus.
package com.tibco.tibrv;

public class TibrvCmMsg {
    /** The number a certified transport gave the message when sending it; 0 if none did. */
    public static long getSequence(TibrvMsg msg) {
        return msg._sequence;
    }
}
