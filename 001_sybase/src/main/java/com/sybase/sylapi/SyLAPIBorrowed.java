/*
 * Holds one borrowed-license record (name, ID, start and end dates) and renders it as a single
 * line of text for display.
 */
package com.sybase.sylapi;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SyLAPIBorrowed implements SyLAPIConstants {

    public String name;
    public Date start;
    public Date end;
    public int ID;

    public SyLAPIBorrowed() {
	super();
	name = "";
	start = null;
	end = null;
	ID = -1;
    }

    public String toString () {
	SimpleDateFormat format = new SimpleDateFormat ("dd-MMM-yyyy:HH:mm");
	StringBuffer sb = new StringBuffer("");

	sb.append(name);
	sb.append(" (");
	sb.append(ID);
	sb.append(") ");
	// A null date prints as "null"; otherwise it uses dd-MMM-yyyy:HH:mm lowercased, so "Jan" shows
	// as "jan".
	if(start == null)
	    sb.append("null");
	else
	    sb.append(format.format(start).toLowerCase());

	sb.append(" -> ");
	if(end == null)
	    sb.append("null");
	else
	    sb.append(format.format(end).toLowerCase());

	return sb.toString();
    }

}
