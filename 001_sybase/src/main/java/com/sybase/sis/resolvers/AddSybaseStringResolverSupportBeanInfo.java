package com.sybase.sis.resolvers;

import com.sybase.sis.lang.SISResourceGetter;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This class provides bean descriptor info for the AddSybaseStringResolverSupport class.
 */
public class AddSybaseStringResolverSupportBeanInfo extends SimpleBeanInfo {
  // Cache BeanDescriptor.
    private static BeanDescriptor _bd = null;

    /**
     * Return BeanDescriptor that describes this object.
     * @return BeanDescriptor describing this.
     */
    public BeanDescriptor getBeanDescriptor() {
        // The descriptor is built once and cached in a static field shared by all instances.
        if (_bd == null) {
            _bd = super.getBeanDescriptor();
            if (_bd == null)
                _bd = new BeanDescriptor(AddSybaseStringResolverSupport.class);
	        // The details text is looked up from resources only when the descriptor is first
	        // built.
	        _bd.setValue("details", SISResourceGetter.getString("add_string_resolver_support_bean_info"));
	        			
	        // The value keeps its inner single quotes, as written here.
	        _bd.setValue("categories", "'/Sybase'");
        }
        return _bd;
    }

}
