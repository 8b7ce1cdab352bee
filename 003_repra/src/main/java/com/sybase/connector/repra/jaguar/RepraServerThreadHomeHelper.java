/*
 * Converts RepraServerThreadHome references to and from CORBA streams and Any values, following
 * the same pattern as RepraServerThreadHelper. read and unchecked_narrow wrap any non-null
 * reference in a RepraServerThreadHome_Stub unchecked. narrow first checks the IDL and RMI
 * repository ids. type caches one TypeCode built from id(), which insert and extract share.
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
 *	Generated from IDL interface "RepraServerThreadHome"
 */

public abstract class RepraServerThreadHomeHelper
{
	/**
	 * Null until type() first runs; later calls reuse the same TypeCode.
	 */
	public static TypeCode _type;

	public static RepraServerThreadHome read(InputStream _input) {
		return unchecked_narrow(_input.read_Object());
	}

	public static void write(OutputStream _output, RepraServerThreadHome _object) {
		_output.write_Object((org.omg.CORBA.Object)_object);
	}

	public static RepraServerThreadHome narrow(org.omg.CORBA.Object _object) {
		if (_object == null)
			return null;
		// A reference supporting neither repository id gives null, not an exception.
		if (!_object._is_a ("IDL:com/sybase/connector/repra/jaguar/RepraServerThreadHome:1.0")
			&& !_object._is_a ("RMI:com.sybase.connector.repra.jaguar.RepraServerThreadHome:0000000000000000")) {
			return null;
		}
		// The cast requires an ObjectRef; any other reference type throws ClassCastException.
		return new RepraServerThreadHome_Stub ((ObjectRef)_object);
	}

	public static RepraServerThreadHome unchecked_narrow(org.omg.CORBA.Object _object) {
		if (_object == null)
			return null;
		return new RepraServerThreadHome_Stub ((ObjectRef)_object);
	}

	public static String _idl() { return "com::sybase::connector::repra::jaguar::RepraServerThreadHome"; }

	public static TypeCode type() {
		if (_type == null) {
			ORB orb = ORB.init();
			_type = orb.create_interface_tc(id(), "RepraServerThreadHome");
		}
		return _type;
	}

	public static void insert(Any any, RepraServerThreadHome value) {
		OutputStream output = any.create_output_stream();
		write(output, value);
		any.read_value(output.create_input_stream(), type());
	}

	/**
	 * An Any whose TypeCode differs from this interface's, for example one holding a
	 * RepraServerThread, is refused with BAD_OPERATION.
	 */
	public static RepraServerThreadHome extract(Any any) {
		if (!any.type().equal(type()))
			throw new BAD_OPERATION();
		return read(any.create_input_stream());
	}

	public static String id() {
		return "IDL:com/sybase/connector/repra/jaguar/RepraServerThreadHome:1.0";
	}
}
