// Stand-in for the adapter SDK of the Rendezvous-style bus (com.tibco.sdk), on the in-process bus.
// Of the application's properties the in-process bus needs its name (the certified name of its
// publishers) and its arguments (-service, -network, -daemon of its bus session).
package com.tibco.sdk;

public class MAppProperties {
    final String _name;
    final String[] _args;

    public MAppProperties(String name, String version, String info, String configURL, String repoURL, String[] args) {
        _name = name;
        _args = args == null ? new String[0] : args;
    }

    String arg(String option) {
        for (int i = 0; i + 1 < _args.length; i++)
            if (_args[i].equals(option))
                return _args[i + 1];
        return null;
    }
}
