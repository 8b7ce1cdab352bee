/*
 * Holds the adapter's shared constants: default connection and behaviour settings, the property
 * names used to look those settings up, and the keys for errors, warnings, trace text and
 * statistics. The class has no state or methods, and other classes read these fields directly. For
 * example, RepEventStream.init reads RequiredGroup to decide whether listeners get events one at a
 * time or grouped per transaction. Every field is a static final primitive or String set from
 * literals, so Java inlines the values into the classes that use them, and changing a value means
 * recompiling those classes as well.
 */
package com.sybase.connector.repra.rep;

/***********************************************************************
*
* This class is used to define all contants used by the Replication 
* Adapterframework.
*
**********************************************************************/
public class RepConst {
    /********************************************************************
     * 
     * The value needed by Replication Services to show this is an Adapter
     * interface.
     *  
     ********************************************************************/
    public static final int ADAPTER = 2;

    /********************************************************************
     * 
     * Tracing variables
     *  
     ********************************************************************/
    public static final String REPTRACE      = "REPTRACE.label";
    /**
     * Paired with REPTRACE: the two keys share one stem and differ only in the label and
     * description suffix, so a new trace option needs both entries added together.
     */
    public static final String REPTRACE_DESC = "REPTRACE.description";

    /**
     * Uses the same label and description pairing as the REPTRACE keys, under a separate stem for
     * DSI tracing.
     */
    public static final String REPDSITRACE = "REPTRACEDSI.label";
    public static final String REPDSITRACE_DESC = "REPTRACEDSI.description";

    public static final String REP_DSISESS ="REPINFORepDSISessInfo";
    /********************************************************************
     * 
     * The connection to a replication server would require RSSD access.
     * An URL is needed that connects to the local RSSD.
     *  
     ********************************************************************/
    public static final String DEFAULT_RSSD_URL  = "jdbc:sybase:Tds:localhost:4100/" + 
                                                   "rep_localhost_RSSD";

    /*****************************************************************
     *
     * Default value used for data server name in missing src message
     * 
     *****************************************************************/
    public static final String DEFAULT_DATA_SERVER_NAME = "repra.repdb";

    /********************************************************************
     * 
     * The DSI is the DataServer Interface by which RRA will communicate.
     * It is treated like a connection and we would suppose it is a container
     * for the eventual connection port.
     *  
     ********************************************************************/
    public static final int DEFAULT_DSI_PORT = 7000;

    /********************************************************************
     * 
     * Login and passwords for RSSD and replication services.
     *  
     ********************************************************************/
    public static final String DEFAULT_RSSD_LOGIN = "sa";
    public static final String DEFAULT_RSSD_PASSWORD = "";
    public static final String DEFAULT_REPADAPTER_LOGIN = "sa";
    public static final String DEFAULT_REPADAPTER_PASSWORD = "";

    /********************************************************************
     * 
     * Default value for DSI connect behavior
     *  
     ********************************************************************/
    public static final boolean DEFAULT_SEND_ONCE      = true;
    /**
     * RepEventStream.init does not read this default; it passes its own literal "false" when
     * RequiredGroup is absent, so editing this value alone does not change whether events are
     * grouped.
     */
    public static final boolean DEFAULT_REQUIRED_GROUP = false;
    public static final boolean DEFAULT_TRACE_FLAG     = false;
    public static final boolean DEFAULT_AUTO_START     = false;
    /**
     * This is a relative path, so wherever it is used as a file location it resolves against the
     * process's working directory.
     */
    public static final String DEFAULT_TRACE_DIR         = "../repra";
    public static final String DEFAULT_LOG_LEVEL         = "INFO";

    /********************************************************************
     * 
     * Default value used for the JMS queue
     * 
     ********************************************************************/
     public static final String DEFAULT_JMS_QUEUE = "REPRA_DEFAULT_QUEUE";

    /********************************************************************
     * 
     * Parameter names available either via JVM or on command line,
     * or in a configuration file otherwise.
     *  
     ********************************************************************/
    public static final String DSIName           = "DSIName";
    /**
     * Each parameter name's value equals its field name. Lookups in java.util.Properties are
     * case-sensitive, so a configuration entry must use exactly this spelling to be found.
     */
    public static final String DSIBaseDir        = "DSIBaseDir";
    public static final String DSITraceDir       = "DSITraceDir";
    public static final String DSIPort           = "DSIPort";
    /**
     * Pairs with DEFAULT_RSSD_URL, whose two string literals are joined at compile time, so that
     * URL is still a compile-time constant.
     */
    public static final String RSSDURL           = "RSSDURL";
    public static final String RSSDLogin         = "RSSDLogin";
    public static final String RSSDPassword      = "RSSDPassword";
    public static final String RepAdapterLogin   = "RepAdapterLogin";
    public static final String RepAdapterPassword = "RepAdapterPassword";
    /**
     * Pairs with DEFAULT_SEND_ONCE, which is true.
     */
    public static final String SendOnce          = "SendOnce";
    /**
     * RepEventStream.init reads this through Boolean.valueOf, so only the text "true", in any
     * letter case, turns grouping on; "yes", "1" or a missing entry leave it off. When grouping is
     * on, addListener puts every listener in the transaction list, and those listeners get events
     * only as one array at commit.
     */
    public static final String RequiredGroup     = "RequiredGroup";
    /**
     * Pairs with DEFAULT_TRACE_FLAG, which is false.
     */
    public static final String DSITraceFlag      = "DSITraceFlag";

    /********************************************************************
     * 
     * This section of errors is just to keep the list of all known
     * error strings located in one place. It makes internationalization
     * much cleaner anyway.
     * 
     ********************************************************************/
    public static final String REP_BADJTDS = "REPERR_RepBadServerSkt";
    /**
     * The field name and the key it holds need not agree; here REP_BADJTDS holds a server-socket
     * key. Callers pass the value, so renaming the field is harmless, but editing the value breaks
     * any lookup keyed on the old text.
     */
    public static final String REP_BADCLIENTSKT = "REPERR_RepBadClientSocket";
    public static final String REP_BADLOGIN = "REPERR_RepBadLogin";
    public static final String REP_NO_SERVERS = "REPERR_RepNoServers";
    public static final String REP_NO_SUBS = "REPERR_RepNoSubscription";
    public static final String REP_NO_LISTENERS = "REPERR_RepNoListeners";
    public static final String REP_NO_PUBS = "REPERR_RepNoPublication";
    public static final String REP_NO_DB = "REPERR_RepNoReplicateDB";
    public static final String REP_UNEXPECT_META = "REPERR_RepUnexpectedRSSDError";
    public static final String REP_DROPPROB = "REPERR_RepRSSDCloseErr";
    /**
     * These REPINFO_ keys sit among error keys. In this class, the prefix of each value, REPERR_,
     * REPWARN_ or REPINFO_, is the only marker of which kind a key is.
     */
    public static final String REPT_DSICONNECT = "REPINFO_RepTDSIConnect";
    public static final String REPT_DSIDISCONNECT = "REPINFO_RepTDSIDisConnect";
    public static final String REPT_DSILANG = "REPINFO_RepTDSILang";
    public static final String REPT_DSIRESULT = "REPINFO_RepTDSIResult";
    public static final String REPT_SENTLISTENER = "REPINFO_RepSendListenerEvt";
    /**
     * Each value in this group follows the same rule: its text is what gets matched, so a new
     * entry must not reuse an existing value or two conditions would share one message.
     */
    public static final String REPBADTOKENIZER = "REPERR_CantLoadTokenizer";
    public static final String REPDSILOADERR = "REPERR_DSIFileLoadError";
    public static final String REPQIDWRITEERR = "REPERR_DSIQIDFileWriteError";
    public static final String REPQIDAUTOBUILD = "REPINFO_DSIAutoBuild";
    public static final String REPQIDPARSEERR = "REPERR_QIDIdParseError";
    public static final String REPOPERPARSEERR = "REPERR_OperParseError";
    public static final String REPWHEREPARSEERR = "REPERR_WhereParseError";
    public static final String REPUNEXPCTPARSEERR = "REPERR_UnexpectedParseError";
    public static final String REPUNKNOWNFUNC = "REPERR_UnknownRepFuncString";
    public static final String REPNOUSEYET = "REPINFO_NoUsePerformedYet";
    public static final String REPNUMPARSEERR = "REPERR_NumericalParseError";
    public static final String REPPARSEENDERR = "REPERR_UnexpectedEndOfParse";

    public static final String RSSD_CONNECT_ERR = "REPERR_RepRSSDConnectError";
    public static final String RSSD_QUERY_ERR = "REPERR_RepRSSDQueryError";
    /**
     * Keys ending in 2, here and further down, are separate keys rather than aliases of their
     * unsuffixed partners, so each is looked up on its own.
     */
    public static final String RSSD_QUERY_ERR2 = "REPERR_RepRSSDQueryError2";
    public static final String RSSD_NONSQLQUERY_ERR = "REPERR_RepRSSDNonSQLQueryError";
    /**
     * These two values and the two RSSD_NOCOLMETADATA values carry the REPWARN_ prefix, while the
     * keys around them carry REPERR_.
     */
    public static final String RSSD_NOMETADATA = "REPWARN_RepNoSubscriptionData";
    public static final String RSSD_NOTABLEMETADATA = "REPWARN_RepNoTableData";
    public static final String RSSD_COLQUERY_ERR = "REPERR_RepRSSDBadColData";
    public static final String RSSD_NOCOLMETADATA = "REPWARN_RepRSSDNoColData";
    public static final String RSSD_NOCOLMETADATA2 = "REPWARN_RepRSSDNoColData2";
    public static final String RSSD_BADCOL_TUPLE = "REPERR_RepRSSDBadValueLoad";
    public static final String NO_CURRENT_RSSD_VERSION = "REPERR_NoCurrentRSSDVersion";

    /**
     * This group covers problems with individual event values and with handing events on.
     */
    public static final String REPEVT_OUTOFRANGE = "REPERR_RepValOutOfRange";
    public static final String REPEVT_NOMETA = "REPERR_RepNoMetaConfig";
    public static final String REPEVT_NOTBINARY = "REPERR_RepEvtNotBinType";
    public static final String REPEVT_NULL_DATA = "REPERR_RepValIsNull";
    public static final String REP_ERR_EVT_DELIV = "REPERR_RepBadEvtSend";

    //
    // RRA statistics properties and variables
    //
    public static final String TIMEOBTAINED         = "REPSTATTIMEOBTAINED";
    /**
     * Statistic keys are spelled two ways: some put the name right after REPSTAT and some use
     * REPSTAT_ with an underscore. Copy each value exactly instead of rebuilding it from a
     * pattern.
     */
    public static final String TIMERESET            = "REPSTATTIMERESET";
    public static final String TIMELASTCONNECT      = "REPSTATTIMELASTCONNECT";
    public static final String DSICOUNT             = "REPSTATDSICOUNT";
    public static final String REPVERSION           = "REPSTAT_REPVERSION";
    public static final String RSSDVERSION          = "REPSTAT_RSSDVERSION";
    public static final String RSSDCONNECTIONUP     = "REPSTAT_RSSDCONNECTED";
    public static final String RSSDLASTCONNECT      = "REPSTAT_RSSDLASTCONNECT";
    public static final String RSSDLASTCONNECTERR   = "REPSTAT_RSSDLASTCONNECTERR";
    /**
     * The DSI statistic keys form one family with the REPSTATDSI stem; a new counter in this
     * family should follow that spelling so it sorts and reads alongside the others.
     */
    public static final String DSIOPER              = "REPSTATDSIOPER";
    public static final String DSITRAN              = "REPSTATDSITRAN";
    public static final String DSIOPERBYTES         = "REPSTATDSIOPERBYTES";
    public static final String DSITOTALBYTES        = "REPSTATDSITOTALBYTES";
    public static final String DSIOPERAVG           = "REPSTATDSIOPERAVG";
    public static final String DSILASTERR           = "REPSTATDSILASTERR";
    public static final String DSILASTERRAT         = "REPSTATDSILASTERRAT";
    public static final String DSIOPERTOT           = "REPSTATDSIOPERTOT";
    public static final String DSIOPERSKIPTOT       = "REPSTATDSIOPERSKIPTOT";
    public static final String DSITRANTOT           = "REPSTATDSITRANTOT";

    //
    // Generic exception code. 
    // It can provide multiple hops, args, and nesting at the expense of messaging
    //
    public static final String REP_EXCEPTION        = "REPERR_EXCEPTION";

    //
    // Possible REP Source exceptions
    //
    public static final String REPSRC_BADTYPECOMBO      = "REPERR_RepInBadTypeCombo";
    /**
     * REPSRC_BADFORMATTER2 and REPSRC_BADFORMAT2 below are distinct keys from this one and from
     * REPSRC_BADFORMAT, so each pair member needs its own entry wherever these keys are resolved.
     */
    public static final String REPSRC_BADFORMATTER      = "REPERR_RepInBadFormatter";
    public static final String REPSRC_BADFORMAT         = "REPERR_RepInBadFormat";
    public static final String REPSRC_BADFORMATTER2     = "REPERR_RepInBadFormatter2";
    public static final String REPSRC_BADFORMAT2        = "REPERR_RepInBadFormat2";
    public static final String REPSRC_LISTENERNEEDSMETA = "REPERR_RepNeedsMetaData";
    public static final String REPSRC_BADQOSSETTING     = "REPERR_RepInBadQOSetting";
    public static final String REPSRC_BADQOSSYNCPROB    = "REPERR_RepInBadEventMatch";

}
