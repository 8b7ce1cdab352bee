// Stand-in for the adapter SDK of the Rendezvous-style bus (com.tibco.sdk), on the in-process bus.
// A bus session of the application; named by the code, never used.
package com.tibco.sdk.events;

public class MRvSession {
}
