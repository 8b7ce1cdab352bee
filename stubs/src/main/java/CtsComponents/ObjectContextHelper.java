// Stands in for the application server's own helper of its ObjectContext interface.
package CtsComponents;

import org.omg.CORBA.portable.InputStream;

public abstract class ObjectContextHelper
{
	/** Reads an object context reference from a request. */
	public static org.omg.CORBA.Object read(InputStream input)
	{
		return input.read_Object();
	}
}
