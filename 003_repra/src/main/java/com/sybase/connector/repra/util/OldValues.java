package com.sybase.connector.repra.util;

import java.util.ArrayList;
import java.util.List;

/**
 * This class manages all key fields and their association condition from a 
 * xml file containing an update statement.
 * E.g.: update tab set col2=3 where col0=1 and col1=2 
 */
public class OldValues {

   /**
    * Holds the grouped key conditions, each a CellGroup; single key fields go in _cells.
    */
   private List _cellGroups = new ArrayList();
   private List _cells = new ArrayList();

   protected void addCell(Cell value) {
      this._cells.add(value);
   }

   protected void addCellGroup(CellGroup value) {
     this._cellGroups.add(value);
   }

   protected List getCellGroups() {
     return _cellGroups;
   }

   protected List getCells() {
     return _cells;
   }

   protected int cellGroupSize() {
     return _cellGroups.size();
   }

   protected int cellSize() {
     return _cells.size();
   }

   /**
    * Replaces the list with the caller's own, without copying it.
    */
   protected void setCell(List value) {
       this._cells = value;
   }

   protected void setCellGroup(List value) {
       this._cellGroups = value;
   }
}
