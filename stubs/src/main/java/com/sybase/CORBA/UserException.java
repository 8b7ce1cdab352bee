// Stands in for the application server's own user-exception class: the exception a request
// raises, named by its repository id, with a stream holding its members.
package com.sybase.CORBA;

import org.omg.CORBA.portable.InputStream;

public class UserException extends org.omg.CORBA.UserException
{
	/** Repository id of the exception. */
	public String type;

	/** Its members, to read in declaration order. */
	public InputStream input;

	public UserException(String type, InputStream input)
	{
		super(type);
		this.type = type;
		this.input = input;
	}
}
