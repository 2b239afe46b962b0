package com.sap.dataexplorer.ui;

import java.util.Date;

/**
 * <LogEntry> A log entry.
 */
public class LogEntry {
  // the date of the log entry
  private Date date = null;
  // the message of the log entry
  private String message = null;
  // indicates if this is an entry that started an action
  private boolean start = false;

  /**
   * Creates a new LogEntry with given date and given message.
   *
   * @param date  The date.
   * @param message  The message.
   * @param start  Indicates if this entry starts an action.
   */
  public LogEntry(Date date, String message, boolean start) {
    // Date and message are both required. Null for either fails at construction, so the getters
    // never return null.
    if (date == null) {
      throw new IllegalArgumentException();
    }
    if (message == null) {
      throw new IllegalArgumentException();
    }
    this.date = date;
    this.message = message;
    this.start = start;
  }

  /**
   * Creates a new LogEntry with given date and given message.
   *
   * @param date  The date.
   * @param message  The message.
   */
  public LogEntry(Date date, String message) {
    // Entries built this way never mark the start of an action.
    this(date, message, false);
  }

  /**
   * Creates a new LogEntry with given message and the current date.
   *
   * @param message  The message.
   */
  public LogEntry(String message) {
    // The entry is stamped with the time it was constructed.
    this(new Date(), message, false);
  }

  /**
   * Gets the date of this LogEntry.
   * @return The date of this LogEntry.
   */
  public Date getDate() {
    // Returns the stored Date itself, and Date is mutable, so changing it alters this entry.
    return date;
  }

  /**
   * Gets the message of this LogEntry.
   * @return The message of this LogEntry.
   */
  public String getMessage() {
    return message;
  }

  /**
   * Checks if this LogEntry defines the start of an action.
   * @return <code>true</code> indicating that this LogEntry defines the start of an action, <code>false</code> otherwise.
   */
  public boolean isStart() {
    return start;
  }

}
