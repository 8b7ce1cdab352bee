/*
 * Holds one column's name, number, type, length, replication flag and status bits, together with
 * its replicate name and number, and prints them for diagnostics.
 */
package com.sybase.connector.repra.rep;

import java.io.Serializable;

//------------------------------------------------------------------------
// A RepColumn represents a column involved in a replication event.
//------------------------------------------------------------------------
class RepColumn implements Serializable {

    protected String _colname = null; 
    protected String _repcolname = null;
    protected int _colnum = -1;
    protected int _repcolnum = -1;
    protected int _coltype = -1;
    protected boolean _replicated = true;
    protected int _length = -1;
    /**
     * Bit set tested against the single-bit masks below.
     */
    protected int _status = 0;

    protected static final int IDENTITY               = 1; 
    protected static final int RS_ADDRESS             = 4; 
    protected static final int REPLICATE_IF_CHANGED   = 8;
    protected static final int REPLICATE_ALLOWS_NULLS = 16;
    
    protected RepColumn(
                String name, int colNum, int colType, 
                int length, int replicated, int status, int repColNum,
                String repName) {

        _colname = name;
        _repcolname = repName;
        _colnum = colNum;
        _repcolnum = repColNum;
        _coltype = colType;
        _length = length;
        // Only the value 1 marks the column replicated; 0, 2 or any other value gives false.
        _replicated = replicated == 1;
        _status = status;
    }

    public String toString() {
        // Status prints in hex, so 24 shows as 0x18, which is REPLICATE_IF_CHANGED plus
        // REPLICATE_ALLOWS_NULLS.
        return "    Column name: " + _colname 
               + ", repname: " + _repcolname
               + ", colnum: " + _colnum
               + ", coltype: " + _coltype
               + ", length: " + _length
               + ", status: 0x" + Integer.toHexString(_status);
    }

}
