// Stand-in for the vendor's older JDBC driver class: the same driver as com.sybase.jdbc3.jdbc.SybDriver
// (jdbc:sybase:Tds: URLs handed on to H2, see there); loading this class registers that driver.
package com.sybase.jdbc2.jdbc;

public class SybDriver extends com.sybase.jdbc3.jdbc.SybDriver {
}
