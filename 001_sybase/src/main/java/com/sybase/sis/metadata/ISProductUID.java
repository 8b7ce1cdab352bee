package com.sybase.sis.metadata;

/**
 *
 * class stores the UID of an IS based product.
 *
 */
public class ISProductUID {

    private String _uid = "";

    public ISProductUID(String uid) {
        // Kept as given; a null argument makes getUID return null.
        _uid = uid;
    }

    public String getUID() {
        return _uid;
    }
}
