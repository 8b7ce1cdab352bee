// Stands in for the application server's own management view of one config property.
package com.sybase.jaguar.management.j2ee;

public class EnvironmentProperty
{
	private final String _name;
	private final String _value;

	public EnvironmentProperty(String name, String value)
	{
		_name = name;
		_value = value;
	}

	public String getName()
	{
		return _name;
	}

	public String getValue()
	{
		return _value;
	}
}
