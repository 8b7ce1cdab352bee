/*
 * Keeps replication position state in a file using Java serialization. The state is a table of
 * QIDs keyed by origin database id, plus a count of operations already sent. input loads that
 * state from the file, or creates and writes a new object when no file exists. setCommit stores a
 * committed QID and rewrites the file, and getCommit returns the stored QIDs as rows in a fixed
 * three-column format. In send-once mode, shouldSend skips operations up to the persisted count,
 * and each change to the count is flushed to disk.
 */
package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.jdbc3.tds.SrvDataFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

class DSIInfo implements Serializable {

	Properties _props = null;

	private transient RaLogger _log = null;
	protected static final int			QIDLENGTH = 36;
	/**
	 * Row layout that getCommit returns: origin, origin_qid and secondary_qid, with both QID
	 * columns sized by QIDLENGTH.
	 */
	private static transient SrvDataFormat[] _fixedFormat= {
		new SrvDataFormat("origin", 56, 0, 0, null), new SrvDataFormat("origin_qid", 45, 0, QIDLENGTH, null), new SrvDataFormat("secondary_qid", 45, 0, QIDLENGTH, null) };

	private String										_persistFile = null;
	private String										_usedb = null;

	/**
	 * Operations already delivered since the last commit of a positive origin; this count is
	 * serialized along with the QIDs.
	 */
	private int												_lastOperSent = 0;
	private boolean										_sendOnce = true;

	private Hashtable									_qids = new Hashtable();

	public void setLogger(RaLogger log) {
		if (_log == null) {
			_log = log;
		}
	}
	protected String getFile() {
		return _persistFile;
	}

	protected void setSendOnce(boolean sendOnce) {
		_sendOnce = sendOnce;
	}
	
	protected int getOperCount() {
		return _lastOperSent;
	}
	
	protected void incrementOperCount() throws Exception {
		// In send-once mode the file is rewritten on every increment, so the stored count never
		// lags the in-memory one.
		_lastOperSent++;
		if (_sendOnce) {
			flush(this);
		}
	}
	
	protected void keepOperCount() throws Exception {
		if (_sendOnce) {
			flush(this);
		}
	}
	
	protected boolean shouldSend(int operCount) {
		if (!_sendOnce) {
			return true;
		}
		// Example: with _lastOperSent at 3, operations 1 to 3 return false and operation 4 returns
		// true.
		return (operCount > _lastOperSent) ? true : false;
	}
	protected void setDB(String db) {
		this._usedb = db;
	}

	protected String getDB() {
		return this._usedb;
	}

	private DSIInfo() {
	}

	private DSIInfo(String file) {
		_persistFile = file;
	}

	protected String currentQidString(int dbid, int operCount) {
		Integer origdb = new Integer(dbid);
		QID qid = (QID) _qids.get(origdb);
		QID newQid = QID.buildQID(qid, operCount);
		return QID.qidBytesToString(newQid._QID);
	}

	protected String lastQidString(int dbid) {
		Integer origdb = new Integer(dbid);
		QID qid = (QID) _qids.get(origdb);
		byte[] qidBytes;
		if (qid == null) {
			// An origin with no stored commit reports ZEROQID.
			qidBytes = QID.ZEROQID;
		} else {
			qidBytes = qid._QID;
		}
		return QID.qidBytesToString(qidBytes);
	}

	protected int setCommit(QID qid) throws Exception {
		// add to the hash, keyed by origin
		_qids.put(qid._origin, qid);

		// If we have received a new oqid, reset the oper count...
		if (qid._origin.intValue() > 0) {
			_lastOperSent = 0;
		}

		// The file is rewritten on every commit whether or not send-once mode is on.
		flush(this);

		// Returns the origin id taken from the stored QID.
		return qid._origin.intValue();
	}

	protected Result getCommit() {

		// retrieve the QIDS for reporting, only if we have something
		Result r = new Result();
		r._format = _fixedFormat;

		if (!_qids.isEmpty()) {
			r._result = new Object[_qids.size()][3];

			int i = 0;
			// Rows come out in Hashtable enumeration order, not sorted by origin.
			Enumeration e = _qids.elements();
			while (e.hasMoreElements()) {
				QID qid = (QID) e.nextElement();
				r._result[i][0] = qid._origin;
				r._result[i][1] = qid._QID;
				r._result[i][2] = qid._SQID;
				i++;
			}
		} else {
			// With no QIDs the format is still set, but the result rows are null.
			r._result = null;
		}
		return r;
	}

	// input the QIDS from file
	protected static DSIInfo input(String infile) throws Exception {

		File file = new File(infile);
		DSIInfo dsi = null;
		try {
			ObjectInputStream is = new ObjectInputStream(new FileInputStream(file));
			Object o = is.readObject();
			if (o instanceof DSIInfo) {
				dsi = (DSIInfo) o;
			} else {
				// An existing file holding some other object type ends up rethrown by the catch
				// below, because the file exists.
				throw new Exception("REPERR_DSIFileLoadError");
			}
		} catch (Exception e) {
			// an existing file that cannot be read is an error; a missing file starts fresh
			if (file.exists()) {
				throw e;
			}
			// For a missing file, a new object with only the path set is written out at once,
			// which creates the file.
			dsi = new DSIInfo(infile);
			flush(dsi);
		}

		return dsi;
	}

	private static void flush(DSIInfo dsi) throws Exception {

		try {
			// The false flag overwrites the file, so each flush replaces the whole stored state.
			ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(dsi.getFile(), false));
			os.writeObject(dsi);
			os.close();
		} catch (IOException ioe) {
			String[] args = { dsi.getFile(), ioe.getMessage() };
			// The file name and the I/O message are passed as message arguments to the wrapping
			// exception.
			throw new RepHolderException(ioe, "REPERR_DSIQIDFileWriteError", args);
		}
	}

	/**
	 * Returns a string representation of this object; useful for debugging.
	 * 
	 * @return a String representation of this object.
	 */
	public String toString() {
		StringBuffer s = new StringBuffer("");
		s.append("\nDSI persist file: "+_persistFile);
		s.append("\nReplicate DB name: "+_usedb);
		s.append("\nSend once mode: "+_sendOnce);
		s.append("\nLast operation count: "+_lastOperSent);
		s.append("\nQIDS: ");
		for (Enumeration e = _qids.elements(); e.hasMoreElements();) {
			QID qid = (QID) e.nextElement();
			s.append("\n"+qid);
		}
		return super.toString()+"\n"+s.toString();
	}
}
