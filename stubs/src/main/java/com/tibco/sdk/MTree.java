// Stand-in for the adapter SDK of the Rendezvous-style bus (com.tibco.sdk), on the in-process bus.
// A tree is sent as a bus message holding one field per node.
package com.tibco.sdk;

import com.tibco.tibrv.TibrvMsg;

public class MTree extends TibrvMsg {
    private static final long serialVersionUID = 1L;

    private final String _name;

    public MTree(String name) {
        _name = name;
    }

    public void append(MNode node) {
        update(node._name, node._value);
    }

    public String toString() {
        return _name + super.toString();
    }
}
