/*
 * An empty class whose only member is a no-argument constructor.
 */
package com.sybase.connector.ui.properties;

public class ProfilePropertyContainer
{

    public ProfilePropertyContainer()
    {
	super();
    }
}
