/*
 * Checks that RTResourceManager, built on RTContext's resources, fills a keyed message with its
 * arguments and returns an unknown key unchanged.
 */
package com.sybase.connector.repra.ratool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RTResourceManagerTest
{
    private final RTResourceManager _resources = new RTResourceManager(RTContext.class);

    @Test
    public void keyIsFormattedWithItsArguments()
    {
        // The single argument "ratool" fills the placeholder at the end of the hint.
        assertEquals("For a list of commands use: ratool help",
                     _resources.getString("ratoolHelpHint", new String[] {"ratool"}));
    }

    @Test
    public void missingKeyIsReturnedAsItself()
    {
        assertEquals("no.such.key", _resources.getString("no.such.key"));
    }
}
