// Stand-in for the RSSD's stored procedures (part of the SybDriver stand-in): Java bodies of
// the H2 aliases rssd.sql creates.
package com.sybase.jdbc3.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SybProcedures {
	/** rs_configure name: the configuration parameter's name and value, from rs_config. */
	public static ResultSet rsConfigure(Connection conn, String name) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("select optionname, charvalue from rs_config where optionname = ?");
		ps.setString(1, name);
		return ps.executeQuery();
	}
}
