// Stands in for the application server's own repository management API. The stand-in reads and
// changes the repository folder of the server on this machine, $JAGUAR/Repository ($JAGUAR = the
// system property JAGUAR), in the layout the installer's destination check expects: a server
// root holds Repository/Server, and each entity of the repository is one properties file,
// Repository/<type>/<name>.props, in a folder named for its type:
//
//   Server/<server>.props                    connectors=<connector>,...       (the connectors installed in that server)
//   Connector/<connector>.props              managedConnectionFactories=<factory>,...
//   ManagedConnectionFactory/<factory>.props userName=<user>
//                                            password=<password>
//                                            config.<Name>=<value>            (one per config property, in file order)
//   Component/<package>/<component>.props    beanClass=<class>                (see com.sybase.ejb.lwc.JavaComponent)
package com.sybase.jaguar.management;

import com.sybase.jaguar.management.j2ee.EnvironmentProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class JRepository
{
	private static final String CONFIG = "config.";

	private final File _root;

	/** Renames that save() carries out: pairs {from, to}. */
	private final Vector _moves = new Vector();

	/** Server files changed since the last save(): File -> Properties. */
	private final Hashtable _servers = new Hashtable();

	/**
	 * Opens the repository of the server at host:port as user. The stand-in reaches the server
	 * of this machine only, through its folder, and checks no credentials.
	 */
	public JRepository(String user, String password, String host, String port)
		throws Exception
	{
		String root = System.getProperty("JAGUAR");
		if (root == null || root.equals(""))
			throw new Exception("JAGUAR is not set");
		_root = new File(root, "Repository");
		if (!new File(_root, "Server").isDirectory())
			throw new Exception("no application server repository in " + _root);
	}

	/** The connector of that name with its managed connection factories, or null when there is none. */
	public JConnector getConnector(String name)
		throws IOException
	{
		File file = file("Connector", name);
		if (!file.isFile())
			return null;
		Vector factories = new Vector();
		String[] names = split(load(file, null).getProperty("managedConnectionFactories", ""));
		for (int i = 0; i < names.length; i++)
			factories.add(getFactory(names[i]));
		return new JConnector(name, factories);
	}

	private JManagedConnectionFactory getFactory(String name)
		throws IOException
	{
		Vector keys = new Vector();
		Properties props = load(file("ManagedConnectionFactory", name), keys);
		Vector config = new Vector();
		for (int i = 0; i < keys.size(); i++) {
			String key = (String)keys.elementAt(i);
			if (key.startsWith(CONFIG))
				config.add(new EnvironmentProperty(key.substring(CONFIG.length()), props.getProperty(key)));
		}
		return new JManagedConnectionFactory(name, props.getProperty("userName"), props.getProperty("password"), config);
	}

	/**
	 * Takes the connector out of the connector list of every server that has it. Its repository
	 * entry stays. save() writes the change.
	 */
	public void removeConnector(JConnector connector)
		throws IOException
	{
		File[] servers = new File(_root, "Server").listFiles();
		for (int i = 0; i < servers.length; i++) {
			if (!servers[i].getName().endsWith(".props"))
				continue;
			Properties props = (Properties)_servers.get(servers[i]);
			if (props == null)
				props = load(servers[i], null);
			Vector list = new Vector();
			String[] names = split(props.getProperty("connectors", ""));
			for (int j = 0; j < names.length; j++)
				if (!names[j].equals(connector._name))
					list.add(names[j]);
			if (list.size() < names.length) {
				props.setProperty("connectors", String.join(",", list));
				_servers.put(servers[i], props);
			}
		}
	}

	/** Renames the entity from, of the given type, to to. save() carries it out. */
	public void move(String type, String from, String to)
		throws IOException
	{
		File src = file(type, from);
		File dst = file(type, to);
		if (!src.isFile())
			throw new FileNotFoundException(src.getPath());
		if (dst.exists())
			throw new IOException(dst + " exists");
		_moves.add(new File[] { src, dst });
	}

	/** Writes the changes made since the last save. */
	public void save()
		throws IOException
	{
		for (int i = 0; i < _moves.size(); i++) {
			File[] move = (File[])_moves.elementAt(i);
			if (!move[0].renameTo(move[1]))
				throw new IOException("cannot rename " + move[0] + " to " + move[1]);
		}
		_moves.clear();
		for (Enumeration e = _servers.keys(); e.hasMoreElements(); ) {
			File file = (File)e.nextElement();
			FileOutputStream out = new FileOutputStream(file);
			try {
				((Properties)_servers.get(file)).store(out, null);
			} finally {
				out.close();
			}
		}
		_servers.clear();
	}

	private File file(String type, String name)
	{
		return new File(new File(_root, type), name + ".props");
	}

	private static String[] split(String list)
	{
		return list.trim().equals("") ? new String[0] : list.trim().split("\\s*,\\s*");
	}

	/** Loads a properties file; keys, when given, gets its keys in file order. */
	private static Properties load(File file, final Vector keys)
		throws IOException
	{
		Properties props = new Properties() {
			public synchronized Object put(Object key, Object value)
			{
				if (keys != null && !keys.contains(key))
					keys.add(key);
				return super.put(key, value);
			}
		};
		FileInputStream in = new FileInputStream(file);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		return props;
	}
}
