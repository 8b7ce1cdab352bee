// Stands in for the installer host's API (com.installshield): a dotted software version.
package com.installshield.product;

public class SoftwareVersion {
    private final String[] parts = {"0", "0", "0", "0"};
    private final String formatted;

    /** From "major.minor.maintenance.update"; missing parts are 0. */
    public SoftwareVersion(String version) {
        formatted = version;
        String[] given = version.split("\\.");
        for (int i = 0; i < given.length && i < parts.length; i++) {
            parts[i] = given[i];
        }
    }

    public String getMajor() {
        return parts[0];
    }

    public String getMinor() {
        return parts[1];
    }

    public String getMaintenance() {
        return parts[2];
    }

    public String getUpdate() {
        return parts[3];
    }

    public String getFormatted() {
        return formatted;
    }
}
