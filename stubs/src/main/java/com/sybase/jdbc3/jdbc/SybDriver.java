// Stand-in for the vendor's JDBC driver: a java.sql.Driver for jdbc:sybase:Tds:host:port[/db]
// URLs that hands each connection on to a local H2 database file
// <dir>/<host>_<port>_<db> (with no /db the URL option ServiceName, else "master"), where <dir>
// is the system property sybdriver.dir, by default <java.io.tmpdir>/sybdriver. Nothing goes over
// the network.
// - The first connection to an empty database creates the RSSD schema (rssd.sql beside this
//   class: the rs_* tables the connector's RSSD queries read, and the procedure rs_configure).
// - The URL option SQLINITSTR (jdbc:...?SQLINITSTR=<sql>) runs once on each new connection.
// - Statements are translated from the vendor dialect before H2 runs them:
//   "[exec[ute]] name arg, ..." where name is a procedure (an H2 alias) becomes
//   "CALL name(arg, ...)", with bare words as arguments taken as strings and "@p = v" as v;
//   session switches "set <option> on|off" become the H2 session variable @<option>;
//   binary literals 0x<hex> become the string '<hex>' (the RSSD schema keeps binary ids as hex
//   text).
package com.sybase.jdbc3.jdbc;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.RunScript;

public class SybDriver implements Driver {
	/** System property naming the folder of the H2 databases. */
	public static final String DIR_PROPERTY = "sybdriver.dir";

	private static final Pattern URL = Pattern.compile("jdbc:sybase:Tds:([^:/?]+):(\\d+)(?:/([^?]*))?(?:\\?(.*))?",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern CALL = Pattern.compile("\\s*(?:exec(?:ute)?\\s+)?([A-Za-z_]\\w*)(?:\\s+(.*?))?\\s*;?\\s*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern SET_OPTION = Pattern.compile("\\s*set\\s+([A-Za-z_]\\w*)\\s+(on|off)\\s*;?\\s*",
			Pattern.CASE_INSENSITIVE);

	static {
		try {
			DriverManager.registerDriver(new SybDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		Matcher m = URL.matcher(url);
		if (!m.matches()) {
			return null;
		}
		String db = (m.group(3) == null || m.group(3).length() == 0) ? option(m.group(4), "ServiceName") : m.group(3);
		db = db == null ? "master" : db;
		File dir = new File(System.getProperty(DIR_PROPERTY,
				new File(System.getProperty("java.io.tmpdir"), "sybdriver").getPath()));
		Properties h2Info = new Properties();
		h2Info.setProperty("user", info.getProperty("user", ""));
		h2Info.setProperty("password", info.getProperty("password", ""));
		Connection h2 = new org.h2.Driver().connect(
				"jdbc:h2:" + new File(dir, m.group(1) + "_" + m.group(2) + "_" + db).getAbsolutePath(), h2Info);
		try (ResultSet tables = h2.getMetaData().getTables(null, "PUBLIC", "%", new String[] { "TABLE" })) {
			if (!tables.next()) {
				try (Reader script = new InputStreamReader(SybDriver.class.getResourceAsStream("rssd.sql"),
						StandardCharsets.UTF_8)) {
					RunScript.execute(h2, script);
				} catch (java.io.IOException e) {
					throw new SQLException("cannot read the RSSD schema", e);
				}
			}
		}
		Connection conn = wrap(h2);
		String init = option(m.group(4), "SQLINITSTR");
		if (init != null) {
			try (Statement s = conn.createStatement()) {
				s.execute(init);
			}
		}
		return conn;
	}

	private static String option(String options, String key) {
		if (options != null) {
			for (String pair : options.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).trim().equalsIgnoreCase(key)) {
					return pair.substring(eq + 1);
				}
			}
		}
		return null;
	}

	/** The statement in H2's dialect (see the head of this file). */
	static String translate(Connection h2, String sql) throws SQLException {
		Matcher set = SET_OPTION.matcher(sql);
		if (set.matches()) {
			return "SET @" + set.group(1) + " = '" + set.group(2).toLowerCase() + "'";
		}
		Matcher call = CALL.matcher(sql);
		if (call.matches() && isProcedure(h2, call.group(1))) {
			sql = "CALL " + call.group(1) + "(" + arguments(call.group(2)) + ")";
		}
		return hexLiterals(sql);
	}

	private static boolean isProcedure(Connection h2, String name) throws SQLException {
		try (PreparedStatement ps = h2.prepareStatement(
				"select count(*) from information_schema.routines where upper(routine_name) = upper(?)")) {
			ps.setString(1, name);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() && rs.getInt(1) > 0;
			}
		}
	}

	private static String arguments(String args) {
		List<String> out = new ArrayList<String>();
		if (args == null) {
			return "";
		}
		boolean[] quoted = quoted(args);
		int start = 0;
		for (int i = 0; i <= args.length(); i++) {
			if (i == args.length() || (args.charAt(i) == ',' && !quoted[i])) {
				String a = args.substring(start, i).trim();
				if (a.startsWith("@") && a.indexOf('=') > 0) {
					a = a.substring(a.indexOf('=') + 1).trim();
				}
				if (a.length() >= 2 && a.startsWith("\"") && a.endsWith("\"")) {
					a = "'" + a.substring(1, a.length() - 1).replace("'", "''") + "'";
				} else if (a.matches("[A-Za-z_]\\w*") && !a.equalsIgnoreCase("null")) {
					a = "'" + a + "'";
				}
				out.add(a);
				start = i + 1;
			}
		}
		return String.join(", ", out);
	}

	private static String hexLiterals(String sql) {
		boolean[] quoted = quoted(sql);
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < sql.length()) {
			if (!quoted[i] && sql.regionMatches(true, i, "0x", 0, 2)
					&& (i == 0 || !Character.isJavaIdentifierPart(sql.charAt(i - 1)))) {
				int end = i + 2;
				while (end < sql.length() && Character.digit(sql.charAt(end), 16) >= 0) {
					end++;
				}
				sb.append('\'').append(sql, i + 2, end).append('\'');
				i = end;
			} else {
				sb.append(sql.charAt(i++));
			}
		}
		return sb.toString();
	}

	/** For each character: whether it lies within '...' or "..." (quotes included). */
	private static boolean[] quoted(String s) {
		boolean[] q = new boolean[s.length()];
		char open = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (open == 0 && (c == '\'' || c == '"')) {
				open = c;
				q[i] = true;
			} else if (open != 0) {
				q[i] = true;
				if (c == open) {
					open = 0;
				}
			}
		}
		return q;
	}

	private static Connection wrap(final Connection h2) {
		return (Connection) Proxy.newProxyInstance(SybDriver.class.getClassLoader(), new Class<?>[] { Connection.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if ((m.getName().startsWith("prepare") || m.getName().equals("nativeSQL"))
								&& args[0] instanceof String) {
							args[0] = translate(h2, (String) args[0]);
						}
						Object r = call(h2, m, args);
						if (m.getName().equals("createStatement")) {
							return wrap((Statement) r, (Connection) proxy, h2);
						}
						return r;
					}
				});
	}

	private static Statement wrap(final Statement s, final Connection conn, final Connection h2) {
		return (Statement) Proxy.newProxyInstance(SybDriver.class.getClassLoader(), new Class<?>[] { Statement.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						if ((m.getName().startsWith("execute") || m.getName().equals("addBatch")) && args != null
								&& args.length > 0 && args[0] instanceof String) {
							args[0] = translate(h2, (String) args[0]);
						}
						if (m.getName().equals("getConnection")) {
							return conn;
						}
						return call(s, m, args);
					}
				});
	}

	private static Object call(Object target, Method m, Object[] args) throws Throwable {
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	public boolean acceptsURL(String url) {
		return URL.matcher(url).matches();
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
