// Stands in for the application server's own management view of a connector's managed
// connection factory (see JRepository for where it is read from).
package com.sybase.jaguar.management;

import java.util.Vector;

public class JManagedConnectionFactory
{
	private final String _name;
	private final String _userName;
	private final String _password;
	private final Vector _config;

	JManagedConnectionFactory(String name, String userName, String password, Vector config)
	{
		_name = name;
		_userName = userName;
		_password = password;
		_config = config;
	}

	public String getName()
	{
		return _name;
	}

	public String getUserName()
	{
		return _userName;
	}

	public String getPassword()
	{
		return _password;
	}

	/** The factory's config properties (j2ee.EnvironmentProperty), in repository order. */
	public Vector getConfigProperties()
	{
		return _config;
	}
}
