package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;

/**
 * RepEventFormatter defines the formatting interface to a
 * RepraProcessor.
 */
public interface RepEventFormatter {

    /**
     * Tells if this formatter requires ASE metadata at referenced column
     * level. That is does it require descriptions of column names, types.
     * 
     * @return True if it requires RSSD metadata.
     */
    public boolean requiresMetaData();

    /**
     * Tells if this formatter requires event parse at referenced column
     * level. That is does it reference columns or does it need positions
     * of those columns.
     * 
     * @return True if it requires event parse.
     */
    public boolean requiresParse();

    /**
     * Performs the formatting of the RepEvent contents.
     * 
     * @param e
     *            RepEvent to format
     * @return Formatted version of the event
     */
    public Object format(RepEvent e) throws RepraException;

    /**
     * Allows a formatter to display warning and/or error messages that
     * are generated during the formatting process.
     */
    public void setLogger(RaLogger log);

}
