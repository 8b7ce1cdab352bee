package com.sybase.sis.metadata;

/**
 * Common type of the versioned product info interfaces handed out by
 * InstalledProductInfoManager.
 */
public interface SISInterface
{
}
