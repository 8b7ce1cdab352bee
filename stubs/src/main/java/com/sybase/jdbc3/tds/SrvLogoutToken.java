// Stand-in for the TDS server library's logout token, handed to handleDisconnect when the
// client sends LOGOUT (see SrvFrames). It carries nothing.
package com.sybase.jdbc3.tds;

public class SrvLogoutToken {
}
