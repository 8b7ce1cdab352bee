// Stand-in for the TDS server library's cursor request. The stand-in framing has no cursor
// requests, so it is a type only (the receiver's buildCursorResultSet takes it).
package com.sybase.jdbc3.tds;

public class SrvCursor {
}
