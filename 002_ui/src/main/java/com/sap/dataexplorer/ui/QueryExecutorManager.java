package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.core.common.ProgressMonitor;
import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.ui.internal.Activator;
import com.sap.dataexplorer.ui.internal.Messages;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * <QueryExecutorManager> Manages the execution of a query by a QueryExecutor in a separate thread.
 */
public abstract class QueryExecutorManager {
  // the Display
  private Display display = null;
  // the QueryExecutor
  private QueryExecutor queryExecutor = null;
  // the ProgressMonitor
  private ProgressMonitor progressMonitor = null;
  // indicates if a query is currently processed
  private boolean processing = false;
  // indicates if query was canceled
  private boolean canceled = false;
  // the start time of the last query execution
  private long startTicks = 0;

  /**
   * Creates a new QueryExecutorManager for a given Display and a given QueryExecutor.
   * 
   * @param display  The Display.
   * @param queryExecutor  The QueryExecutor.
   */
  public QueryExecutorManager(Display display, QueryExecutor queryExecutor) {
    super();
    if (display == null) {
      throw new IllegalArgumentException();
    }
    if (queryExecutor == null) {
      throw new IllegalArgumentException();
    }
    this.display = display;
    this.queryExecutor = queryExecutor;

    // Message updates go to the UI thread through syncExec, which blocks the worker until
    // messageUpdated has run. Log calls run logAdded on the worker thread itself.
    this.progressMonitor = new ProgressMonitor() {

      public void setMessage(final String message, final int currentWork, final int totalWork) {
        getDisplay().syncExec(new Runnable() {
          public void run() {
            QueryExecutorManager.this.messageUpdated(message, currentWork, totalWork);
          }
        });
      }

      public void log(final String message) {
          QueryExecutorManager.this.logAdded(message);
      }

      public boolean isCanceled() {
        // Reads the flag set by cancelQuery, so the executor can poll it to stop early.
        return canceled;
      }
    };
  }

  /**
   * Callback method called when the query message was updated by the ProgressMonitor of the executor thread.
   * 
   * @param message  The message to be displayed.
   * @param currentWork  The current work that already has been done.
   * @param totalWork  The total work that has to be done to finish the query execution.
   */
  protected abstract void messageUpdated(String message, int currentWork, int totalWork);

  /**
   * Callback method called when the a log has added by the ProgressMonitor of the executor thread.
   * 
   * @param message  The log message to be displayed.
   */
  protected abstract void logAdded(String message);

  /**
   * Callback method called when a query was started.
   */
  protected abstract void executeStarted();

  /**
   * Callback method called when a query execution succeeded.
   * 
   * @param result  The query result.
   * @param duration  The query duration in milliseconds.
   */
  protected abstract void executeSucceeded(QueryResult result, long duration);

  /**
   * Callback method called when a query execution failed.
   * 
   * @param dpe  The failure.
   */
  protected abstract void executeFailed(DataProviderException dpe);

  /**
   * Gets the Display.
   * @return The Display.
   */
  public Display getDisplay() {
    return display;
  }

  /**
   * Gets the QueryExecutor.
   * @return The QueryExecutor.
   */
  public QueryExecutor getQueryExecutor() {
    return queryExecutor;
  }

  /**
   * Sets the QueryExecutor.
   */
  public void setQueryExecutor(QueryExecutor queryExecutor) {
    this.queryExecutor = queryExecutor;
  }

  /**
   * Checks if this QueryExecutor is currently processing a query.
   * @return <code>true</code> indicating that this QueryExecutor is currently processing a query, <code>false</code> otherwise.
   */
  public boolean isProcessing() {
    return processing;
  }

  /**
   * Starts the execution of a query in a separate thread.
   * 
   * @param query  The query.
   * @param maxRows  the max rows of the result.
   */
  public void executeQuery(final Query query, final int maxRows) {
    if (query == null) {
      throw new IllegalArgumentException();
    }
    // A manager runs only one query at a time. A second call while one is running throws.
    if (processing) {
      throw new RuntimeException(Messages.QUERY_EXECUTOR_MANAGER_ERR_QUERY_ALREADY_EXECUTING);
    }
    // State is reset before executeStarted is called, so the callback sees processing as true and
    // no cancel left over from an earlier run.
    this.canceled = false;
    this.processing = true;
    this.startTicks = System.currentTimeMillis();
    
    executeStarted();

    Runnable runnable = new Runnable() {
      public void run() {
        try {
          final QueryResult queryResult = queryExecutor.executeQuery(query, progressMonitor, maxRows);
          long endTicks = System.currentTimeMillis();
          // The duration covers only the executor call. For example, a start at 1000 ms and an end
          // at 3500 ms gives 2500.
          final long duration = endTicks - startTicks;
          // processing is cleared before the UI callback, so executeSucceeded may start the next
          // query.
          QueryExecutorManager.this.processing = false;
          getDisplay().syncExec(new Runnable() {
            public void run() {
              executeSucceeded(queryResult, duration);
            }
          });
        }
        catch (final DataProviderException dpe) {
          QueryExecutorManager.this.processing = false;
          // Failures are posted with asyncExec, so the worker thread ends without waiting for the
          // UI.
          getDisplay().asyncExec(new Runnable() {
            public void run() {
              executeFailed(dpe);
            }
          });
        }
        catch (final Throwable t) {
          QueryExecutorManager.this.processing = false;
          getDisplay().asyncExec(new Runnable() {
            public void run() {
              DataProviderException dpe = new DataProviderException(Messages.QUERY_EXECUTOR_MANAGER_ERR_EXECUTE_QUERY_FAILED, t.getMessage(), t);
              executeFailed(dpe);
            }
          });
        }
      }
    };

    // Each query runs on a new thread, and this method returns at once.
    new Thread(runnable).start();
  }

  /**
   * Cancels the execution of a query.
   */
  public void cancelQuery() {
    // Guards against a null executor stored through setQueryExecutor.
    if (queryExecutor == null) {
      throw new IllegalStateException();
    }
    if (processing) {
      try {
        // The flag is set before calling the executor, so isCanceled reports true even if
        // cancelQuery throws.
        canceled = true;
        queryExecutor.cancelQuery();
      }
      catch (DataProviderException dpe) {
        // A cancel failure is shown in an error dialog on the active workbench window instead of
        // being thrown to the caller.
        Activator.openError(
          PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
          Messages.QUERY_EXECUTOR_MANAGER_ERR_CANNOT_CANCEL_QUERY,
          dpe.getMessage(), dpe.getDetails(), dpe);
      }
    }
  }

}
