// Stands in for the application server's own lightweight-container component: a named Java
// component of the server and its pool of idle bean instances. The bean class comes from the
// component's file in the server's repository (see com.sybase.jaguar.management.JRepository):
// $JAGUAR/Repository/Component/<package>/<component>.props, key beanClass; debug=true there
// turns on the component's debug trace.
package com.sybase.ejb.lwc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Stack;

public class JavaComponent
{
	private static final Hashtable _components = new Hashtable();

	final String _name;
	private final Stack _pool = new Stack();
	private Properties _props;

	private JavaComponent(String name)
	{
		_name = name;
	}

	/** The component of that name ("<package>/<component>"); its file is read on first use. */
	public static JavaComponent get(String name)
	{
		synchronized (_components) {
			JavaComponent comp = (JavaComponent)_components.get(name);
			if (comp == null) {
				comp = new JavaComponent(name);
				_components.put(name, comp);
			}
			return comp;
		}
	}

	/** A new bean instance in a context of its own. */
	public EJBContext getInstance()
		throws Exception
	{
		Properties props = props();
		String beanClass = props.getProperty("beanClass");
		if (beanClass == null)
			throw new Exception("component " + _name + " names no beanClass");
		Object bean = Class.forName(beanClass).getDeclaredConstructor().newInstance();
		return new EJBContext(this, bean, Boolean.valueOf(props.getProperty("debug")).booleanValue());
	}

	/** An idle instance from the pool, or null when the pool is empty. */
	public EJBContext getPooledInstance()
	{
		synchronized (_pool) {
			return _pool.isEmpty() ? null : (EJBContext)_pool.pop();
		}
	}

	void returnToPool(EJBContext context)
	{
		synchronized (_pool) {
			_pool.push(context);
		}
	}

	/** Makes this the thread's current component; nothing here reads that, so none is kept: returns null. */
	public JavaComponent setCurrent()
	{
		return setCurrent(this);
	}

	/** Restores comp as the thread's current component; as with setCurrent(), nothing is kept. */
	public JavaComponent setCurrent(JavaComponent comp)
	{
		return null;
	}

	private synchronized Properties props()
		throws IOException
	{
		if (_props == null) {
			File file = new File(System.getProperty("JAGUAR"), "Repository" + File.separator + "Component" + File.separator + _name + ".props");
			Properties props = new Properties();
			FileInputStream in = new FileInputStream(file);
			try {
				props.load(in);
			} finally {
				in.close();
			}
			_props = props;
		}
		return _props;
	}
}
