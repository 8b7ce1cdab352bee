package com.sybase.connector.ui.wizards;

/**
 * Implemented by wizard pages that can be marked as skippable.
 */
public interface Skippable {

    /**
     * Pages answering true may be left out of the page sequence.
     */
    public boolean isSkippable();
    public void    setSkippable(boolean flag);
}
