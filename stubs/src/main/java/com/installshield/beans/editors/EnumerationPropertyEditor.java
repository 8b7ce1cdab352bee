// Stands in for the installer host's API (com.installshield): a property editor offering a list of values.
package com.installshield.beans.editors;

import java.beans.PropertyEditorSupport;

public class EnumerationPropertyEditor extends PropertyEditorSupport {
}
