package com.sybase.connector.repra.rep;

import java.io.Serializable;

/** Provide a tuple
 */
class Tuple implements Serializable {

	protected String _name = null;
	protected String _after = null;
	protected String _before = null;
	protected RepColumn _column = null;

	/**
	 * Create a tuple.
	 * 
	 * @param name The name of the tuple.
	 */
	protected Tuple (String name) {
		_name = name;
	}

	/**
	 * Get the literal of the tuple.
	 * 
	 * @param vType The value type; 2 selects the after image.
	 * @return The after literal for type 2, otherwise the before literal.
	 */
	protected String getLiteral (int vType) {
		// Type 2 selects the after image; every other type gives the before image.
		if (vType == 2) {
			return _after;
		} else {
			return _before;
		}
	}
}
