package com.sybase.sis.metadata;

/**
 * Properties of an installed object.
 */
public class SISInstalledObjectProps extends SISProductProps
{


    /**
     * Adds no state of its own and stores everything through the SISProductProps constructor.
     */
    public SISInstalledObjectProps(
                String name, String displayName, String installLocation,
                String uid, ISVersion version, String printableID
            )
    {
        super( name, displayName, installLocation, uid, version,  printableID );
    }

}
