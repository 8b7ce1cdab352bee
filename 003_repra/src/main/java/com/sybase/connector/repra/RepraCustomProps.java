/*
 * Declares a getter and setter pair for a configuration string.
 */
package com.sybase.connector.repra;

public interface RepraCustomProps {

	public void setConfigProps(String config);

	public String getConfigProps();

}
