// Stands in for the installer host's API (com.installshield): marks a progress view of an action.
package com.installshield.wizard;

public interface ProgressRenderer {
}
