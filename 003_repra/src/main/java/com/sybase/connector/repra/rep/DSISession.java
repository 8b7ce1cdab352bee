/*
 * Answers the language and bulk commands of one client session against a replicate database.
 * handleLanguage routes each statement by its leading text: catalog queries get canned results,
 * use selects a ReplicateDB, and transaction control and DML go to that database. Text and image
 * values arrive in three calls that share _blobEvent. handleGetTextPtr parses the select and
 * checks the column type, handleWritetext stores the writetext target in the session data, and
 * handleBulk reads the bytes and sends one update with the value as a literal. init must run
 * before any handler, because every path logs through _log. setAdapter must run before commits or
 * bulk data, which use fields of the adapter.
 */
package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;
import com.sybase.jdbc3.tds.SrvDataInputStream;
import com.sybase.jdbc3.tds.SrvSession;
import com.sybase.jdbc3.utils.HexConverts;

import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;

/**
 * State carries over from call to call (_statement, _db, _bufferStatement, _blobEvent), so one
 * instance follows the statements of one session in the order they arrive.
 */
class DSISession
{
	private RaLogger _log = null;
    private RepAdapterImpl _adapterImpl;
	private SrvSession _s;
	private String _info = null;
	/**
	 * Source of replicate lookups and of the charset and sort order returned by sp_serverinfo.
	 */
	private DataServer _server = null;
	/**
	 * Null until a use statement runs; while it is null, any DML or commit statement is rejected
	 * by handleLanguage with an error result.
	 */
	private ReplicateDB _db = null;
	/**
	 * Holds the statement being handled; replicateOperation may cut it down to its embedded DML
	 * before execution.
	 */
	private String _statement = null;
	/**
	 * Holds the first update_lastcommit statement seen while grouping is required; the next commit
	 * transaction writes it and clears it.
	 */
	private String _bufferStatement = null;
	/**
	 * Reset to an empty string on each replicateOperation call; holds the full begin statement
	 * only when DML was cut out of it.
	 */
	private String _combinedMsg = null;
	private boolean _inXAction = false;
	/**
	 * Set by handleGetTextPtr and cleared by handleBulk after a successful update; while null,
	 * writetext and bulk data are refused.
	 */
	private RepEvent _blobEvent = null;
	private TSQLTokenizer _tokenizer;

	protected DSISession()
	{ };

	protected void init(SrvSession session, String info, DataServer server, RaLogger log)
	{
		_log = log;
		_tokenizer = new TSQLTokenizer();
		_s = session;
		_info = info;
		_server = server;
	};

	/**
	 * Only fills an empty logger, so a logger already given to init is kept.
	 */
	public void setLogger(RaLogger log)
	{
		if (_log == null)
			_log = log;
	}
	
	public void setAdapter(RepAdapterImpl adapterImpl)
	{
		_adapterImpl = adapterImpl;
	}

	/**
	 * Tests prefixes in a fixed, case-sensitive order, so a statement starting with "use" always
	 * goes to doUse and one starting with "help" goes to doHelp, even when a replicate is
	 * selected.
	 */
	public Result handleLanguage(String statement)
	{
		_log.debug("DSISession.handleLanguage.m1", sessionInfo()+"-"+statement);
		_statement = statement;

		// A null, blank or "bogus" statement gets an empty result that carries no error.
		if ((_statement == null) || (_statement.startsWith("bogus")) || (_statement.trim().length() == 0))
		{
			return new Result();
		}
		else if (_statement.startsWith("use"))
			return doUse();
		else if (_statement.startsWith("sp_help") || _statement.startsWith("help"))
			return doHelp();
		else if (_statement.startsWith("sp_serverinfo"))
			return serverInfo();
		else if (_statement.startsWith("set raw_object_serialization on"))
		{
			// Accepted as a no-op so the caller's session setup succeeds.
			return new Result();
		}
		else if (_statement.startsWith("select 'yes'"))
		{
			// Answers the probe with a single column "name" holding one row "YES".
			Result result = new Result();
            String header[] = new String[]
            {
                "name"
            };
            result._header = header;
            Object rows[][] = new Object[][]
            {
                {
                    "YES"
                }
            };
            result._result = rows;
			return result;
		}
		else if (_statement.startsWith("if @@error <> 0 rollback transaction"))
		{
			// The error-check rollback guard is accepted without running anything.
			return new Result();
		}
		else if (_db != null)
		{
			// Every other statement is treated as replication work once a replicate is selected.
			return replicateOperation();
		}
		else
		{
            _log.debug("DSISession.handleLanguage.m2");
            // Without a selected replicate the statement cannot be routed, so it is returned as an
            // error of type 3.
            Result result = new Result();
            result._event = "Unknown function string mapping or use <db> has not been called for statment: " + _statement;
            result.setErrorType(3);
			return result;
		}
	}

	/**
	 * Runs transaction control and DML on _db and returns a Result; an empty Result means success,
	 * and any exception turns into an error of type 2 carrying the statement.
	 */
	Result replicateOperation()
	{
		Result result = new Result();
		_combinedMsg = "";
		try
		{
			// "commit ..." and "execute ... lastcommit ..." both go to doCommit, which decides
			// between get, update and plain commit.
			if (_statement.startsWith("commit") || (_statement.startsWith("execute") && (_statement.indexOf("lastcommit") != -1)))
			{
				_inXAction = false;
				return doCommit();
			}
			else
			{
				// Plain DML needs no transaction handling here; it falls through to the execution
				// step below unchanged.
				if (_statement.startsWith("insert") || _statement.startsWith("exec") || _statement.startsWith("update") || _statement.startsWith("delete") ||
						_statement.startsWith("set identity_insert"))
				{
				}
				else
				{
					if (_statement.startsWith("begin"))
					{
						_inXAction = true;
						_db.xAction(0); // begin
						// Keywords are tried in the order insert, exec, update, delete, set
						// identity_insert. For example, "begin transaction t1 insert into t values
						// (1)" leaves _statement as "insert into t values (1)", while a begin
						// without any of these only opens the transaction.
						if (_statement.indexOf("insert") >= 0)
						{
							_combinedMsg = _statement;
							_statement = _statement.substring(_statement.indexOf("insert"), _statement.length());
						}
						else if (_statement.indexOf("exec") >= 0)
						{
							_combinedMsg = _statement;
							_statement = _statement.substring(_statement.indexOf("exec"), _statement.length());
						}
						else if (_statement.indexOf("update") >= 0)
						{
							_combinedMsg = _statement;
							_statement = _statement.substring(_statement.indexOf("update"), _statement.length());
						}
						else if (_statement.indexOf("delete") >= 0)
						{
							_combinedMsg = _statement;
							_statement = _statement.substring(_statement.indexOf("delete"), _statement.length());
						}
						else if (_statement.indexOf("set identity_insert") >= 0)
						{
							_combinedMsg = _statement;
							_statement = _statement.substring(_statement.indexOf("set identity_insert"), _statement.length());
						}
					}
					else if (_statement.startsWith("rollback"))
					{
						_inXAction = false;
						_db.xAction(2); // rollback
					}
					else
					{
						// An unknown statement only gets an error result; it does not match the
						// DML test below, so nothing runs.
						_log.debug("DSISession.replicateOperation.m3", _statement);
						result._event = "Unknown or unsupported function string mapping: " + _statement;
						result.setErrorType(3);
					}
				}
				// Tested again after the begin handling so that DML cut out of a begin statement
				// runs too.
				if (_statement.startsWith("insert") || _statement.startsWith("exec") || _statement.startsWith("update") || _statement.startsWith("delete") ||
						_statement.startsWith("set identity_insert"))
				{
					// A false return is only logged; the result still carries no error.
					if (_db.operation(_statement))
					{
						_log.debug("DSISession.replicateOperation.m1");
					}
					else
					{
						_log.error("DSISession.replicateOperation.m2");
					}
				}
			}
		}
		catch (Exception ue)
		{
			// For a RepHolderException only its message is kept; any other exception is shown
			// through its toString, which includes the class name.
			if (ue instanceof RepHolderException)
				result._event = ue.getMessage() + ":" + _statement;
			else
				result._event = ue + " " + _statement;
			result.setErrorType(2);
			_log.error("DSISession.replicateOperation.m4", ue);
		}
		return result;
	}

	/**
	 * Handles only server_csname and server_soname, each answered as a one-row "name" column from
	 * the DataServer settings.
	 */
	private Result serverInfo()
	{
		if (_statement.indexOf("server_csname") > -1)
		{
			_log.debug("DSISession.serverInfo.m1", _statement);
			Result result = new Result();
            String header[] = new String[]
            {
                "name"
            };
            result._header = header;
            Object rows[][] = new Object[][]
            {
                {
                    _server.getCharset()
                }
            };
            result._result = rows;
			return result;
		}
		else if (_statement.indexOf("server_soname") > -1)
		{
			_log.debug("DSISession.serverInfo.m2", _statement);
			Result result = new Result();
            String header[] = new String[]
            {
                "name"
            };
            result._header = header;
            Object rows[][] = new Object[][]
            {
                {
                    _server.getSortOrder()
                }
            };
            result._result = rows;
			return result;
		}
		else
		{
			_log.debug("DSISession.serverInfo.m3", _statement);
            Result result = new Result();
            result._event = "Received sp_serverinfo (rs_get...) of unknown type: ";
            result.setErrorType(3);
			return result;
		}

	}

	/**
	 * Looks up the replicate in the server cache and loads it when it is absent; a lookup that
	 * fails leaves an error result of type 3.
	 */
	private Result doUse()
	{
		// Takes everything after the four characters "use " and trims it; "use  pubs2 " gives
		// "pubs2".
		String db = _statement.substring(4).trim();
        Result result = new Result();
		_db = _server.findReplicateDB(db);
		if (_db == null)
		{
			String args[] = new String[]
            {
                db, sessionInfo()
            };
			try
            {
				// A load exception is only logged, so the check below reports it as not found.
				_db = _server.loadReplicate(db);
            }
            catch (Exception ume)
            {
				_log.error("DSISession.doUse.m1", _statement, ume);
            }
			// A loaded replicate that reports it does not exist is still reported as an error.
			if (_db == null || _db.getExists() == false)
			{
                result._event = "Replicate " + db + " not found for server " + _server.getDSIName();
                result.setErrorType(3);
				_log.error("DSISession.doUse.m2", result._event);
			}
		}
		return result;
	}

	/**
	 * Exceptions from getCommit and from the plain commit branch go up to replicateOperation,
	 * which turns them into error results.
	 */
	private Result doCommit() throws Exception
	{
		// Tested before update_lastcommit, so a get request never writes the commit marker.
		if (_statement.indexOf("get_lastcommit") > -1)
		{
			_log.debug("DSISession.doCommit.m1", _statement);
			return _db.getCommit();
		}
		else if (_statement.indexOf("update_lastcommit") > -1)
		{
			_log.debug("DSISession.doCommit.m2", _statement);
			Result result = new Result();
			try
            {
                // The combined mapping "execute rs_update_lastcommit <args>;commit transaction"
                // commits here, before the marker is written or buffered.
                if (_statement.indexOf("commit transaction") > -1)
                    _db.xAction(1); // commit
                // Without required grouping the marker is written at once; with it, only the first
                // statement is kept until the next plain commit transaction, and later ones are
                // dropped.
                if (_adapterImpl.getRequiredGroup() == false)
                {
                    _db.setCommit(_statement);
                }
                else
                {
                    if (_bufferStatement == null)
                    {
                        _bufferStatement = new String(_statement);
                    }
                }
                // A count of 1 reports one affected row back to the caller.
                result._count = 1;
            }
            catch (Exception me)
            {
                if (me instanceof RepHolderException)
                    result._event = me.getMessage() + " " + _statement;
                else
                    result._event = me + " " + _statement;
                _log.error("DSISession.doCommit.m3", me);
                result.setErrorType(2);
            }
			return result;
		}
		else if (_statement.indexOf("commit transaction") > -1)
		{
			_log.debug("DSISession.doCommit.m4", _statement);
			_db.xAction(1); // commit
			// Writes the buffered marker after the commit, then clears it so it is written once.
			if (_bufferStatement != null)
			{
				_db.setCommit(_bufferStatement);
				_bufferStatement = null;
			}
			return new Result();
		}
		else
		{
			// A commit statement that matches none of the forms above is rejected with error type
			// 2.
			Result result = new Result();
			result._event = "Bad syntax for commit command: " + _statement;
			result.setErrorType(2);
			return result;
		}
	}

	/**
	 * Returns a fixed two-column table that pairs each function string with the command form this
	 * class recognizes.
	 */
	Result doHelp()
	{
        Result result = new Result();
        String header[] = new String[]
        {
            "RS function string", "MARS language mapping"
        };
        result._header = header;
        String rows[][] = new String[][]
        {
            {
                "rs_usedb", "use ?rs_destination_db!sys_raw?"
            },
            {
                "rs_begin", "begin transaction rs_origin_xact_name!sys_raw"
            },
            {
                "rs_get_charset", "sp_serverinfo server_csname"
            },
            {
                "rs_get_sortorder", "sp_serverinfo server_soname"
            },
            {
                "rs_commit", "execute rs_update_lastcommit <args>;commit transaction"
            },
            {
                "rs_get_lastcommit", "execute rs_get_lastcommit"
            },
            {
                "rs_rollback", "rollback transaction"
            },
            {
                "rs_insert", "TSQL insert"
            },
            {
                "rs_update", "TSQL update with where on before image primary key(s)"
            },
            {
                "rs_delete", "TSQL delete with where on before image primary key(s)"
            }
        };
        result._result = rows;
		return result;
	}

	public String sessionInfo()
	{
		return _info;
	}

    /**
     * Parses a select on a text-like column into _blobEvent and returns it marked as an update.
     * handleWritetext and handleBulk later complete the same event, so this call must come first.
     */
    public RepEvent handleGetTextPtr(String statement) throws Exception
    {
        _log.debug("DSISession.handleGetTextPtr.m1", statement);
        // The tokenizer fills in the table name and column list of the new event.
        _blobEvent = new RepEvent(statement);
        _tokenizer.parse(_blobEvent);

        // Requires a prior use statement; with _db still null this line throws.
        RepMetaData rmd = _db.getRepMetaData();
        rmd.setLogger(_log);
        int columnType = -1;
        //  Reject this command if the selected column
        //  is not of type 'TEXT', 'IMAGE' or 'UNITEXT'.
        try
        {
        columnType = rmd.getTableColumnType(
                                    _blobEvent.getName(),
                                    _blobEvent.getColumns().getName(0));
        }
        catch (Exception anyex)
        {
        	//  Fall back to type 5 when the column type cannot be looked up.
        	columnType = 5;
        }
        _log.debug("DSISession.handleGetTextPtr.m2",
                                                Integer.toString(columnType));

        // Only the three accepted type codes pass; any other code throws, and _blobEvent keeps the
        // rejected event.
        if ((columnType != 4) &&
            (columnType != 5) &&
            (columnType != 29))
        {
            Exception ex = new Exception("Select column '" +
                                    _blobEvent.getName() + "." +
                                    _blobEvent.getColumns().getName(0) +
                                    "' is of type '" +
                                    columnType +
                                    "'. Only columns of type " +
                                    "'TEXT', 'IMAGE', or 'UNITEXT' " +
                                    "are allowed in a select statement " +
                                    "received by RepAdapter.");
            _log.error("DSISession.handleGetTextPtr.m3",
                                            Integer.toString(columnType), ex);
            throw ex;
        }

        //  Remember the blob type; handleBulk uses it to decide
        //  between quoted text and hex literal.
        _blobEvent.setBlobType(columnType);
                
        // The blob is applied later as an update of the selected column.
        _blobEvent._operation = "update";
        return _blobEvent;
    }

    /**
     * Reads the writetext target from the statement into the session data. Any missing token or a
     * target without a dot raises an exception that is rethrown with the parsing message.
     */
    public void handleWritetext(String statement) throws Exception
    {
        try
        {
            _log.debug("DSISession.handleWriteText.m1", statement);
            // This exception is raised inside the try, so the caller sees it wrapped in the
            // generic parsing message.
            if (_blobEvent == null)
            {
                _log.error("DSISession.handleWriteText.m2",
                statement);

                throw new Exception("There was no 'select <textptr>' " +
                    "command before the following writetext was received: " +
                    statement);
            }
            // The first token is "writetext", the second is skipped and the third is table.column.
            // The fourth is the text pointer, the fifth and sixth are skipped and the seventh is
            // the timestamp.
            StringTokenizer tokens = new StringTokenizer(statement);
            String token = tokens.nextToken(); // writetext
            token = tokens.nextToken();
            token = tokens.nextToken();
            // parse table.column and store
            StringTokenizer columnTokens = new StringTokenizer(token, ".");
            String table = columnTokens.nextToken();
            _s.setSessionData("Writetext.table", table);
            String column = columnTokens.nextToken();
            _s.setSessionData("Writetext.column", column);
            token = tokens.nextToken();
            // store textptr
            _s.setSessionData("Writetext.textptr", token);
            token = tokens.nextToken();
            token = tokens.nextToken();
            token = tokens.nextToken(); // timestamp value
            _s.setSessionData("Writetext.timestamp", token);
        }
        catch (Exception nsee)
        {
        	_log.error("DSISession.handleWriteText.m3",
                                            statement, nsee);
            throw new Exception("Unexpected error while parsing the writetext "
                    + "command in DSISession::handleWritetext: "
                    + nsee.getMessage());
        }
    }

    /**
     * Reads one length-prefixed blob, turns it into a complete update statement and hands that to
     * _db. Every failure is rethrown with a generic prefix, and _blobEvent stays set.
     */
    public void handleBulk(SrvDataInputStream blobInputStream) throws Exception
    {
        _log.debug("DSISession.handleBulk.m1", sessionInfo());
        //  Build an 'update' command with the blob value in
        //  literal form and hand it to the replicate DB.
        //  The whole blob is held in memory.

        if (_blobEvent == null)
        {
            _log.debug("DSISession.handleBulk.m2");
            throw new Exception("There was no 'select <textptr>' command " +
                        "before the bulk event was received.");
        }
        try
        {
            //  The blob size comes as a 4-byte integer.
            int blobLength = blobInputStream.readInt();
            _log.debug("DSISession.handleBulk.m3", Integer.toString(blobLength));

            // A negative length would otherwise make the buffer size below negative.
            if (blobLength < 0)
            {
                throw new Exception("Invalid blob length: " + blobLength);
            }

            //  Read the blob in chunks so that memory grows only with
            //  the data actually received.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The buffer never exceeds 8192 bytes; a 20000-byte blob takes at least three reads. A
            // zero length gives an empty buffer, skips the loop and leads to NULL below.
            byte buf[] = new byte[Math.min(blobLength, 8192)];
            int remaining = blobLength;
            while (remaining > 0)
            {
                // A read may return fewer bytes than asked, so the loop counts what actually
                // arrived.
                int n = blobInputStream.read(buf, 0,
                        Math.min(remaining, buf.length));
                if (n < 0)
                {
                    throw new Exception("Unexpected end of blob data, " +
                            remaining + " of " + blobLength +
                            " bytes missing.");
                }
                baos.write(buf, 0, n);
                remaining -= n;
            }
            // The raw bytes go on the event as well as into the literal built below.
            _blobEvent.setBlobValue(baos);
            
            // The statement is built in adapter fields and then cleared to drop the large strings
            // once the update is sent.
            _adapterImpl._newStatement = new StringBuffer();
            _adapterImpl._newStatement.append(
                    "update " + _blobEvent.getName() +
                    " set " + _blobEvent.getColumns().
                    getName(0) + " = ");
            // Type 4 is written as a quoted, escaped string decoded with the platform default
            // charset; every other accepted type is written as 0x followed by the hex form from
            // HexConverts.
            if (_blobEvent.getBlobType() == 4)
            {
                //  Text column: quoted, escaped literal.
                if (baos.size() > 0)
                {
                    _adapterImpl._newStatement.append(
                            "'" + genEscapedString(baos.toString()) + "'");
                    //  Now we want to garbage collect these objects.
                    _adapterImpl._escapedText = null;
                    _adapterImpl._rawTextCharArray = null;
                }
                else
                {
                    // WE COME HERE IF THE SOURCE BLOB IS EMPTY
                    _adapterImpl._newStatement.append("NULL");
                    //  Now we want to garbage collect these objects.
                    _adapterImpl._escapedText = null;
                    _adapterImpl._rawTextCharArray = null;
                }
            }
            else
            {
                //  Other blob columns: hex literal.
                if (baos.size() > 0)
                {
                    _adapterImpl._newStatement.append("0x").append(
                            HexConverts.hexConvert(baos.toByteArray()));
                }
                else
                {
                    // WE COME HERE IF THE SOURCE BLOB IS EMPTY
                    _adapterImpl._newStatement.append("NULL");
                }
            }
            // Copies the where clause from the event's own statement, from the first "where" to
            // the end; without one the substring call throws.
            _adapterImpl._newStatement.append(" " +
                _blobEvent._statement.substring(
                    _blobEvent._statement.indexOf("where")));
            // The event's statement is replaced, so _db receives the finished update, for example
            // "update t set c = 'abc' where ...".
            _blobEvent._statement = _adapterImpl._newStatement.toString();
            //  Now we want to garbage collect these objects.
            _adapterImpl._newStatement = null;
            // A false return is only logged, and the event is still cleared.
            if (_db.operation(_blobEvent) == false)
            {
                _log.error("DSISession.handleBulk.m4");
            }
            _blobEvent = null;
        }
        catch (Exception e)
        {
            _log.error("DSISession.handleBulk.m5", e);
            throw new Exception(
                    "Unexpected error processing bulk event in " +
                    "DSISession::handleBulk:" + e.getMessage());
        }
    }

    /**
     * Makes the text safe inside single quotes by doubling each quote. Below the boundary,
     * newline, tab, carriage return and form feed become backslash sequences; every other
     * character is copied as is. For example, it's followed by a newline becomes it''s\n.
     */
    private String genEscapedString(String rawText)
    {
        _adapterImpl._escapedText = new StringBuffer(rawText.length());
        _adapterImpl._rawTextCharArray = rawText.toCharArray();
        int rawLength = rawText.length();
        // With the log's char policy on, the boundary becomes 0 and no char is below it, so only
        // quotes are changed.
        int charBoundary = 0x20;
        boolean charpolicy = _log.getCharPolicy();
        if (charpolicy)
        {
            _log.debug("DSISession.genEscapedString.m1");
            charBoundary = 0x00;
        }
        for (int i=0; i<rawLength; i++)
        {
            if (_adapterImpl._rawTextCharArray[i] == '\'')
                _adapterImpl._escapedText.append("''");
            else if (_adapterImpl._rawTextCharArray[i] < charBoundary)
            {
                if (_adapterImpl._rawTextCharArray[i] == '\0')
                    _adapterImpl._escapedText.append("\0");
                else if (_adapterImpl._rawTextCharArray[i] == '\n')
                    _adapterImpl._escapedText.append("\\n");
                else if (_adapterImpl._rawTextCharArray[i] == '\t')
                    _adapterImpl._escapedText.append("\\t");
                else if (_adapterImpl._rawTextCharArray[i] == '\r')
                    _adapterImpl._escapedText.append("\\r");
                else if (_adapterImpl._rawTextCharArray[i] == '\f')
                    _adapterImpl._escapedText.append("\\f");
                else if (_adapterImpl._rawTextCharArray[i] == '\\')
                    _adapterImpl._escapedText.append("\\");
                else
                    _adapterImpl._escapedText.append(
                                         _adapterImpl._rawTextCharArray[i]);
            }
            else
                _adapterImpl._escapedText.append(
                                         _adapterImpl._rawTextCharArray[i]);
        }
        return _adapterImpl._escapedText.toString();
    }
}
