package com.sybase.connector.repra;

import javax.resource.cci.ResourceAdapterMetaData;

/**
 * tm spec: resource adapter's metadata,which can be used by the app server
 * in order to determine the capabilities of resource adapter
 */
public class RepraResourceAdapterMetaData implements ResourceAdapterMetaData {

	/**
	 * The field itself is returned, not a copy, so callers share this array.
	 */
	private String[] _supportedSpecs = {"Tds"};
	private String _specVersion = "1.0";

	public RepraResourceAdapterMetaData() {}

	/**
	 * tm spec: return the resource adapter name
	 */
	public String getAdapterName() {
		return RepraConst.PRODUCT_NAME;
	}

	/**
	 * tm spec: return the resource adapter short descritpion
	 */
	public String getAdapterShortDescription() {
		return RepraConst.PRODUCT_DESC;
	}

	/**
	 * tm spec: return the resource adapter vendor  name
	 */
	public String getAdapterVendorName() {
		return RepraConst.VENDOR;
	}

	/**
	 * tm spec: return the resource adapter version
	 */
	public String getAdapterVersion() {
		return RepraConst.VERSION;
	}

	/**
	 * tm spec: return the information on support of the  InteractionSpec for the different Connection interfaces
	 */
	public String[] getInteractionSpecsSupported() {
		return _supportedSpecs;
	}

	/**
	 * tm spec: return the specification version
	 */
	public String getSpecVersion() {
		return _specVersion;
	}

	/**
	 * tm spec: return true if  resource adapter support input and output
	 * records for an interaction on the eis system
	 */
	public boolean supportsExecuteWithInputAndOutputRecord() {
		// The three supports methods all report false. This is consistent with the managed
		// connection throwing NotSupportedException for local transactions.
		return false;
	}

	/**
	 * tm spec: return true if  resource adapter support an input record only
	 * for an interaction on the eis system
	 */
	public boolean supportsExecuteWithInputRecordOnly() {
		return false;
	}

	/**
	 * tm spec: return true if  resource adapter support getLocalTransaction method.
	 * on connection interface
	 */
	public boolean supportsLocalTransactionDemarcation() {
		return false;
	}

}
