package com.sybase.connector.repra;

import javax.resource.ResourceException;
import javax.resource.spi.EISSystemException;
import javax.resource.spi.ManagedConnectionMetaData;

public class RepraMetaDataImpl implements ManagedConnectionMetaData, javax.resource.cci.ConnectionMetaData {

	private RepraManagedConnection _rjmConn;

	/**
	 * Nothing shown changes this field, so getMaxConnections returns 40000.
	 */
	private int _maxConnection = 40000;

	public RepraMetaDataImpl(RepraManagedConnection rjmConn) {
		_rjmConn = rjmConn;
	}

	/**
	 *  tm spec: return the product name of the EIS instance with which a connection was established.
	 */
	public String getEISProductName() throws ResourceException {
		return RepraConst.PRODUCT_NAME;
	}

	/**
	 * tm: return the product version of the EIS instance
	 */
	public String getEISProductVersion() throws ResourceException {
		return RepraConst.VERSION;
	}

	/**
	 * tm: return the maxinum number of active  concurrent connections
	 */
	public int getMaxConnections() throws ResourceException {
		// Zero is treated as invalid and raises EISSystemException.
		if (_maxConnection != 0)
			return _maxConnection;
		ResourceException re = new EISSystemException("invalid maxConnection " + _maxConnection);
		throw re;
	}

	/**
	 *  tm: return the  name of current user for this connection; not supported
	 */
	public String getUserName() throws ResourceException {
        // Always throws, so callers cannot obtain a user name through this metadata.
        throw new javax.resource.spi.IllegalStateException("Not supported method : getUserName");
	}
}
