// Stands in for the installer host's API (com.installshield): a file's permission bits.
package com.installshield.util;

/**
 * Permission bits of this stand-in: 1 owner read, 2 owner write, 4 owner execute, 8 group read,
 * 16 group write, 32 group execute, 64 others read, 128 others write, 256 others execute
 * (so 75 is rw-r--r--).
 */
public class FileAttributes {
    private int attributes;

    public FileAttributes(int attributes) {
        this.attributes = attributes;
    }

    public void setAttributes(int attributes) {
        this.attributes = attributes;
    }

    public int getAttributes() {
        return attributes;
    }
}
