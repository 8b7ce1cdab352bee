package com.sybase.connector.repra;

import java.io.Serializable;
import java.util.Properties;

import javax.resource.cci.ConnectionSpec;

/**
 * This class provides concrete implementation for ConnectionSpec, Serializable
 * interfaces. The major functionlity provided by this class is to store any
 * properties set.
 * 
 *  
 */
public class RepraConnectionSpec implements ConnectionSpec, Serializable {
  private Properties _props = new Properties();

  /**
   * The product name is fixed; values passed here or to the String constructor are dropped.
   */
  public void setProductName(String productName) {
  }

  public String getProductName() {
    return RepraConst.PRODUCT_NAME;
  }

  /**
   * This method is responsible for returning a Properties object, where any
   * properties are set.
   * 
   * @return props<Properties>
   *  
   */
  public Properties getProperties() {
    return _props;
  }

  /**
   * Stores the reference, not a copy, so later changes to the Properties object show through.
   */
  public void setProperties(Properties props) {
    _props = props;
  }

  /**
   * This constructor is used in this class.
   *  
   */
  public RepraConnectionSpec() {
  }

  /**
   * This constructor is used in this class.
   * 
   * @param props
   *          Properties, which can be set during class instantiation.
   *  
   */
  public RepraConnectionSpec(Properties props) {
    _props = props;
  }

  public RepraConnectionSpec(String productName) {
  }

}
