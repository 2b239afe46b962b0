package com.sap.dataexplorer.core.common;

/**
 * Interface for a progress monitor
 *
 */
public interface ProgressMonitor {

    /**
     * Sets the current message of the monitor.
     * <p>
     * Example: {@code setMessage("Importing data", 0, 1)} where 1 is the total number of steps.
     * </p>
     * 
     * @param message - A message string indicating the progress state
     * @param step the current step
     * @param total the total number of steps
     */
    void setMessage(String message, int step, int total);

    /**
     * Logs the specified message to the monitor.
     * 
     * @param message - Text to be logged in the progress monitor
     */
    void log(String message);

    /**
     * Returns true if the operation has been cancelled.
     * 
     * @return true if this progress monitor has been canceled
     */
    boolean isCanceled();
}
