// Stands in for the installer host's API (com.installshield): marks a bean whose properties the host reads and writes.
package com.installshield.qjml;

public interface PropertyAccessible {
}
