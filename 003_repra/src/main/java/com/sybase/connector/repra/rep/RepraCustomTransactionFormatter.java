package com.sybase.connector.repra.rep;

import com.sybase.connector.repra.RepraCustomProps;

/**
 * Interface for a user defined formatter that formats a single replication
 * event or a series of events and accepts configuration properties.
 */

public interface RepraCustomTransactionFormatter extends RepTransactionFormatter, RepraCustomProps
{
}
