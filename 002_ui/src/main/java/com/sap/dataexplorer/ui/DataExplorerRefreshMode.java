package com.sap.dataexplorer.ui;

/**
 * <DataExplorerRefreshMode> Defines what is refreshed in the data explorer.
 */
public enum DataExplorerRefreshMode {
  /**
   * Constant names are public API; renaming one breaks valueOf lookups by name.
   */
  DATA_ONLY,
  OUTLINE_AND_DATA;
}
