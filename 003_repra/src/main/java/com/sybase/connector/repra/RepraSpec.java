package com.sybase.connector.repra;

import java.util.Properties;

import javax.resource.cci.ConnectionSpec;

public interface RepraSpec extends ConnectionSpec {

    /**
     * Gives this connection spec as Properties.
     */
    public Properties toProperties();

}
