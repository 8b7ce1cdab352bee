package com.sybase.sis.metadata;

/**
 * Version 2 of the installed product info: version 1 and the installed object lookups of
 * VPDInterface2, which InstalledProductInfo_v2 passes to its VPDInterface2. See
 * InstalledProductInfo_v2.
 */
public interface SISInterface_v2 extends SISInterface_v1, VPDInterface2
{
}
