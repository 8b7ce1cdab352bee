// Stand-in for the adapter SDK of the Rendezvous-style bus (com.tibco.sdk), on the in-process bus.
package com.tibco.sdk;

public class MNode {
    final String _name;
    final Object _value;

    public MNode(String name, Object value) {
        _name = name;
        _value = value;
    }
}
