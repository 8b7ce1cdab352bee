/*
 * Converts RepraServerThread references to and from CORBA streams and Any values, and builds
 * client stubs for them. read and unchecked_narrow wrap any non-null object reference in a
 * RepraServerThread_Stub without checking its type. narrow first asks the remote object whether it
 * supports either the IDL or the RMI repository id. type builds one interface TypeCode from id()
 * on first use and caches it, and insert and extract use it to tag and check Any contents.
 */
package com.sybase.connector.repra.jaguar;

import com.sybase.CORBA.ObjectRef;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Generated from IDL interface "RepraServerThread"
 */

public abstract class RepraServerThreadHelper
{
	/**
	 * Null until type() first runs; later calls reuse the same TypeCode.
	 */
	public static TypeCode _type;

	public static RepraServerThread read(InputStream _input) {
		return unchecked_narrow(_input.read_Object());
	}

	public static void write(OutputStream _output, RepraServerThread _object) {
		_output.write_Object((org.omg.CORBA.Object)_object);
	}

	public static RepraServerThread narrow(org.omg.CORBA.Object _object) {
		if (_object == null)
			return null;
		// Either repository id is accepted; an object matching neither gives null rather than an
		// exception.
		if (!_object._is_a ("IDL:com/sybase/connector/repra/jaguar/RepraServerThread:1.0")
			&& !_object._is_a ("RMI:com.sybase.connector.repra.jaguar.RepraServerThread:0000000000000000")) {
			return null;
		}
		// The cast requires an ObjectRef; any other kind of reference throws ClassCastException.
		return new RepraServerThread_Stub ((ObjectRef)_object);
	}

	public static RepraServerThread unchecked_narrow(org.omg.CORBA.Object _object) {
		if (_object == null)
			return null;
		return new RepraServerThread_Stub ((ObjectRef)_object);
	}

	public static String _idl() { return "com::sybase::connector::repra::jaguar::RepraServerThread"; }

	public static TypeCode type() {
		if (_type == null) {
			ORB orb = ORB.init();
			_type = orb.create_interface_tc(id(), "RepraServerThread");
		}
		return _type;
	}

	public static void insert(Any any, RepraServerThread value) {
		OutputStream output = any.create_output_stream();
		write(output, value);
		any.read_value(output.create_input_stream(), type());
	}

	/**
	 * An Any tagged with a different TypeCode, for example the home interface's, is refused with
	 * BAD_OPERATION.
	 */
	public static RepraServerThread extract(Any any) {
		if (!any.type().equal(type()))
			throw new BAD_OPERATION();
		return read(any.create_input_stream());
	}

	public static String id() {
		return "IDL:com/sybase/connector/repra/jaguar/RepraServerThread:1.0";
	}
}
