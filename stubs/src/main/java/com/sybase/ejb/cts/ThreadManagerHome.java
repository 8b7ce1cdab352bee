// Stands in for the home of the application server's own thread-manager component.
package com.sybase.ejb.cts;

public class ThreadManagerHome
{
	public ThreadManager create()
	{
		return new ThreadManager();
	}
}
