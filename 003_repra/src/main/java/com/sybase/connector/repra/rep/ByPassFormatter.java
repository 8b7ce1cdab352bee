/*
 * Implements RepTransactionFormatter as a pass-through. format returns the given RepEvent
 * unchanged, and formatTransaction returns the same array, so the caller gets back exactly what it
 * passed in. Both flags still report that metadata and parsing are required. The logger is stored
 * by setLogger, but neither format method writes to it.
 */
package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;

public class ByPassFormatter implements RepTransactionFormatter {

	private RaLogger _log;

	/* (non-Javadoc)
	 * @see com.sybase.connector.repra.rep.RepTransactionFormatter#setLogger(com.sybase.connector.repra.logging.RaLogger)
	 */
	public void setLogger(RaLogger log) {
		_log = log;		
	}

	/* (non-Javadoc)
	 * @see com.sybase.connector.repra.rep.RepTransactionFormatter#format(com.sybase.connector.repra.rep.RepEvent)
	 */
	public Object format(RepEvent rse) throws RepraException {
		return rse;
	}

	/* (non-Javadoc)
	 * @see com.sybase.connector.repra.rep.RepTransactionFormatter#formatTransaction(com.sybase.connector.repra.rep.RepEvent[])
	 */
	public Object formatTransaction(RepEvent[] reps) throws RepraException {
		return reps;
	}

	/* (non-Javadoc)
	 * @see com.sybase.connector.repra.rep.RepTransactionFormatter#requiresMetaData()
	 */
	public boolean requiresMetaData() {
		return true;
	}

	/**
	 * @see com.sybase.connector.repra.rep.RepTransactionFormatter#requiresParse()
	 */
	public boolean requiresParse() {
		return true;
	}

}
