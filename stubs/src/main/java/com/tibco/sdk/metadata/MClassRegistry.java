// Stand-in for the adapter SDK of the Rendezvous-style bus (com.tibco.sdk), on the in-process bus.
// The class descriptions of the application's messages; the in-process bus needs none.
package com.tibco.sdk.metadata;

public class MClassRegistry {
}
