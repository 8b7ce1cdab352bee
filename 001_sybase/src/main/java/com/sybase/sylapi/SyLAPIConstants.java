/*
 * Shared constants for the wrapper and data classes: policy IDs passed to init, checkout flags,
 * license status bits, feature bits, duplicate-group bits, return codes, grace kinds, message
 * levels, property keys and severity names. Other classes test the bit groups with & masks, so the
 * values inside one group must stay distinct single bits.
 */
package com.sybase.sylapi;

/**
 * Interface fields are implicitly public static final, so the mixed modifiers below all mean the
 * same.
 */
public interface SyLAPIConstants {

    /* Product Policies supplied with SyLAPI.init() */
    static final int SERVER_POLICY_ID =	1;
    static final int TOOL_POLICY_ID =	2;
    static final int TESTING_POLICY_ID = 	3;

    /************************* flag definitions *************************/
    /* check out flags */
    static final public int FLAG_NO_GRACE = (int)0x80000000;
    static final public int FLAG_NO_MESSAGE = (int)0x40000000;
    /**
     * The checkout flags use bits 27 to 31, which do not overlap any status or feature bit defined
     * here; FLAG_NO_GRACE is the sign bit, so it is negative as an int.
     */
    static final public int FLAG_CHECKOUT = (int)0x20000000;
    static final public int FLAG_CHECKIN = (int)0x10000000;
    static final public int FLAG_CORE_LICENSE = (int)0x08000000;

    /* returned License Status when checking out licenses */
    static final public int SYLAPI_LF_INSTALLGRACED = 0x00001000;
    static final public int SYLAPI_LF_RUNTIMEGRACED = 0x00002000;
    static final public int SYLAPI_LF_SUPPORTGRACED = 0x00004000;
    /**
     * The OR of the three grace bits is 0x7000, so a single & test shows whether any grace
     * applies; SyLAPILicense.statusToString checks this before it names the grace kinds.
     */
    static final public int SYLAPI_LF_GRACED =  (SYLAPI_LF_RUNTIMEGRACED | 
						 SYLAPI_LF_SUPPORTGRACED |
						 SYLAPI_LF_INSTALLGRACED);
    static final public int SYLAPI_LF_NOGRACEEXPIRY = 0x00008000;
    static final public int SYLAPI_LF_EXPIRABLE = 0x00010000;
    static final public int SYLAPI_LF_OVERDRAFTED = 0x00020000;
    static final public int SYLAPI_LF_BORROWED = 0x00040000;

    /* feature bit fields */
    static final public int SYLAPI_LF_CAPACITY = 0x00000001;
    /**
     * Tested against SyLAPIFeature.bitFields: 0x1 adds CAPACITY and 0x80 adds TS_OK to the printed
     * license line.
     */
    static final public int SYLAPI_LF_TS_OK = 0x00000080;

    /* Duplicate group flags */
    static final public int SYLAPI_LF_DUP_USER = 0x01; 
    /**
     * Duplicate-group bits combine; SyLAPIFeature.getDupGroup maps them in the order U, H, D, V,
     * e.g. 0x03 gives DUP_GROUP=UH.
     */
    static final public int SYLAPI_LF_DUP_HOST = 0x02;
    static final public int SYLAPI_LF_DUP_DISP = 0x04;
    static final public int SYLAPI_LF_DUP_VENDOR = 0x08;

    /* Return codes */
    static final int SUCCESS =		0;
    static final int EXPIRED_GRACE =	2;
    static final int EXPIRED_LICENSE =	1;
    static final int SERVER_FAILED = 3;
    static final int NO_INSTALL_DATE = 	4;

    /* GRACE constants */ 
   
    static final int NO_GRACE =		0;
    static final int INSTALL_GRACE =	1;
    static final int STARTUP_GRACE =	2;
    static final int LICENSE_GRACE =	3;

    /* general constants */
    static final String PERMANENT =		"permanent";
    static final String UNCOUNTED =		"uncounted";
    /**
     * License-file date pattern; SyLAPIFeature.toString formats it with Locale.US so month
     * abbreviations don't change with the default locale.
     */
    static final String DATEFMT =		"dd-MMM-yyyy";
    static final String TEST_DATEFMT =	"dd-MMM-yyyy hh:mm:ss";

    
    /* Message Level constants */
    static final int MSG_DBG =				20;
    /**
     * Message levels rise with severity, from 20 for debug to 100 for error, with MSG_SUCCESS set
     * apart at 1000.
     */
    static final int MSG_LOG =				40;
    static final int MSG_INFO =				60;
    static final int MSG_WARNING =			80;
    static final int MSG_ERROR =			100;
    static final int MSG_SUCCESS =			1000;

    /* Properties files */
    static final String INSTALLDATE =		"install.date";

    /*  Notification constants */
    static final String EMAILRECIP =		"email.recipients";
    static final String EMAILSENDER =	"email.sender";
    static final String EMAILHOST =		"email.smtp.host";
    static final String EMAILPORT =		"email.smtp.port";
    static final String EMAILSEV =		"email.severity";

    /* License types */
    static final int NORMAL_LICNESE =	1;
    static final int BORROW_LICNESE =	2;

    /* Severity Strings */
    static final String SYLAPI_NONE_STR =		"NONE";
    static final String SYLAPI_ERROR_STR =		"ERROR";
    static final String SYLAPI_WARNING_STR =	"WARNING";
    static final String SYLAPI_INFO_STR =		"INFORMATIONAL";
    static final String SYLAPI_LOG_STR =		"LOG";
    static final String SYLAPI_DBG_STR =		"DEBUG";
    
}
