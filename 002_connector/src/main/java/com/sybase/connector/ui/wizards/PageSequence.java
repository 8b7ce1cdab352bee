package com.sybase.connector.ui.wizards;

import com.sybase.connector.ui.ContentConstants;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Handles wizard page sequencing based on user model and input
 */
public class PageSequence {

    // current page name
    private String _currPageName;

    // set of page names
    private String[] _currPageSequence = null;

    // map of names to page codes
    private static Hashtable _typeCodes = new Hashtable();

    // inbound and outbound types
    private String _ibType;
    /**
     * Both type names must be keys of _typeCodes, or setPageSequence fails on the null lookup.
     */
    private String _obType;

    // true when the custom page may be skipped if neither the formatter
    // nor the sender flag is set
    private boolean checkForCustom = false;

    // the connector property object (model data)
    private ConnectionPropertyObject _connPropObj;

    // page name to page class name mapping
    private static Hashtable _pageMap = new Hashtable();

    /**
     * Initialize constants
     */
    static {
    	/*class names of all pages*/

        _pageMap.put("NewWizard","com.sybase.connector.ui.wizards.ConnectionInitPage");
        // Keys are the page names that NewConnectionWizard registers and that the sequence arrays
        // below list.
        _pageMap.put("GeneralWizard", "com.sybase.connector.ui.wizards.ConnectionGeneralWizardPage");
        _pageMap.put("RepWizard", "com.sybase.connector.ui.wizards.RepServerInboundWizardPage");
        _pageMap.put("RssdWizard", "com.sybase.connector.ui.wizards.RssdWizardPage");
        _pageMap.put("JmsWizard","com.sybase.connector.ui.wizards.JmsWizardPage");
        _pageMap.put("TibcoWizard","com.sybase.connector.ui.wizards.TibcoWizardPage");
        _pageMap.put("MqWizard", "com.sybase.connector.ui.wizards.MqWizardPage");
        _pageMap.put("CustomWizard","com.sybase.connector.ui.wizards.CustomWizardPage");
        _pageMap.put("JdbcWizard", "com.sybase.connector.ui.wizards.JdbcWizardPage");
        _pageMap.put("SummaryWizard","com.sybase.connector.ui.wizards.SummaryWizardPage");

        /*inbound/ibType types*/
        _typeCodes.put("REPLICATION", new Integer(ContentConstants.REPSERVER_INT));
        _typeCodes.put("JMS", new Integer(ContentConstants.JMS_INT));
        _typeCodes.put("TIBCO", new Integer(ContentConstants.TIBCO_INT));
        _typeCodes.put("IBMMQ", new Integer(ContentConstants.MQ_INT));
        _typeCodes.put("CUSTOM", new Integer(ContentConstants.CUSTOM_INT));


        /*outbound/obType types*/
        _typeCodes.put("DATABASE", new Integer(ContentConstants.DATASERVER_INT));
        // "JMS" serves as both an inbound and an outbound type. A Hashtable keeps one entry per
        // key, so this put replaces the earlier one with the same code.
        _typeCodes.put("JMS", new Integer(ContentConstants.JMS_INT));

    }

    /*
    * Constructor
    */
    public PageSequence( ConnectionPropertyObject model) {
        // Holds the wizard's live model, so the formatter and sender flags are read at navigation
        // time, not at construction.
        this._connPropObj = model;
    }


    /**
     * Names come back in Hashtable enumeration order, not insertion order.
     */
    public String[] getAllPageNames() {
		String[] names = new String[_pageMap.size()];
		int i = 0;
		for( Enumeration e = this._pageMap.keys() ; e.hasMoreElements(); ) {
			names[i++] = (String)e.nextElement();
		}
		return names;
    }

    public String getPageClassName( String pageName ) {
        return (String)this._pageMap.get(pageName);
    }
    /**
     * Returns next page name, given the current page.
     * Note, caller is reponsible for next page being valid
     */
    public String getNextPageName(String pageName) {
        // A null name returns null without touching the current page name.
        if( pageName != null ) {
	    int pos= -1;

	    // find current page in sequence
        for( int k=0; k<this._currPageSequence.length; k++ ) {
		if( this._currPageSequence[k].equals(pageName) ) {
		    pos = k;
		    break;
        }
        }
        // if found, set current to next
	    if( pos != -1 && pos < _currPageSequence.length) {
		// Example for REP -> JMS: from "JmsWizard" at index 4, the next page is "CustomWizard" at
		// index 5.
		_currPageName = _currPageSequence[++pos];

        // until pages can be enabled/disabled ...
        // skip custom page if no delimiter value is selected.
        if(checkForCustom && _currPageName.equals("CustomWizard")){
            if (!_connPropObj.isFormatterFlagSet() && !_connPropObj.isSenderFlagSet()&& pos < _currPageSequence.length)
                _currPageName = _currPageSequence[++pos];
        }
	    }
	    return _currPageName;
	}
	return null;
    }

    /* Returns previous page name, given current page.
     */
    public String getPreviousPageName(String pageName) {
	   // A null name returns null without touching the current page name.
	   if( pageName != null ) {
	      int pos= -1;

	      // find current page in sequence
	      for( int k=0; k<this._currPageSequence.length; k++ ) {
	          if( this._currPageSequence[k].equals(pageName) ) {
	        	  pos = k;
	        	  break;
	          }
	    }
	    // if found, set current to previous
	    if( pos == 0 )
	        return null;
	    // The first page in the sequence has no predecessor and got null above; an unknown name
	    // returns the unchanged current name.
	    if( pos != -1 && pos < _currPageSequence.length) {
	    	_currPageName = _currPageSequence[--pos];

	        // until pages can be enabled/disabled ...
	        // skip custom page if no delimiter value is selected.
	            if(checkForCustom && _currPageName.equals("CustomWizard")){
	                if (!_connPropObj.isFormatterFlagSet() && !_connPropObj.isSenderFlagSet()&& pos < _currPageSequence.length)
	                    _currPageName = _currPageSequence[--pos];
	            }

	    	}
	    return _currPageName;
		}
	   	return null;
    }


    /**
     * Returns name of current page, may be invalid?
     */
    public String getCurrentPageName() {
        // Null after setPageSequence until the first next or previous lookup.
        return _currPageName;
    }

    /**
     * Sets and initializes pages in sequence, depending on inbound and outbound type
     */
    public void setPageSequence(String ibType, String obType ) {

        this._ibType = ibType;
        this._obType = obType;

        // An unknown type makes get return null, and intValue then throws a NullPointerException.
        int ibCode = ((Integer)this._typeCodes.get(this._ibType)).intValue();
        int obCode = ((Integer)this._typeCodes.get(this._obType)).intValue();

        // Replication inbound branches on the outbound type; every other inbound type goes to a
        // database. A pair matching no case leaves the previous sequence in place.
        switch(ibCode){
        case ContentConstants.REPSERVER_INT:
            /*REP*/
            switch(obCode){
                case ContentConstants.JMS_INT:
                    // REP -> JMS
                    _currPageSequence = this._RepToJms;
                    break;
                case ContentConstants.TIBCO_INT:
                    // REP -> TIBCO
                    _currPageSequence = this._RepToTibco;
                    break;
                case ContentConstants.MQ_INT:
                    // REP -> MQ
                    _currPageSequence = this._RepToMq;
                    break;
                case ContentConstants.CUSTOM_INT:
                    // REP -> CUSTOM
                    _currPageSequence = this._RepToCustom;
                    break;
                default:
                    break;
            }
            break;
        case ContentConstants.JMS_INT:
            /*JMS -> Database*/
            _currPageSequence = this._JmsToDb;
            break;
        case ContentConstants.TIBCO_INT:
            /*TIBCO -> Database*/
            _currPageSequence= this._TibcoToDb;
            break;
        case ContentConstants.MQ_INT:
            /*MQ -> Database*/
            _currPageSequence = this._MqToDb;
            break;
        default:
            break;
    	}

        // the custom page may only be skipped for replication to a non-custom outbound
        checkForCustom = (ibCode==ContentConstants.REPSERVER_INT)&&(obCode!=ContentConstants.CUSTOM_INT);
        // Reset so the current name reflects only navigation within the new sequence.
        _currPageName = null;
    }

    public String[] getPageSequence() {
        // Returns the shared array itself, so a change by the caller alters navigation.
        return this._currPageSequence;
    }

    /*Acceptable page sequence for REP -> JMS*/
    private static String[] _RepToJms = {"NewWizard",
                                        "GeneralWizard",
                                        "RepWizard",/*Replication inbound properties*/
                                        "RssdWizard",
                                        "JmsWizard",
                                        "CustomWizard", /*Customize connector -Formatter*/
                                        "SummaryWizard"
                                        };

    /*Acceptable page sequence for REP -> TIBCO*/
    private static String[] _RepToTibco = {"NewWizard",
                                        "GeneralWizard",
                                        "RepWizard",/*Replication inbound properties*/
                                        "RssdWizard",
                                        "TibcoWizard",
                                        "CustomWizard", /*Customize connector -Formatter*/
                                        "SummaryWizard"
                                        };

    /*Acceptable page sequence for REP -> MQ*/
    private static String[] _RepToMq = {"NewWizard",
                                        "GeneralWizard",
                                        "RepWizard",/*Replication inbound properties*/
                                         "RssdWizard",
                                          "MqWizard",
                                        "CustomWizard", /*Customize connector -Formatter*/
                                        "SummaryWizard"
                                        };

    /*Acceptable page sequence for REP -> CUSTOMIZE*/
    private static String[] _RepToCustom = {"NewWizard",
                                        "GeneralWizard",
                                        "RepWizard",/*Replication inbound properties*/
                                         "RssdWizard",
                                        "CustomWizard", /*Customize connector -Formatter*/
                                        "SummaryWizard"
                                        };

    /*Acceptable page sequence for JMS->Database*/
    private static String[] _JmsToDb = {"NewWizard",
                                        "GeneralWizard",
                                        "JmsWizard",
                                        "JdbcWizard",
                                        "SummaryWizard"
                                        };

    /*Acceptable page sequence for TIBCO->Database*/
    private static String[] _TibcoToDb = {"NewWizard",
                                        "GeneralWizard",
                                        "TibcoWizard",
                                        "JdbcWizard",
                                        "SummaryWizard"
                                        };

    /*Acceptable page sequence for MQ->Database*/
    private static String[] _MqToDb = {"NewWizard",
                                        "GeneralWizard",
                                        "MqWizard",
                                        "JdbcWizard",
                                        "SummaryWizard"
                                        };

}
