package com.sybase.connector.repra;

/**
 * the interface for JMS clients,source connector need to
 * implement this interface in order to send out events to the JMS queue in the
 * adaptive server
 */
public interface RepraJmsClient extends RepraClient {

	/**
	 * The target queue is chosen per call. Failures surface as any Exception, not only a false
	 * return.
	 */
	public boolean sendEvent(Object evt, String queName) throws Exception;

}
