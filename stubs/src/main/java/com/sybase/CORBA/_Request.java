// Stands in for the application server's own request class. This stand-in has no IIOP: the
// request is carried out in this JVM on the servant of its target reference.
package com.sybase.CORBA;

import java.lang.reflect.InvocationTargetException;

import javax.ejb.CreateException;
import javax.ejb.DuplicateKeyException;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InputStream;

/**
 * One operation, without arguments (the generated stubs send none), on a reference.
 */
public class _Request
{
	private final ObjectRef _target;
	private final String _operation;
	private Reply _reply;

	public _Request(ObjectRef target, String operation)
	{
		_target = target;
		_operation = operation;
	}

	/**
	 * Calls the servant's public method of the operation's name; its result becomes the reply.
	 * A checked exception of the servant comes back as a UserException (a CreateException under
	 * the id the stubs decode, with DUPLICATE_KEY for a DuplicateKeyException), any other failure
	 * as a system exception carrying it as its cause.
	 */
	public void invoke()
		throws UserException
	{
		Object servant = _target._servant;
		if (servant == null)
			throw new OBJECT_NOT_EXIST(_operation);
		Object result;
		try {
			result = servant.getClass().getMethod(_operation).invoke(servant);
		} catch (NoSuchMethodException e) {
			throw new BAD_OPERATION(_operation);
		} catch (IllegalAccessException e) {
			throw new NO_PERMISSION(_operation);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof SystemException)
				throw (SystemException)t;
			if (t instanceof Exception && !(t instanceof RuntimeException) && !(t instanceof java.rmi.RemoteException)) {
				if (t instanceof CreateException)
					throw new UserException("IDL:CtsComponents/CreateException:1.0",
						new Reply(t instanceof DuplicateKeyException ? "DUPLICATE_KEY" : String.valueOf(t.getMessage())));
				throw new UserException("IDL:" + t.getClass().getName().replace('.', '/') + ":1.0", new Reply(String.valueOf(t.getMessage())));
			}
			UNKNOWN u = new UNKNOWN(t.toString());
			u.initCause(t);
			throw u;
		}
		_reply = new Reply(result);
	}

	public InputStream getInputStream()
	{
		if (_reply == null)
			throw new BAD_INV_ORDER("no reply for " + _operation);
		return _reply;
	}

	public void close()
	{
		_reply = null;
	}

	/**
	 * A reply in this JVM: its values are read back in the order they were put, each read_
	 * method taking the next one. An object that is no reference is read as a reference to it.
	 */
	static class Reply extends InputStream
	{
		private final Object[] _values;
		private int _next;

		Reply(Object... values)
		{
			_values = values;
		}

		private Object next()
		{
			if (_next >= _values.length)
				throw new MARSHAL("read past the end of the reply");
			return _values[_next++];
		}

		public org.omg.CORBA.Object read_Object()
		{
			Object v = next();
			return v == null || v instanceof org.omg.CORBA.Object ? (org.omg.CORBA.Object)v : new ObjectRef(v);
		}

		public boolean read_boolean() { return (Boolean)next(); }
		public char read_char() { return (Character)next(); }
		public char read_wchar() { return (Character)next(); }
		public byte read_octet() { return (Byte)next(); }
		public short read_short() { return (Short)next(); }
		public short read_ushort() { return (Short)next(); }
		public int read_long() { return (Integer)next(); }
		public int read_ulong() { return (Integer)next(); }
		public long read_longlong() { return (Long)next(); }
		public long read_ulonglong() { return (Long)next(); }
		public float read_float() { return (Float)next(); }
		public double read_double() { return (Double)next(); }
		public String read_string() { return (String)next(); }
		public String read_wstring() { return (String)next(); }
		public TypeCode read_TypeCode() { return (TypeCode)next(); }
		public Any read_any() { return (Any)next(); }
		public void read_boolean_array(boolean[] v, int off, int len) { System.arraycopy(next(), 0, v, off, len); }
		public void read_char_array(char[] v, int off, int len) { System.arraycopy(next(), 0, v, off, len); }
		public void read_wchar_array(char[] v, int off, int len) { System.arraycopy(next(), 0, v, off, len); }
		public void read_octet_array(byte[] v, int off, int len) { System.arraycopy(next(), 0, v, off, len); }
		public void read_short_array(short[] v, int off, int len) { System.arraycopy(next(), 0, v, off, len); }
		public void read_ushort_array(short[] v, int off, int len) { System.arraycopy(next(), 0, v, off, len); }
		public void read_long_array(int[] v, int off, int len) { System.arraycopy(next(), 0, v, off, len); }
		public void read_ulong_array(int[] v, int off, int len) { System.arraycopy(next(), 0, v, off, len); }
		public void read_longlong_array(long[] v, int off, int len) { System.arraycopy(next(), 0, v, off, len); }
		public void read_ulonglong_array(long[] v, int off, int len) { System.arraycopy(next(), 0, v, off, len); }
		public void read_float_array(float[] v, int off, int len) { System.arraycopy(next(), 0, v, off, len); }
		public void read_double_array(double[] v, int off, int len) { System.arraycopy(next(), 0, v, off, len); }
	}
}
