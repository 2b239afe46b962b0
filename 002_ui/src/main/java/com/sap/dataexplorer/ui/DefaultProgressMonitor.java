package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.core.common.ProgressMonitor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <DefaultProgressMonitor> The default implementation for a ProgressMonitor.
 */
public class DefaultProgressMonitor implements ProgressMonitor {
  // the log entries
  private List<LogEntry> logEntries = new ArrayList<LogEntry>();
  // indicator for cancellation
  private boolean canceled = false;

  /**
   * Creates a new DefaultProgressMonitor.
   */
  public DefaultProgressMonitor() {
    super();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isCanceled() {
    return canceled;
  }

  /**
   * {@inheritDoc}
   */
  public void setMessage(String message, int currentWork, int totalWork) {
    // noop
  }

  /**
   * {@inheritDoc}
   */
  public void log(String message) {
    // Each call appends one entry stamped with the current time. Entries are never removed, so the
    // list grows for the monitor's lifetime.
    logEntries.add(new LogEntry(new Date(), message));
  }

  /**
   * Gets the log entries.
   * @return The log entries.
   */
  public List<LogEntry> getLogEntries() {
    // Returns the live list, not a copy, so callers see later log calls and can change its
    // contents.
    return logEntries;
  }

  /**
   * Sets this DefaultProgressMonitor to canceled state.
   */
  public void setCanceled(boolean canceled) {
    this.canceled = canceled;
  }

}
