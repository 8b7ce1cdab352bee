/*
 * Parses and builds replication queue ids. buildQID(String) scans a statement's whitespace tokens
 * for the origin id, the primary and secondary QID hex strings and the origin time. buildQID(QID,
 * int) derives a new id by stamping a counter into a copy of an existing QID. The constructors are
 * private, so instances come only from these builders.
 */
package com.sybase.connector.repra.rep;

import java.io.Serializable;
import java.util.StringTokenizer;

//------------------------------------------------------------------------
// QID holds the origin database id, the primary and secondary QIDs and
// the origin time parsed from a replicated statement.
//------------------------------------------------------------------------
class QID implements Serializable {

    protected Integer _origin;
    protected byte[] _QID  = new byte[DSIInfo.QIDLENGTH];
    protected byte[] _SQID = new byte[DSIInfo.QIDLENGTH];
    protected String _originTime = null;
    /**
     * Starting bytes for buildQID(QID, int) when no source QID is given.
     */
    protected static final byte[] ZEROQID = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private QID() {
    }

    private QID(Integer origin, byte[] qid, byte[] sqid, String time) {
        _origin = origin;
        _QID = qid;
        _SQID = sqid;
        _originTime = time;
    }

    protected static byte[] qidStringToBytes(String s) throws NumberFormatException {
        byte[] qid = new byte[DSIInfo.QIDLENGTH];

        // Reads two hex digits per byte, so s needs at least 2*QIDLENGTH characters. A shorter
        // string throws StringIndexOutOfBoundsException and a non-hex pair throws
        // NumberFormatException. Example: "ff" gives 255, stored as byte -1.
        for (int i = 0; i < qid.length; i++)
            qid[i] = (byte) (Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16) & 0xFF);
        return qid;
    }

    protected static String qidBytesToString(byte[] b) {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF keeps negative bytes to two digits; single digits are padded, so
            // 0x0a becomes "0a".
            String s = Integer.toHexString(b[i] & 0xFF);
            if (s.length() == 2) {
                sb.append(s);
            } else {
                sb.append("0" + s);
            }
        }
        return sb.toString();
    }

    protected static QID buildQID(String statement) throws Exception {
        // Origin defaults to 1, and the QIDs and time stay null when their tokens are absent.
        Integer origdb = new Integer(1);
        byte[] qid = null, sqid = null;
        String date = null;
      
        StringTokenizer st = new StringTokenizer(statement);
        // A key at the end of the statement without its following tokens makes nextToken throw
        // NoSuchElementException.
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            // Exact match, so tokens such as "@origin_qid" fall through to the startsWith checks
            // below. One token after the key is skipped and the value's last character is dropped,
            // e.g. "12," gives 12.
            if (s.equals("@origin")) {
                st.nextToken();
                String ss = st.nextToken();
                try {
                    origdb = new Integer(ss.substring(0, ss.length() - 1));
                } catch (NumberFormatException nfe) {
                    String[] o = {"@origin", ss};
                    throw new RepHolderException(null, "REPERR_QIDIdParseError", o);
                }
                continue;
            }
            if (s.startsWith("@origin_qid")) {
                st.nextToken();
                // Drops the first two characters and keeps the next 72 for conversion; a shorter
                // token throws StringIndexOutOfBoundsException.
                String ss = st.nextToken().substring(2, 74);
                try {
                    qid = qidStringToBytes(ss);
                } catch (NumberFormatException nfe) {
                    String[] o = {"@origin_qid", ss};
                    throw new RepHolderException(nfe, "REPERR_QIDIdParseError", o);
                }
                continue;
            }
            if (s.startsWith("@secondary_qid")) {
                st.nextToken();
                String ss = st.nextToken().substring(2, 74);
                try {
                    sqid = qidStringToBytes(ss);
                } catch (NumberFormatException nfe) {
                    String[] o = {"@secondary_qid", ss};
                    throw new RepHolderException(nfe, "REPERR_QIDIdParseError", o);
                    
                }
                continue;
            }
            if (s.startsWith("@origin_time")) {
                st.nextToken();
                // The time spans two tokens, joined back with one space.
                date = st.nextToken() + " " + st.nextToken();
                continue;
            }
        }
        return new QID(origdb, qid, sqid, date);
    }

    protected static QID buildQID(QID qid, int increment) {
        byte[] qidVal = new byte[DSIInfo.QIDLENGTH];

        byte[] srcQid;
        String origTime;
        Integer origDb;
        // With no source QID the copy starts from zeros, origin 0 and an empty time.
        if (qid == null) {
            srcQid = ZEROQID;
            origTime = "";
            origDb = new Integer(0);
        } else {
            origDb = qid._origin;
            srcQid = qid._QID;
            origTime = qid._originTime;
        }
        // Needs a source array of at least QIDLENGTH bytes, and QIDLENGTH of at least 34 to hold
        // the counter.
        System.arraycopy(srcQid, 0, qidVal, 0, DSIInfo.QIDLENGTH);
        // Big-endian increment placed at bytes 30..33
        byte[] operId = new byte[4];
        for (int i = 0; i < operId.length; i++)
            operId[operId.length - 1 - i] = (byte) ((increment & (0xFF << i * 8)) >> i * 8);
        System.arraycopy(operId, 0, qidVal, 30, operId.length);
        // The same array serves as both primary and secondary QID.
        return new QID(origDb, qidVal, qidVal, origTime);
    }

    public String toString() {
        StringBuffer s = new StringBuffer("");
        s.append("\n  Origin database id: " + _origin);
        s.append("\n  Primary QID: " + qidBytesToString(_QID));
        s.append("\n  Secondary QID: " + qidBytesToString(_SQID));
        s.append("\n  Update time: " + _originTime);
        return super.toString() + "\n" + s.toString();
    }
}
