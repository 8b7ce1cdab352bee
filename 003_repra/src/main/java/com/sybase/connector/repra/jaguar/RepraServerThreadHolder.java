/*
 * Streamable holder for a single RepraServerThread reference, used for CORBA out and inout
 * parameters; every method delegates to RepraServerThreadHelper for its TypeCode and stream
 * conversion.
 */
package com.sybase.connector.repra.jaguar;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *	Generated from IDL interface "RepraServerThread"
 */

public final class RepraServerThreadHolder implements Streamable {

	public RepraServerThread value;

	public RepraServerThreadHolder() {
	}

	public RepraServerThreadHolder(RepraServerThread _value) {
		this.value = _value;
	}

	public TypeCode _type() {
		return RepraServerThreadHelper.type();
	}

	public void _read(InputStream _input) {
		// Replaces value with an unchecked stub, or with null when the stream carries a null
		// reference.
		value = RepraServerThreadHelper.read(_input);
	}

	public void _write(OutputStream _output) {
		RepraServerThreadHelper.write(_output,value);
	}
}
