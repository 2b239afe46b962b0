package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.ui.internal.Activator;

/**
 * <DataExplorerPreferences> Holds access functions to store system preferences.
 */
public class DataExplorerPreferences {
  // a key for the max number of rows to be displayed (or to be exported)
  private static final String PREF_DATA_EXPLORER_MAX_ROWS ="PREF_DATA_EXPLORER_MAX_ROWS";

  /**
   * Returns the max rows that should be returned by a query to be displayed (or to be exported)
   * @return The max rows that should be returned by a query to be displayed (or to be exported)
   */
  public static int getMaxRows() {
    // set default
    Activator.getDefault().getPreferenceStore().setDefault(PREF_DATA_EXPLORER_MAX_ROWS, 200);
    // The default of 200 is registered on every read, so a store with no saved value yields 200
    // and no separate initialization step is needed.
    return Activator.getDefault().getPreferenceStore().getInt(PREF_DATA_EXPLORER_MAX_ROWS);
  }

  /**
   * Sets the max rows that should be returned by a query to be displayed (or to be exported)
   */
  public static void setMaxRows(int maxRows) {
    // Stores the value without range checks; 0 or a negative number is kept as given.
    Activator.getDefault().getPreferenceStore().setValue(PREF_DATA_EXPLORER_MAX_ROWS, maxRows);
  }

}
