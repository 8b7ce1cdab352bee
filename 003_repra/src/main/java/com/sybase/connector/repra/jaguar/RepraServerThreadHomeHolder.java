/*
 * Streamable holder for a single RepraServerThreadHome reference, used for CORBA out and inout
 * parameters; each method delegates to RepraServerThreadHomeHelper, so it shares that helper's
 * TypeCode and stub conversion.
 */
package com.sybase.connector.repra.jaguar;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *	Generated from IDL interface "RepraServerThreadHome"
 */

public final class RepraServerThreadHomeHolder implements Streamable {

	public RepraServerThreadHome value;

	public RepraServerThreadHomeHolder() {
	}

	public RepraServerThreadHomeHolder(RepraServerThreadHome _value) {
		this.value = _value;
	}

	public TypeCode _type() {
		return RepraServerThreadHomeHelper.type();
	}

	public void _read(InputStream _input) {
		// Sets value to an unchecked home stub, or null when the stream holds a null reference.
		value = RepraServerThreadHomeHelper.read(_input);
	}

	public void _write(OutputStream _output) {
		RepraServerThreadHomeHelper.write(_output,value);
	}
}
