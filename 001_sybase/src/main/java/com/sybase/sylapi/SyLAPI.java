package com.sybase.sylapi;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * <p><code>SyLAPI</code> encapsulates Sybase licensing.
 * This class provides methods to interact with the sylapi native methods.
 */
public class SyLAPI implements SyLAPIConstants {

    /**
     * Separates name=value pairs in a vendor string; the issuer is appended after one more
     * separator so it is searched as a pair too.
     */
    private static final String VSEP = ";";
    private static final String NVSEP = "=";
    private SyLAPINative _native = null;

    /**
     * Report selectors passed to nGetReport; they are distinct bits, so adding two of them equals
     * OR-ing them.
     */
    private static final int SYLAPI_R_LICENSE = 0x01;
    private static final int SYLAPI_R_BORROW = 0x02;
    private static final int SYLAPI_R_FEATURE = 0x04;
    private static final int SYLAPI_R_FEAT_INFO = 0x08;


    /** constructor -- creates the reference to the native methods */
    public SyLAPI() {
	_native = new SyLAPINative();
    }

    /** a static method to return an instance of SyLAPI */
    public static SyLAPI getSyLAPI() {
	return (new SyLAPI());
    }

    /**
     * getVersion():
     * Get the sylapi java wrapper version for the JAR.
     * @return java wrapper version as a string
     */
    public String getVersion() {
        SyLAPIVersion vers = SyLAPIVersion.getInstance();
        return (vers.getVersionString());
    }
  
    /**
     * getDLLVersion() 
     * Get the full native sylapi library version.
     * @return sylapi library version as a string
     */ 
    public String getDLLVersion() { 
	String vers = _native.nVersion();
	if (vers != null)
	    vers = vers.trim();
	return (vers);
    }
  
    /**
     * getHostId() 
     * return the host id for use with SyLAPI licensing
     * 
     * @return host id as a string
     * @throws SyLAPIException
     */
    public String getHostId() throws SyLAPIException { 
	String hostid = _native.nHostID();
	if (hostid != null)
	    hostid = hostid.trim();
	return (hostid);
    }
  
  
    /**
     * Initialize the SyLAPI tool kit.
     * <p>
     * If no locale is supplied (<code>null</code>) the default locale is used.
     *
     * @param policyID - one of <code>{SERVER_POLICY_ID|TOOL_POLICY_ID|TESTING_POLICY_ID}</code>
     * @param productName - full name of the product
     * @param instance - product instance
     * @param licenseSrc - license source
     * @param listener - listener implementing the <code>SyLAPIListener</code> interface
     * @param templatePropFile - name of the generic SyLAPI property file
     * @param propFile - name of the user defined SyLAPI property file
     * @param loc - locale for language support
     * @param localizedMessageDirectory - location for the language specific messages file
     * @throws SyLAPIException
     */
    public void init(int policyID, String productName, String instance, String licenseSrc,
		     SyLAPIListener listener, String templatePropFile, String propFile,
		     java.util.Locale loc, String localizedMessageDirectory) throws SyLAPIException {

	if (loc == null) {
            loc = java.util.Locale.getDefault();
        }

	// language and country, e.g. "en_US"
	String unilibLang = loc.getLanguage() + "_" + (loc.getCountry());
	// The locale reaches the native layer only as "language_country"; a locale with no country
	// still yields a trailing underscore, e.g. "en_".
	_native.nInit(policyID, productName, instance, licenseSrc, listener, templatePropFile,
		      propFile, unilibLang, localizedMessageDirectory);
    }

    /**
     * enableTracing()
     * enable all native tracing.
     * @param tracing - <code>true</code> to enable tracing
     */
    public void enableTracing(boolean tracing) {
	// Passing false does nothing, so tracing once enabled stays on; 0xFFFFFFFF sets every trace
	// bit.
	if (tracing)
	    _native.nSetTracings(0xFFFFFFFF);
    }
  
    /**
     * checkout( feature version)
     * @param feature - name of the feature
     * @param version - version of the feature
     * @param filter
     * @param dupGroup
     * @param qty
     * @param flags
     * @return the checked out license
     * @throws SyLAPIException
     */
    public SyLAPILicense checkout(String feature, String version, String filter, String dupGroup,
				  int qty, int flags) throws SyLAPIException {
      
	return (_native.nCheckout(feature, version, filter, dupGroup, qty, flags));
    }
    /**
     * checkin()
     * return a previously checked out license
     * @param license -  a returned object from a previous checkout
     * @throws SyLAPIException
     */
    public void checkin(SyLAPILicense license) throws SyLAPIException {
	_native.nCheckin(license);
    }
  
    /**
     * enableAutoHeartbeats
     * manage automatic heartbeating of the server
     * @param enable - <code>true</code> to enable automatic heartbeating
     * @throws SyLAPIException
     */
    public void enableAutoHeartbeats(boolean enable) throws SyLAPIException {
	_native.nEnableAutoHeartbeats(enable);
    }
    /**
     * getHeartbeatInterval
     * get the current set interval in use
     * @return the set interval
     * @throws SyLAPIException
     */
    public int getHeartbeatInterval() throws SyLAPIException {
	return (_native.nGetHeartbeatInterval());
    }
    /**
     * getLogicalCPUs
     * get the reported number of logical CPU's on the system
     * @return number of cpu's
     * @throws SyLAPIException
     */
    public int getLogicalCPUs() throws SyLAPIException {
	return (_native.nGetLogicalCPUs());
    }

    /**
     * getPhysicalCPUs
     * get the reported number of physical CPU's on the system
     * @return number of cpu's
     * @throws SyLAPIException
     */
    public int getPhysicalCPUs() throws SyLAPIException {
	return(_native.nGetPhysicalCPUs());
    }

    /**
     * doHeartbeat
     * perform a heartbeat
     * @throws SyLAPIException
     */
    public void doHeartbeat() throws SyLAPIException {
	_native.nHeartbeat();
    }

    /**
     * enableEmailNotification
     * @param enable - whether or not to enable email notification
     * @throws SyLAPIException
     */
    public void enableEmailNotification(boolean enable) throws SyLAPIException {
	_native.nEnableEmailNotif(enable);
    }


    /**
     * storeProperty( key value encrypted)
     * @param key - key to be used to store the value
     * @param value - value to be stored
     * @param bEncrypt - <code>true</code> to have value encrypted
     * @throws SyLAPIException
     */
    public void storeProperty(String key, String value, boolean bEncrypt) throws SyLAPIException {
	_native.nStoreProp(key, value, bEncrypt);
    }
  
    /**
     * retrieveProperty
     * @param key - key for which to retrieve a value
     * @param bDecrypt - <code>true</code> to request value to be decrypted
     * @return property associated with the key, trimmed
     * @throws SyLAPIException
     */
    public String retrieveProperty(String key, boolean bDecrypt) throws SyLAPIException {
	String val = _native.nRetrieveProp(key, bDecrypt);
	if (val != null)
	    val = val.trim();
	return (val);
    }

    /**
     * setInstallDate
     * Calling with a date set to null sets the install date to "now".
     * @param d -  date from which the install date is derived
     * @throws SyLAPIException
     */
    public void setInstallDate(Date d) throws SyLAPIException {
	// The native side takes whole seconds since the epoch, so milliseconds are dropped:
	// 1700000000999 ms becomes 1700000000.
	if (null == d)
	    d = new Date();
	long date = d.getTime() / 1000;
	_native.nSetInstallDate(date);
    }
    

    /**
     * getInstallDate()
     * get the install date currently in use.
     *
     * @return installDate
     * @throws SyLAPIException
     */
    public Date getInstallDate() throws SyLAPIException {
	// Inverse of setInstallDate: seconds are scaled back to milliseconds, so any sub-second part
	// set earlier is lost.
	long date = _native.nGetInstallDate();
	Date d = new Date();
	d.setTime(date * 1000);
	return (d);
    }
  
    /**
     * setLinger( seconds)
     * Set the lingering time for features checked out with a lingering
     * attribute.
     * @param seconds - delay time required
     * @throws SyLAPIException
     */
    public void setLinger(int seconds) throws SyLAPIException {
	_native.nSetLinger(seconds);
    }

    /**
     * <b>borrow</b>
     * Borrow a license for a specified duration.
     *
     * @param seconds     <i>borrow period in seconds</i>
     * @param feature     <i>name of the feature</i>
     * @param version     <i>version of the feature</i>
     * @param filter      <i>SyLAPI user info filter</i>
     * @param dupGroup    duplicate group handling
     * @param qty         <i>required quantity</i>
     * @param flags       <i>SyLAPI feature validation flags</i>
     * @return SyLAPILicense - the borrowed license
     * @throws SyLAPIException
     */
    public SyLAPILicense borrow(int seconds, String feature, String version,
				String filter, String dupGroup, int qty,
				int flags) throws SyLAPIException {
	return (_native.nBorrow(seconds, feature, version, filter, dupGroup, qty, flags));
    }


  
    /**
     * borrowReturn
     * return borrowed features.
     * @param featureName - name of the borrowed feature
     * @throws SyLAPIException
     */
  
    public void borrowReturn(String featureName) throws SyLAPIException {
	_native.nBorrowReturn(featureName);
    }
  
    /**
     * Each report call returns whatever list the native layer builds for the selected report bits.
     */
    public ArrayList getReport() throws SyLAPIException {
	return (_native.nGetReport(SYLAPI_R_LICENSE));
    }
    public ArrayList getFeatureNames() throws SyLAPIException {
	return (_native.nGetReport(SYLAPI_R_FEATURE));
    }
    public ArrayList getFeatureDetails() throws SyLAPIException {
	// Requests the feature list together with per-feature detail (0x04 + 0x08 = 0x0C).
	return (_native.nGetReport(SYLAPI_R_FEATURE + SYLAPI_R_FEAT_INFO));
    }
    public ArrayList getBorrowed() throws SyLAPIException {
	return (_native.nGetReport(SYLAPI_R_BORROW));
    }

    /**
     * Releases the native context; further calls on this instance go to the native layer after it
     * was freed.
     */
    public void close() throws SyLAPIException {
	_native.nFree();
    }


    /** convenience method to parse out the license attributes based
     *  on the fields within the vendor string and the issuer
     *  @param lic - the current license
     *  @param key - the name of the attribute
     *  @return the value or a null
     */

    public String getLicenseAttr(SyLAPILicense lic, String key) {

        // The issuer is searched after the vendor string, so a key present in both resolves to the
        // vendor string value. A null field appears here as the text "null".
        String s = lic.vendorString + VSEP + lic.issuer;
        return getLicenseAttrStr(s, key);
    }


    /** parses name=value pairs separated by ';'
     *  @param vString - the string holding the pairs
     *  @param key - the name of the attribute
     *  @return the value or a null
     */
    private String getLicenseAttrStr(String vString, String key) {

	// Tokens are trimmed, so " a = b " has name "a " and value " b"; spaces around '=' are not
	// removed. Empty tokens are skipped by the tokenizer.
	StringTokenizer st = new StringTokenizer(vString.trim(), VSEP);
	String s = "";
	boolean bFound = false;

	while (st.hasMoreTokens()) {
	    s = st.nextToken().trim();
	    // The first pair with a matching name wins; later duplicates are ignored. Matching is
	    // case-sensitive.
	    if (key.equals(getNameFromNVPair(s))) {
		bFound = true;
		break;
	    }
	}

	// A bare token with no '=' matches its whole text as name and yields an empty value, not null.
	return (bFound ? getValueFromNVPair(s) : null);
    }

    private String getNameFromNVPair(String s) {

	// Splits at the first '=', so a value may itself contain '=': "k=a=b" gives name "k" and value
	// "a=b".
	int i = s.indexOf(NVSEP);
	if (i < 0)
	    return (s);
	else
	    return (s.substring(0, i));
    }

    private String getValueFromNVPair(String s) {

	int i = s.indexOf(NVSEP);
        if (i < 0)
            return ("");
        else
            return (s.substring(i + 1));
    }

    public static void main(String args[]) {
	SyLAPIVersion vers = SyLAPIVersion.getInstance();
	System.out.println(vers.getVersionString());
	System.out.println();
	System.out.println(vers.getCopyright());
    }
}
