// Stands in for the installer host's API (com.installshield): the standard progress view (the UI draws it).
package com.installshield.wizardx.progress;

import com.installshield.wizard.ProgressRenderer;

public class StandardProgressRenderer implements ProgressRenderer {
}
