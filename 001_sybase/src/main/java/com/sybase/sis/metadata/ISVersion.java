package com.sybase.sis.metadata;

import com.installshield.product.SoftwareVersion;

import java.util.StringTokenizer;

/**
 * Version class to compare and store product versions
 * 
 * supports format major.minor.maint.update
 * 
 */
public class ISVersion implements Comparable {

    protected Version _version = null;
    
    protected String _formattedVersion = "";

    /**
     * create a new version instance
     * 
     */
    public ISVersion(String major, String minor, String maint, String update) {
        this(major, minor, maint,
                update,
                major+"."+minor+"."+maint+"."+update);
    }

    /**
     * create a new version instance
     *  @param major
     * @param minor
     * @param maint
     * @param update
     * @param formattedVersion
     */
    public ISVersion(String major, String minor, String maint,
            String update, String formattedVersion) {
        
        // Parts that are null, empty, or not numbers as isNumber reads them become "0", so every
        // level of the Version chain always exists.
        String newMajor = ((major != null) && (!major.equals("")) && (isNumber(major))) ? major : "0";
        String newMinor = ((minor != null) && (!minor.equals("")) && (isNumber(minor))) ? minor : "0";
        String newMaint = ((maint != null) && (!maint.equals("")) && (isNumber(maint))) ? maint : "0";
        String newUpdate = ((update != null) && (!update.equals("")) && (isNumber(update))) ? update : "0";

        // Builds the chain from the inside out: major to minor to maint to update.
        Version v1 = new Version(newMaint);
        Version v2 = new Version(newUpdate);
        v1.setSubVersion(v2);
        Version v3 = new Version(newMinor);
        v3.setSubVersion(v1);
        _version = new Version(newMajor);
        _version.setSubVersion(v3);
        
        // The formatted text is stored exactly as passed, even when the parts were replaced by
        // "0".
        _formattedVersion = formattedVersion;
    }

    /**
     * Check whether the given string can be decoded as an int
     * @param verComponent
     * @return
     */
    private static boolean isNumber(String verComponent) {
        try {
            // decode also accepts hex and octal forms such as "0x1F" or "010", along with a sign.
            Integer.decode(verComponent);
            return true;
        } catch (NumberFormatException e) {
            try {
                // a decimal part written with leading zeros, such as "08", is still a number
                Integer.parseInt(verComponent);
                return true;
            } catch (NumberFormatException e2) {
                return false;
            }
        }
    }

    /**
     * Create a new version object from a string recieved from the product -- this
     * does no formatting of the passed in string
     * 
     */
    public ISVersion(String verStr) {
        // Parsing lives in the static factory because a this() call has to be the first statement.
        this(createISVersion(verStr));
    }

    /**
     * construct a version that is the same as the one passed in
     * 
     */
    private ISVersion(ISVersion otherVer) {
        this(otherVer.getMajor(), otherVer.getMinor(), otherVer.getMaint(),
                otherVer.getUpdate());
    }

    /**
     * Create a new version instance with a formatted string
     * 
     * @see com.sybase.sis.metadata.ISVersion#ISVersion(java.lang.String)
     */
    public ISVersion(String verStr, String formattedStr) {
        this(verStr);
        _formattedVersion = formattedStr;
        
    }

    /**
     * internal version creator
     * 
     * @param verStr
     * @return
     */
    public static ISVersion createISVersion(String verStr) {
        StringTokenizer st = new StringTokenizer(verStr, ".");
        String newMajor;
        String newMinor;
        String newMaint;
        String newUpdate;
        newMajor = st.hasMoreTokens() ? st.nextToken() : "0";
        newMinor = st.hasMoreTokens() ? st.nextToken() : "0";
        newMaint = st.hasMoreTokens() ? st.nextToken() : "0";
        newUpdate = st.hasMoreTokens() ? st.nextToken() : "0";
        return new ISVersion(newMajor, newMinor, newMaint, newUpdate);
    }

    /**
     * Creates a new Version instance, given a version String (e.g "23.19.3.44")
     * and a formatted version string
     * @param verStr
     * @param formattedStr
     * @return
     * 
     * @see com.sybase.sis.metadata.ISVersion#createISVersion(java.lang.String)
     * 
     */
    public static ISVersion createISVersion(String verStr, String formattedStr) {
        ISVersion r = createISVersion(verStr);
        r._formattedVersion = formattedStr;
        return r;
    }

    /**
     * Create a version from an InstallShield software version
     * 
     * @param v
     */
    public ISVersion(SoftwareVersion v) {
        // Takes the normalised parts and formatted text from the InstallShield version.
        this(v.getMajor(), v.getMinor(), v.getMaintenance(), v.getUpdate(), v
                .getFormatted());
    }

    /**
     * @return Returns the major.
     */
    public String getMajor() {
        return _version.getVersionString();
    }

    /**
     * @return Returns the minor.
     */
    public String getMinor() {
        return _version.getSubVersion().getVersionString();
    }

    /**
     * @return Returns the maint.
     */
    public String getMaint() {
        return _version.getSubVersion().getSubVersion().getVersionString();
    }

    /**
     * @return Returns the update.
     */
    public String getUpdate() {
        // Relies on the constructors always building four levels; a shorter chain would throw
        // NullPointerException here.
        return _version.getSubVersion().getSubVersion().getSubVersion()
                .getVersionString();
    }

    /**
     * Get the formatted version string
     * @return
     */
    public String getFormatted() {
        return _formattedVersion;
    }

    /**
     * get a normalised string of the version -- useful for printing
     * 
     * @return
     */
    public String getVersionString() {
        return _version.toString();
    }

    /**
     * @return Returns the normalised version string.
     */
    public String toString() {
        return _version.toString();
    }

    public int compareTo(Object obj) {
        if (obj instanceof ISVersion) {
            // Ascending: negative when this version is the lower one.
            return (_version.compareTo(((ISVersion) obj)._version));
        }
        
        // Any other type, including null, compares as -1, so equals returns false for it.
        return -1;
    }

    public boolean equals(Object obj) {
        // Equality rests on the Version chain alone, so the formatted text is ignored; hashCode is
        // not overridden to match.
        return (compareTo(obj) == 0);
    }

    /**
     * quick test to make sure all good
     * 
     */
    public static void main(String[] argv) {
        new ISVersion("1.0.0.0");
    }
}
