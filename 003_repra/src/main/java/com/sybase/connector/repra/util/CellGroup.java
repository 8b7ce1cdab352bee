/*
 * Groups Cell objects in an ordered list under one shared operator and condition, which callers
 * append to or replace whole.
 */
package com.sybase.connector.repra.util;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an association of multiple fields.
 */
public class CellGroup {
  /**
   * Unlike Cell, both start as null, so readers must handle a group whose values were never set.
   */
  private String _condition = null;
  private String _operator = null;
  /**
   * Holds Cell objects.
   */
  private List _cells = new ArrayList();

  public void setCondition(String value) {
      this._condition = value;
  }

  public String getCondition() {
      return this._condition;
  }

  public void setOperator(String value) {
      this._operator = value;
  }

  public String  getOperator() {
      return this._operator;
  }

  public List getCells() {
      return this._cells;
  }

  /**
   * Stores the given list itself, so later addCell calls add to the caller's list, and getCells
   * hands the same list back.
   */
  public void setCells(List value) {
      this._cells = value;
  }

  public void addCell(Cell value) {
     this._cells.add(value);
  }

  public Cell getCell(int index) {
     return (Cell) this._cells.get(index);
  }

  public int getCellsSize() {
     return this._cells.size();
  }
}
