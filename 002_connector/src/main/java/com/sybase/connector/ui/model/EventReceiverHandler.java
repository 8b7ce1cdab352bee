package com.sybase.connector.ui.model;

/** container for event receivers , {@link com.sybase.connector.ui.model.ElementModel} */
public interface EventReceiverHandler {
	public void add(EventReceiver listener);
	public void remove(EventReceiver listener);
}
