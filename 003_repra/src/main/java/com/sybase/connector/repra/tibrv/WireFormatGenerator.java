/*
 * Contract for turning a pipeline message into an MTree, with access to a class registry and to
 * string properties.
 */
package com.sybase.connector.repra.tibrv;

import com.tibco.sdk.MTree;
import com.tibco.sdk.metadata.MClassRegistry;

public interface WireFormatGenerator
{
   public abstract MTree createMInstance(Object msg) throws Exception;
   public abstract MClassRegistry getClassRegistry();
   public abstract String getProperty(String propName);
   public abstract String getProperty(String propName, String defVal);
}
