package com.sybase.sis.metadata;

/**
 * One level of a dotted version number, with the levels below it as a chain of sub-versions.
 * For example 15.0.2 is Version("15") with sub-version 0, whose sub-version is 2.
 */
public class Version implements Comparable {

    /**
     * Kept as text and decoded only when compared.
     */
    protected String _versionString = "0";

    /**
     * Null for the last level.
     */
    protected Version _subVersion = null;

    /**
     * @param versionString the number of this level, decimal, hex or octal as Integer.decode reads it;
     *        a decimal part with leading zeros such as "08", which is no octal number, reads as decimal
     */
    public Version(String versionString) {
        _versionString = versionString;
    }

    public void setSubVersion(Version subVersion) {
        _subVersion = subVersion;
    }

    public Version getSubVersion() {
        return _subVersion;
    }

    /**
     * @return the number of this level only
     */
    public String getVersionString() {
        return _versionString;
    }

    /**
     * @return this level and the levels below it, joined by dots, e.g. "15.0.2.0"
     */
    public String toString() {
        // A chain of "15", "0" and "2" prints as "15.0.2".
        return (_subVersion == null) ? _versionString : _versionString + "." + _subVersion.toString();
    }

    /**
     * Compares the numbers of this level, then the sub-versions; a missing sub-version is lower
     * than a present one. A number that cannot be decoded throws NumberFormatException.
     */
    public int compareTo(Object obj) {
        Version other = (Version) obj;
        // Numbers are compared by value after decoding, so "0x10" is 16 and "010" is octal 8,
        // which sorts below "9".
        int result = number(_versionString).compareTo(number(other._versionString));
        if (result != 0) {
            return result;
        }
        // 15.0 < 15.0.1 because only the right side has a sub-version. For the same reason "15" <
        // "15.0".
        if (_subVersion == null || other._subVersion == null) {
            return (_subVersion == null ? 0 : 1) - (other._subVersion == null ? 0 : 1);
        }
        return _subVersion.compareTo(other._subVersion);
    }

    private static Long number(String versionString) {
        try {
            // Long.decode rejects "08" as a bad octal number, and the fallback then reads it as
            // decimal 8.
            return Long.decode(versionString);
        } catch (NumberFormatException e) {
            return Long.valueOf(versionString);
        }
    }
}
