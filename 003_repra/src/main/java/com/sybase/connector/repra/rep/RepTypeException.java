package com.sybase.connector.repra.rep;

public class RepTypeException extends RepHolderException {

    // Summary constructor just quoting an error number

    public RepTypeException( String errorCode) {
        // Passes the code on without nested cause or arguments.
        super( errorCode);
    }

    // More complex constructor with arguments

    public RepTypeException( Throwable nested, String errorCode, String[] args) {
        super( nested, errorCode, args);
    }

}
