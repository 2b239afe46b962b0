package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.ui.controls.swt.composites.tabs.AbstractTabItem;

import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * <DataExplorerItem> An abstract data explorer item displayed as a tab item.
 */
public abstract class DataExplorerItem extends AbstractTabItem {
  // the max rows
  private int maxRows = 0;

  /**
   * Creates a new DataExplorerItem.
   *
   * @param text  The text.
   * @param image  The image.
   */
  public DataExplorerItem(String text, Image image) {
    // Runs on the caller's thread, so the item starts with maxRows 0 until setMaxRows is called.
    super(text, image);
  }

  /**
   * Initializes this DataExplorerItem.
   *
   * @param outline  The Outline.
   * @param queryExecutor  The QueryExecutor.
   */
  public abstract void init(Outline outline, QueryExecutor queryExecutor);

  /**
   * Gets the LogEntries.
   * @return The list of LogEntry objects.
   */
  public abstract List<LogEntry> getLogEntries();

  /**
   * Refreshes this DataExplorerItem.
   */
  public abstract void refresh();

  /**
   * Gets the max rows.
   * @return The max rows.
   */
  public int getMaxRows() {
    // Returns 0 until setMaxRows is called. No range check is made, so whatever int was stored is
    // returned as is.
    return maxRows;
  }

  /**
   * Set the max rows.
   */
  public void setMaxRows(int maxRows) {
    this.maxRows = maxRows;
  }
}
