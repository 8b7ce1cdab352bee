// Stands in for the application server's own ORB class: only the server's system identity.
package com.sybase.CORBA;

/**
 * The identity the server's own components log in with: the system properties
 * appserver.systemUser and appserver.systemPassword when set, else the account running this JVM
 * with an empty password.
 */
public class ORB
{
	public static String getSystemUser()
	{
		return System.getProperty("appserver.systemUser", System.getProperty("user.name"));
	}

	public static String getSystemPassword()
	{
		return System.getProperty("appserver.systemPassword", "");
	}
}
