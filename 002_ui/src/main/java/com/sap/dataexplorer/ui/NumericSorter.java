package com.sap.dataexplorer.ui;

import com.sap.ui.controls.swt.composites.viewers.AlphabeticalSorter;
import com.sap.ui.controls.swt.enums.SortType;

import java.math.BigDecimal;

import org.eclipse.jface.viewers.Viewer;

/**
 * <NumericSorter> Sorts items in an abstract viewer by type Number.
 */
public class NumericSorter extends AlphabeticalSorter {
  // the alphabetical sorter
  private AlphabeticalSorter alphabeticalSorter;

  /**
   * Creates a new NumericSorter.
   * 
   * @param alphabeticalSorter  An alphabetical sorter. <code>null</code> if should always be sorted ascending.
   */
  public NumericSorter(AlphabeticalSorter alphabeticalSorter) {
    super();
    this.alphabeticalSorter = alphabeticalSorter;
  }

  /**
   * Overridden, returns an integer value that is a result of this comparison, where 0 signifies that e1 == e2,
   * a negative number signifies that e1 < e2, and a positive number signifies that e1 > e2.
   * 
   * @param viewer  The current viewer.
   * @param e1  The first element to compare.
   * @param e2  The second element to compare.
   * 
   * @return An integer value that is a result of this comparison.
   */
  public int compare(Viewer viewer, Object e1, Object e2) {
    // With SortType.NONE every pair compares equal, which keeps the viewer's existing order.
    if ((alphabeticalSorter != null) && (alphabeticalSorter.getSortType() == SortType.NONE)) {
      return 0;
    }
    else if ((e1 instanceof Number) && (e2 instanceof Number)) {
      try {
        // Converting through toString into BigDecimal puts Integer, Long, Double and BigDecimal on
        // one scale, so 2 and 2.0 compare as equal. NaN or Infinity text throws
        // NumberFormatException.
        BigDecimal bigDecimal1 = new BigDecimal(e1.toString());
        BigDecimal bigDecimal2 = new BigDecimal(e2.toString());
        // A null sorter never matches here, so its order is always ascending.
        if ((alphabeticalSorter != null) && (alphabeticalSorter.getSortType() == SortType.DESCENDING)) {
          return bigDecimal2.compareTo(bigDecimal1);
        }
        else {
          return bigDecimal1.compareTo(bigDecimal2);
        }
      }
      catch (NumberFormatException nfe) {
        // values that cannot be parsed are treated as equal
      }
    }
    // Pairs that are not both numbers, and values that cannot be parsed, compare as equal.
    return 0;
  }

}
