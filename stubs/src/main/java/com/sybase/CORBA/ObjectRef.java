// Stands in for the application server's own object reference class. This stand-in has no IIOP:
// a reference names an object served in this same JVM (its servant), and a request on the
// reference is a call on that servant (see _Request).
package com.sybase.CORBA;

import org.omg.CORBA.portable.ObjectImpl;

public class ObjectRef extends ObjectImpl
{
	private String _id;

	/** The object that requests on this reference go to; null for an unbound proxy. */
	protected Object _servant;

	protected ObjectRef()
	{
	}

	/** A reference to an object this JVM serves, as a server hands it to its clients. */
	public ObjectRef(Object servant)
	{
		_servant = servant;
	}

	/** A proxy of repository id id for the object ref refers to. */
	protected ObjectRef(String id, ObjectRef ref)
	{
		_id = id;
		_servant = ref._servant;
	}

	/** A request for operation on the object this reference names (used by generated proxies). */
	protected _Request __request(String operation)
	{
		return new _Request(this, operation);
	}

	public String[] _ids()
	{
		return _id == null ? new String[0] : new String[] { _id };
	}

	/**
	 * True when the servant implements the Java type that the repository id names, in its IDL
	 * form (IDL:a/b/C:1.0) or its RMI form (RMI:a.b.C:hash).
	 */
	public boolean _is_a(String id)
	{
		if (_servant == null || id.indexOf(':') == id.lastIndexOf(':'))
			return false;
		String name = id.substring(id.indexOf(':') + 1, id.lastIndexOf(':'));
		if (id.startsWith("IDL:"))
			name = name.replace('/', '.');
		try {
			return Class.forName(name, false, _servant.getClass().getClassLoader()).isInstance(_servant);
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	// Two references are equal when they name the same servant.
	public boolean equals(Object o)
	{
		return o instanceof ObjectRef && ((ObjectRef)o)._servant == _servant;
	}

	public int hashCode()
	{
		return System.identityHashCode(_servant);
	}

	public String toString()
	{
		return "ObjectRef[" + (_servant == null ? "unbound" : _servant.getClass().getName() + "@" + Integer.toHexString(hashCode())) + "]";
	}
}
