package com.sybase.connector.repra;

/**
 * This interface is an extended form of RepraClient by also extending
 * RepraCustomProps. It is used for capturing all default properties
 * passed from DataSource JNDI lookup. Most likely, custom properties are
 * defined in RepraCustomProps implementer.
 * 
 *  
 */
public interface RepraCustomClient extends RepraClient, RepraCustomProps {
}
