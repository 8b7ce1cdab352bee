/*
 * Turns one replication event into a Vector of Properties objects. The first holds the event
 * metadata; the others hold column and where-clause values, each stored as "[type]literal" under
 * the column name. formatTransaction runs format on every event of a transaction in order and
 * gathers the per-event vectors into one outer Vector. Both requires* methods answer true, and a
 * logger, once set, is kept.
 */
package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;

import java.util.Properties;
import java.util.Vector;

public class PropertyVectorFormatter implements RepTransactionFormatter {

    /**
     * Index values naming the slots of the vector that format builds; format itself uses the
     * literal indexes.
     */
    public static final int METADATA = 0;
    public static final int COLUMNDATA = 1;
    public static final int WHERE = 2;

    private RaLogger _log = null;

    public PropertyVectorFormatter() {
    }

    public boolean requiresMetaData() {
        return true;
    }

    public boolean requiresParse() {
        return true;
    }

    public void setLogger(RaLogger log) {
        // Only a call that finds no logger yet takes effect; later calls do nothing.
        if (_log == null)
            _log = log;
    }

    public Object format(RepEvent rse) throws RepraException {
        Vector propVector = new Vector(3);
        Properties props = new Properties();
        props.setProperty("RepEventContainer.CONNECTION_NAME", rse.getDsName());
        props.setProperty("RepEventContainer.OPERATION", rse.getOperation());
        props.setProperty("RepEventContainer.DATABASE_NAME", rse.getDbName());
        props.setProperty("RepEventContainer.TABLE_NAME", rse.getName());
        RepValue val = rse.getColumns();
        props.setProperty("RepEventContainer.COLUMNS", Integer.toString(val.size()));
        // A clone is stored because props is cleared and refilled for the next slot.
        propVector.add(0, props.clone());
        props.clear();
        if (val.size() > 0) {
            // Columns with the same name overwrite each other in props, so the last one wins.
            for (int j=0; j<val.size(); j++)
                props.setProperty(val.getName(j), "[" + val.getType(j) + "]" + 
                                  val.getLiteral(j, 2));
            if (props.size() > 0) {
                propVector.add(1, props.clone());
                props.clear();
            }
        }
        // Appends an empty Properties that a where slot inserted at index 2 may push along.
        // Example: columns and where give [meta, cols, where, empty]; no columns but a where give
        // [meta, empty, where].
        propVector.add(props.clone());
        props.clear();
        val = rse.getWhere();
        if (val.size() > 0) {
            for (int j=0; j<val.size(); j++)
                props.setProperty(val.getName(j), "[" + val.getType(j) + "]" +
                                  val.getLiteral(j, 2));
            if (props.size() > 0) {
                propVector.add(2, props.clone());
            }
        }
        return propVector;
    }

    public Object formatTransaction(RepEvent[] rse) throws RepraException {
        Vector groupContainer = new Vector();
        for (int pos=0; pos<rse.length; pos++) {
            Vector propVector = (Vector)format(rse[pos]);
            groupContainer.add(propVector);
        }
        return groupContainer;
    }
        
}
