package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.logging.RaLogger;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

/** External tokenizer used to parse SYBASE-TSQL statements.<br>
 * The TSQLTokenizer uses the java stream tokenizer to provide a sql
 * statement parser to load replication events.
 * @see com.sybase.connector.repra.rep.RepEvent
 * @see java.io.StreamTokenizer
 * @exclude
 */
class TSQLTokenizer {
	private RaLogger _log = null;
	private StreamTokenizer _st = null;
	private RepEvent _rse = null;
	Vector _tokenVector = new Vector();

	protected final static String TOKINSERT = "insert";
	protected final static String TOKUPDATE = "update";
	protected final static String TOKDELETE = "delete";
	protected final static String TOKEXEC = "exec";
	protected final static String TOKINSERTIDENT = "set identity_insert";
	protected final static String TOKSELECT = "select";

	/**
	 * Create a TSQLTokenizer.
	 */
	protected TSQLTokenizer () {
	}

	/**
     * Sets the logger for this class.
     * 
	 * @param log The <code>RaLogger</code> object.
     */
	public void setLogger(RaLogger log) {
		if (_log == null) {
			_log = log;
		}
	}

	/**
	 * Parse the statement.<br>
	 * A flexible parse of the statement to determine the operation, table,
	 * columns and values.
	 * @param rse the RepEvent object containing the statement.
	 * @return the same RepEvent object updated with all parsed tokens.
	 */
	protected RepEvent parse (RepEvent rse) throws Exception {
		_rse = rse;
		if (_rse._statement.startsWith (TSQLTokenizer.TOKINSERTIDENT)) {
			// For a leading "set identity_insert", only the text from the first "insert into" up
			// to the trailing "set identity_insert" is tokenized, so both identity switches are
			// dropped.
			init (_rse._statement.substring (_rse._statement.indexOf ("insert into"), _rse._statement.lastIndexOf (TSQLTokenizer.TOKINSERTIDENT)));
		} else {
			init (_rse._statement);
		}
		_rse._operation = nextToken ();
		if (_rse._operation.equals (TSQLTokenizer.TOKINSERT)) {
			doInsert ();
		} else if (_rse._operation.equals (TSQLTokenizer.TOKUPDATE)) {
			doUpdate ();
		} else if (_rse._operation.equals (TSQLTokenizer.TOKDELETE)) {
			doDelete ();
		} else if (_rse._operation.startsWith (TSQLTokenizer.TOKEXEC)) {
		    doExec ();
		} else if (_rse._operation.startsWith (TSQLTokenizer.TOKSELECT)) {
			doSelectTextPtr ();
		} else {
			String [] args = new String [1];
			args [0] = _rse._statement;
			throw new RepHolderException (null, "REPERR_OperParseError", args);
		}
		return _rse;
	}

	/** Initialize the string tokenizer.
	 * Gathers the unformated String tokens into the <code>Vector</code>
	 * {@link #_tokenVector}	 
	 */
	private void init(String stmt) {
		String tokensrc = ""; 					//Source String
		String test2 = "";
		StringTokenizer stokenizer;				//Break out the lines

		stokenizer = new StringTokenizer(stmt, "\n\r", true);
		
		int currCell = 0, cnt;
				
		// Seeds element 0 so the very first token can be stored with setElementAt.
		_tokenVector.add("");
		
		while (stokenizer.hasMoreTokens()) {
			tokensrc = stokenizer.nextToken();
			test2 = "";
			cnt = 0;
			
			boolean exceptionCase = false;
			String crlfValue = "";
			
			// Lines that already start or end with a quote are real literal boundaries, so an
			// empty token there must stay empty rather than become the separator.
			if (tokensrc.startsWith("'") || tokensrc.endsWith("'")) exceptionCase = true;
			if (tokensrc.equals("")) tokensrc = "\n";
			
			//Remember a bare line separator so it can be kept as a value
			if (tokensrc.equals("\n") || tokensrc.equals("\r")) crlfValue = tokensrc;			
			
			// After the first line, each line is wrapped in quotes so the stream tokenizer returns
			// it as one literal; this keeps line breaks inside quoted values from splitting a
			// value.
			if (_tokenVector.size() > 1) tokensrc = "'" + tokensrc;
			if (stokenizer.hasMoreTokens()) tokensrc += "'";
			initTokenizer(tokensrc);
			
			for (;;) {
				try {
					test2 = buildToken();
					
					if (!exceptionCase && test2.equals("")) test2 = crlfValue;					
				} catch (Exception me) {
					 // buildToken reports end of line or end of input as an exception; that is the
					 // normal way to finish a line here.
					 break;
				}
				// The first token of each line is glued onto the previous vector element unless
				// that element opens a list or tuple; every later token on the line becomes a new
				// element.
				if (cnt == 0) {
					if (currCell == 0) {
						_tokenVector.setElementAt(test2, 0);
					} else {
						String prevToken = (String) _tokenVector.elementAt((_tokenVector.size() - 1));
						//LISTS, TUPLES, etc. need a new element in the vector
						if ( !prevToken.equals(",") &&
						     !prevToken.equals("(") &&
						     !prevToken.equals(", ") &&
						     !prevToken.equals("( ")) {
							_tokenVector.setElementAt(prevToken + test2, (_tokenVector.size() - 1));
						} else _tokenVector.add(test2);
					}
				} else _tokenVector.add(test2);
				
				currCell++;
				cnt++;
			}
		}
	}

 
	/** StreamTokenizer.
	 * Private method to instantiate a new StreamTokenizer and set values
	 * for the object.
	 */
	private void initTokenizer (String test) {
		_st = new StreamTokenizer (new SlashEscapeReader(test));
		// resetSyntax clears the default rules, so only the character classes below apply and
		// numbers are never parsed as TT_NUMBER.
		_st.resetSyntax ();							//Included to replace the standard rules, not translate
		_st.eolIsSignificant (true);				//Signficant but not returned.  See buildToken()
		_st.wordChars (97, 122);					//Word char range LC a-z
		_st.wordChars (64, 90);						//Word char range \@-Z
		_st.wordChars (160, 255);					//Word char range umlauts, etc.
		_st.whitespaceChars (0, 32);				//0/32 whitespace
		_st.quoteChar (39);							//' (39) Quote
		_st.ordinaryChar (9);
		
		_st.wordChars (48, 57); 					//Digits
		_st.wordChars (45, 47); 					//Good for dates, paths, etc., not good for comments.
		_st.wordChars (43, 43); 					//+
		_st.wordChars (95, 95); 					//_
		
		_st.wordChars (46, 46);						//Decimals, etc.
		
		/*
		0 !
		1 "
		2 #
		3 $
		4 %
		5 &
		*/
		_st.wordChars (33, 38);						//Exclamation, and others (92 is \)
	}

	private void doInsert () throws Exception {
		_rse._name = nextToken ();
		if (_rse._name.equals ("into")) {
			_rse._name = nextToken ();
		}
		loadValue (_rse._column, 1);
		nextToken ();
		loadValue (_rse._column, 2);
	}

	private void doUpdate () throws Exception {
		_rse._name = nextToken ();
		// Skips the "set" keyword; the first column name is read next.
		String s = nextToken ();
		s = nextToken ();
		do {
			// Each assignment is read as name, "=", value; the "=" token is discarded.
			nextToken ();
			_rse._column.addContent (s, nextToken (), 3);
			s = nextToken ();
			if (s.equals (","))
				s = nextToken ();
		} while (!s.equals ("where"));
		if (s.equals ("where")) {
			doWhere ();
		} else {
			String [] args = new String [1];
			args [0] = "update";
			throw new RepHolderException (null, "REPERR_WhereParseError", args);
		}
	}

	private void doDelete () throws Exception {
		_rse._name = nextToken ();
		if (_rse._name.equals ("from")) {
			_rse._name = nextToken ();
		}
		// A delete must be followed directly by a where clause; anything else is rejected.
		if (!nextToken ().equals ("where")) {
			String [] args = new String [1];
			args [0] = "delete";
			throw new RepHolderException (null, "REPERR_WhereParseError", args);
		}
		doWhere ();
	}
	
	private void doSelectTextPtr () throws Exception {
		_rse._column.addContent (nextToken (), null, 3);
		if (!nextToken ().equals ("from")) {
			String [] args = new String [1];
			args [0] = "select(from)";
			throw new RepHolderException (null, "REPERR_UnexpectedParseError", args);
		}
		_rse._name = nextToken ();
		if (!nextToken ().equals ("where")) {
			String [] args = new String [1];
			args [0] = "select(where)";
			throw new RepHolderException (null, "REPERR_WhereParseError", args);
		}
		doWhere ();
	}

	private void doWhere () throws Exception {
		String s = nextToken ();
		// Pairs are read as name, operator, value; running out of tokens after a value is the
		// normal end of the clause, while running out mid-pair throws.
		for (;;) {
			nextToken ();
			_rse._where.addContent (s, nextToken (), 3);
			try {
				s = nextToken ();
			} catch (Exception me) {
				return;
			}
			if (s.equals ("and")) {
				s = nextToken ();
			}
		}
	}

	private void doExec () throws Exception {
	    String s = null;
		_rse._name = nextToken ();      //spname
	    try {
			s = nextToken ();           //first value
		} catch (Exception me) {
			// A procedure call with no parameters ends here with only the name set.
			return;
		}
		for (;;) {
			nextToken ();               //=
			// substring(1) drops the first character of each parameter name, as in "@id" to "id".
			_rse._column.addContent (s.substring(1), nextToken (), 3);
			try {
				s = nextToken ();
			} catch (Exception me) {
				return;
			}
			if (s.equals (",")) {
				s = nextToken ();
			}
		}
	}

	private void loadValue (RepValue v, int vType) throws Exception {
		String s = null;
		int i = 0;
		s = nextToken ();                
		// Skips the opening "(" and then reads one item per pass, discarding the "," or ")" that
		// follows; position i is the column index, starting at 0.
		do {
			s = nextToken ();
            v.addContent (i, s, vType);
			i ++;
            s = nextToken ();
        } while (!s.equals (")"));
	}

	private String nextToken () throws Exception {
		// Consumes the token; an empty vector makes remove throw, which callers use as end of
		// input.
		return (String) _tokenVector.remove(0);
	}

	/** Get the next token in the string.
	 * @exclude
	 */
	private int loadToken () throws Exception {
		int i = 0;
		try {
			i = _st.nextToken ();
    	} catch (Exception e) {
			//Some special parms can immediately cause an exception, so capture here too.
			String [] args = new String [2];
			args [0] = e.toString ();
			args [1] = _st.toString ();
			throw new RepHolderException (null, "REPERR_UnexpectedParseError", args);
		}
		return i;
  	}

	/** Build the next token from the StreamTokenizer.<br>
	 * Numbers, end of line and end of input are reported as
	 * exceptions to the caller; other symbols are returned as
	 * single characters.
	 * @see java.io.StreamTokenizer
	 */

	private String buildToken () throws Exception {
		int i = loadToken ();
		String literal = null;
		switch (i) {
			// return the string constant
			case StreamTokenizer.TT_WORD:
				return _st.sval;
				// quote char or (') in this instance
			case 39:
				literal = _st.sval;
				// Adjacent quoted pieces are joined with a single quote, so a doubled quote ''
				// inside a literal becomes one quote.
				for (i = loadToken ();
					(i == 39);
					i = loadToken ()) {
					literal += ("'" + _st.sval);
				}
			// The token that ended the quoted run is pushed back so the next call returns it.
			_st.pushBack();
			// Not another quoted part; give it back
			return literal;

			case StreamTokenizer.TT_NUMBER:
				String [] args = new String [1];
				args [0] = _st.toString ();
				throw new RepHolderException (null, "REPERR_NumericalParseError", args);

			case StreamTokenizer.TT_EOL:
			case StreamTokenizer.TT_EOF:
				args = new String [2];
				args [0] = _st.toString ();
				args [1] = Integer.toString (i);
				throw new RepHolderException (null, "REPERR_UnexpectedEndOfParse", args);
 		}
		// Any other character, such as '(' or ',', is returned as a one-character string.
		return new Character ((char) i).toString ();
	}

  	class SlashEscapeReader extends StringReader {
	  	private int _lastChar = 0;

		public SlashEscapeReader(String s) {
			super(s);
		}

		public int read() throws IOException {
			// A backslash is returned twice, so the escaped pair reaches the tokenizer, which
			// turns it back into a single backslash inside a quoted literal.
			if (_lastChar == '\\') {
				_lastChar = 0;
				return '\\';
			}
			_lastChar = super.read();
			return _lastChar;
		}

		public int read(char[] c) throws IOException {
			return read(c, 0, c.length);
		}

		public int read(char[] c, int off, int len) throws IOException {
			int i = 0;
			for (i = off; i < (len + off); i ++) {
				c[i] = (char)read();
				// At end of input the char cast makes the value 0xFFFF, not -1, so this check
				// never matches and the buffer is filled with that value.
				if (c[i] == -1) i --;
			}
			return (i - off) > 0 ? (i - off) : -1;
		}
	}
}
