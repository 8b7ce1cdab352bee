package com.sybase.connector.repra.rep;

/**
 * RepTransactionFormatterInterface.
 * 
 * Implemented by formatters that transform input from the replication server
 * into output on a per-transaction basis.
 * <p>
 * The input is an array of RepEvent objects and output is ANY Java Object
 * <p>
 */

public interface RepTransactionFormatter extends RepEventFormatter {
    /**
     * An array of RepEvent objects are passed to the formatter
     * for processing before output by the Adapter object.
     *
     * @return Object fit for output by the adapter thread
     * @see com.sybase.connector.repra.rep.RepEvent
     */

    public Object formatTransaction( RepEvent[] transactionEvents) throws RepraException;

}   // End of interface definition.
