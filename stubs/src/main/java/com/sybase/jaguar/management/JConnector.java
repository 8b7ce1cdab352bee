// Stands in for the application server's own management view of an installed connector (see
// JRepository for where it is read from).
package com.sybase.jaguar.management;

import java.util.Enumeration;
import java.util.Vector;

public class JConnector
{
	final String _name;
	private final Vector _factories;

	JConnector(String name, Vector factories)
	{
		_name = name;
		_factories = factories;
	}

	/** The connector's managed connection factories (JManagedConnectionFactory). */
	public Enumeration getManagedConnectionFactories()
	{
		return _factories.elements();
	}
}
