package com.sybase.sis.metadata;

/**
 * Properties of an installed object.
 */
public class SISInstalledObjectProps extends SISProductProps
{

    /**
     * What the object is: Product, Feature or Component.
     */
    private String _printableID;

    /**
     * Stores the shared properties through the SISProductProps constructor (an installed object
     * has no vendor of its own) and keeps the printable ID.
     */
    public SISInstalledObjectProps(
                String name, String displayName, String installLocation,
                String uid, ISVersion version, String printableID
            )
    {
        super( name, installLocation, displayName, "", version,  uid );
        _printableID = printableID;
    }

    public String getPrintableID()
    {
        return _printableID;
    }

}
