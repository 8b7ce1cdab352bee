// Stand-in for the adapter SDK of the Rendezvous-style bus (com.tibco.sdk), on the in-process bus.
package com.tibco.sdk;

public class MException extends Exception {
    public MException(String message) {
        super(message);
    }
}
