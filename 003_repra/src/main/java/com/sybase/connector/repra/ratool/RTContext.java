/*
 * Concrete context that lazily builds one RaClientUtil from the inherited host, port, user,
 * password and verbose settings.
 */
package com.sybase.connector.repra.ratool;

import com.sybase.connector.repra.util.RaClientUtil;

/**
 * Defines the context for a command, holding the RA client.
 */

public class RTContext extends BaseRTContext {
    private boolean _initialized = false;
    private RaClientUtil _raClient = null;

    public RTContext()
    {
    }

    public boolean isInitialized()
    {
        return _initialized;
    }

    public void initialize()
    {
        // The client captures the settings as they are now, so setters called afterwards take
        // effect only if initialize runs again.
        _raClient = new RaClientUtil
                (_hostName, _port, _userName, _password, _verbose);
        _initialized = true;
    }

    public RaClientUtil getRaClient()
    {
        if (!_initialized) {
            initialize();
        }
        if (_raClient == null) {
            _raClient = new RaClientUtil
                    (_hostName, _port, _userName, _password, _verbose);
        }
        return _raClient;
    }
}
