/*
 * Holds one key field of a database record as mutable name, integer type, value, operator and
 * condition properties, which start empty (type 0) and are read back one by one or as a single
 * line.
 */
package com.sybase.connector.repra.util;

/**
 * This class manages a KEY field of a database record.
 */
public class Cell {
  private String _name = "";
  private int _type;
  private String _value = "";
  private String _operator = "";
  private String _condition = "";

  public void setName(String value) {
    _name = value;
  }

  public void setType(int value) {
     _type = value;
  }

  public void setValue(String value) {
     _value = value;
  }

  public String getValue() {
     return _value;
  }

  public void setOperator(String value) {
     _operator = value;
  }

  public void setCondition(String value) {
     _condition = value;
  }

  public String getName() {
     return _name;
  }

  public int getType() {
     return _type;
  }

  public String getCondition() {
     return _condition;
  }

  public String getOperator() {
     return _operator;
  }


  /**
   * Joins every property into one tag-like line with values left unquoted, so name id, type 4,
   * value 7 and empty operator and condition give <cell name=id type=4 operator= condition= >7</>.
   */
  public String getString() {
     StringBuffer buf = new StringBuffer();
     buf.append("<cell name=" + _name + " ");
     buf.append("type="      + _type + " ");
     buf.append("operator="  + _operator + " ");
     buf.append("condition=" + _condition + " ");
     buf.append(">" + _value + "</>");
     return buf.toString();
  }
}
