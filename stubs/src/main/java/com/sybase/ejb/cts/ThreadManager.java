// Stands in for the application server's own thread-manager component: it runs components on
// threads of named thread groups.
package com.sybase.ejb.cts;

import com.sybase.CORBA.ObjectRef;
import com.sybase.CORBA._Request;
import com.sybase.jaguar.server.Jaguar;

import java.util.Hashtable;

import org.omg.CORBA.BAD_PARAM;

public class ThreadManager
{
	/** The thread groups by name, shared by all thread managers of the server. */
	private static final Hashtable _groups = new Hashtable();

	/**
	 * Starts a thread of the named group that requests the component's run operation; a
	 * failure of the run is written to the server log.
	 */
	public void start(String groupName, org.omg.CORBA.Object component)
	{
		if (!(component instanceof ObjectRef))
			throw new BAD_PARAM("not a reference of this server: " + component);
		final _Request request = new _Request((ObjectRef)component, "run");
		ThreadGroup group;
		synchronized (_groups) {
			group = (ThreadGroup)_groups.get(groupName);
			if (group == null) {
				group = new ThreadGroup(groupName);
				_groups.put(groupName, group);
			}
		}
		new Thread(group, groupName) {
			public void run()
			{
				try {
					request.invoke();
				} catch (Throwable t) {
					t.printStackTrace(Jaguar.log);
				} finally {
					request.close();
				}
			}
		}.start();
	}
}
