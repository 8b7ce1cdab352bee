package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.RepraDataTypes;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class RepValue implements Serializable {

    // identify metadata as some collection of the following

    public static final int NAME   = 1;
    /**
     * Bit flags that may be combined, e.g. AFTER | BEFORE = 6 sets both values in finishContent.
     */
    public static final int AFTER  = 2;
    public static final int BEFORE = 4;
    public static final int META   = 8;

    // This object has or has not been initialised with metadata

    private boolean _meta = false;
    /**
     * Tuples in the order they were added, with _idx holding the same tuples keyed by column name.
     */
    private Vector _data = new Vector();
    private Hashtable _idx = new Hashtable();

    protected RepValue() {
    }
    
    public static String typeString(int typeCode) {
        // Returns null for a type code that is not in the table.
        return (String) RepraDataTypes.DATATYPE_STRINGS.get(new Integer(typeCode)); 
    }

    // _data.size; summary of contents if there is no metadata

    public int size() {
        return _data.size();
    }

    // Accessor for initialised status

    public boolean hasMetaData() {
        return _meta;
    }

    // Get member data from ith slot in data array

    public String getName( int field) throws RepTypeException {
        return getTuple(field)._name;
    }

    // Get a literal representation of the specified value, which may be
    // after or before

    public String getLiteral( int field, int vType) throws RepTypeException {
        return getTuple( field).getLiteral(vType);
    }

    // Get the type of the field specified

    public int getType( int field) throws RepTypeException {
        if (_meta == false) throw new RepTypeException( "REPERR_RepNoMetaConfig");
        return getTuple(field)._column._coltype;
    }

    // Get the type code for a particular field;  if metadata not configured, and don't
    // except here is true and the return code is unknown then return 9999.

    public int getType( int field, int dontExcept) throws RepTypeException {
        if (_meta == false) {
            // 9999 stands for an unknown type only when dontExcept is exactly 1.
            if (dontExcept == 1) return 9999;
            else throw new RepTypeException( "REPERR_RepNoMetaConfig");
        }
        return getTuple(field)._column._coltype;
    }

    // Is the column identity ?

    public boolean isIdentity( int field) throws RepTypeException {
        if (_meta == false) throw new RepTypeException( "REPERR_RepNoMetaConfig");
        return (getTuple(field)._column._status & 1) != 0;
    }


    // Is the specified literal value for the given field null ?
    // No need to check for initialised meta data here !

    public boolean isNull( int field, int vType) throws RepTypeException {
        String literal = getTuple( field).getLiteral(vType);
        // A missing value and the literal text null, in any case, both count as null.
        return (literal == null || literal.equalsIgnoreCase( "null"));
    }

    // Get data as index based integer

    public int getInt( int field, int vType) throws RepTypeException, NumberFormatException {
        try{ return Integer.parseInt( strip( getTuple( field).getLiteral(vType)) ); } 
        catch( NumberFormatException nfe) {
            // Only an exception whose message is NULL becomes RepValIsNull; a null literal raises
            // a NumberFormatException with a different message, which is rethrown.
            if (nfe.getMessage().equalsIgnoreCase("NULL")) {
                String operation = "RepValue.getInt";
                String[] args = {operation};
                throw new RepTypeException( nfe, "REPERR_RepValIsNull", args);
            } else throw nfe;
        }
    }

    // Get data as index based float

    public float getFloat( int field, int vType) throws RepTypeException, NumberFormatException {
        try { return Float.valueOf( strip( getTuple( field).getLiteral(vType))).floatValue(); }
        catch( NumberFormatException nfe) {
            if (nfe.getMessage().equalsIgnoreCase("NULL")) {
                String operation = "RepValue.getFloat";
                String[] args = {operation};
                throw new RepTypeException( nfe, "REPERR_RepValIsNull", args);
            } else throw nfe;
        }
    }

    // Get data as index based double

    public double getDouble( int field, int vType) throws RepTypeException, NumberFormatException {
        try { return Double.valueOf( strip( getTuple( field).getLiteral(vType))).doubleValue(); }
        catch( NumberFormatException nfe) {
            if (nfe.getMessage().equalsIgnoreCase("NULL")) {
                String operation = "RepValue.getDouble";
                String[] args = {operation};
                throw new RepTypeException( nfe, "REPERR_RepValIsNull", args);
            } else throw nfe;
        }
    }

    // Get a binary field

    public byte[] getBytes( int field, int vType) throws RepTypeException {
        try {
            String s = strip( getTuple( field).getLiteral(vType));
            // A null literal throws NullPointerException here and is reported as RepValIsNull.
            if (! s.startsWith("0x")) throw new RepTypeException( "REPERR_RepEvtNotBinType");
            // Skip the 0x prefix and decode each pair of hex digits
            byte[] b = new byte[(s.length() - 2)/2];
            for( int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt( s.substring( 2 + i*2, 2 + i*2 + 2), 16);
            }
            return b;
        }
        catch( NullPointerException npe) {
            String operation = "RepValue.getBytes";
            String[] args = {operation};
            throw new RepTypeException( npe, "REPERR_RepValIsNull", args);
        }
    }

    // Get data as index based boolean; any non-zero integer value is true.

    public boolean getBoolean( int field, int vType) throws RepTypeException {
        if (getInt(field, vType) != 0) return true;
        else return false;
    }

    // Get data as index based String

    public String getString( int field, int vType) throws RepTypeException {
        return strip( getTuple( field).getLiteral(vType) );
    }

    // Add metadata to the already-existing tuple set

    protected void setMetaData( RepTable rst) throws Exception {
        // The flag is set before the checks, so it stays true even if a column is missing.
        _meta = true;
        if (size() > 0) {
            for( int i = 0; i < size(); i++) {
                Tuple t = getTuple(i);
                // Every tuple name must match a column of the table, otherwise the call fails with
                // a warning.
                RepColumn col = rst.getColumn( t._name);
                if (col == null) {
                    String[] args = {t._name};
                    throw new RepHolderException( null, "REPWARN_RepRSSDNoColData2", args);
                }
                finishContent( t, col, META);
            }
        }
    }

    // add an after or before value (but not both simultaneously).  The first time an
    // after value is added, create the event for the supplied column name

    protected void addContent( String name, Object o, int vType) throws Exception {
        Tuple t = null;
        // A NAME flag creates a new tuple; other flags look one up, and an unknown name gives null
        // and fails in finishContent.
        if ( (vType & NAME) > 0) {
            t = addTuple( name);
        } else t = getTuple( name);
        finishContent( t, o, vType);
    }

    // Same as above for adding indexed data

    protected void addContent( int i, Object o, int vType) throws Exception {
        Tuple t = null;
        if ( (vType & NAME) > 0) {
            // With a NAME flag the object is the column name and no value is stored; the index is
            // ignored.
            try{ t = addTuple( (String) o); } catch( Exception e) { 
                String[] args = {o.toString()};
                throw new RepHolderException( e, "REPERR_RepRSSDBadValueLoad", args);
            }
            return;
        }
        // Out-of-range indexes throw ArrayIndexOutOfBoundsException instead of RepValOutOfRange.
        t = (Tuple) _data.elementAt(i);
        finishContent( t, o, vType);
    }

    // This method just finishes off adding data to the member tuple array

    private void finishContent( Tuple t, Object o, int vType) throws Exception {
        try {
            if ( (vType & AFTER) > 0) {
                t._after = (String) o;
            }
            if ( (vType & BEFORE) > 0) t._before = (String) o;
            if ( (vType & META) > 0) t._column = (RepColumn) o;
        }
        catch( Exception e) {
            String[] args = {t._name};
            throw new RepHolderException( e, "REPERR_RepRSSDBadValueLoad", args);
        }
    }

    // Create a new tuple for the named column and register it

    private Tuple addTuple( String name) {
        Tuple t = new com.sybase.connector.repra.rep.Tuple( name);
        _data.addElement(t);
        // A duplicate name replaces the map entry but adds a second entry to the list.
        _idx.put( name, t);
        return t;
    }

    // Get an existing tuple

    private Tuple getTuple( String name) throws RepTypeException {
        // Returns null for an unknown name instead of throwing.
        return (Tuple) _idx.get(name);
    }

    // Get an existing tuple by serial

    private Tuple getTuple( int i) throws RepTypeException {
        if ( i >= 0 && i < _data.size()) return (com.sybase.connector.repra.rep.Tuple) _data.elementAt(i);
        else throw new RepTypeException( "REPERR_RepValOutOfRange");
    }

    // Return the string unchanged; null stays null

    private String strip( String s) {
        // Returns its input as is.
        if (s == null) return null;
        else return s;
    }

    // Return all the data

    public String toString() {

        StringBuffer sb = new StringBuffer("");
        int i = _data.size();
        sb.append( " size " + i + " values:\n" );
        for( int j = 0; j < i; j++) {
            Tuple t = (Tuple) _data.elementAt(j);
            sb.append( "Name: " + t._name + " after: " + t._after + " before :" + t._before + " \nMetadata: " + t._column + "\n" );
        }

        return sb.toString();
    }

}
