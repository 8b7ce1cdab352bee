// Stand-in for the Rendezvous-style message bus (com.tibco.tibrv): an in-process subject bus.
// The daemon is this JVM: a daemon address naming another host cannot be reached.
package com.tibco.tibrv;

public class TibrvRvdTransport extends TibrvTransport {
    private final String _busKey;

    /** service default "7500"; daemon "tcp:port" or "tcp:host:port" with a loopback host */
    public TibrvRvdTransport(String service, String network, String daemon) {
        super();
        if (daemon != null && !daemon.equals("")) {
            String[] parts = daemon.split(":");
            boolean local = parts[0].equals("tcp") && (parts.length == 2
                || parts.length == 3 && (parts[1].equals("localhost") || parts[1].startsWith("127.")));
            // Daemons on other hosts are refused here, while Rendezvous itself can reach a remote
            // daemon.
            if (!local || !parts[parts.length - 1].matches("\\d{1,5}"))
                throw new IllegalArgumentException("daemon " + daemon + " cannot be reached; the bus runs in this JVM");
        }
        _busKey = (service == null || service.equals("") ? "7500" : service) + "/" + (network == null ? "" : network);
    }

    public void send(TibrvMsg msg) {
        publish(msg);
    }

    String busKey() {
        return _busKey;
    }
}
