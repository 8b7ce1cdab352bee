package com.sybase.connector.ui.model;

/**
 * Typesafe encapsulation of event receiver (SingletonEventListener) 
 * getReceiver {@link SingletonEventListener#add(EventReceiver)}<br>
 * 
 */
public class EventReceiver {
	/**
	 * Holds the receiver as a plain Object, with no type check.
	 */
	protected Object eventReceiver;
	
	public EventReceiver(Object eventReceiver) {
		this.eventReceiver = eventReceiver;
	}
	
	public Object receiver() {
		return eventReceiver;
	}
	
}
