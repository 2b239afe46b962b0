/*
 * Wraps another data provider and passes its name, type and outline straight through. Each query
 * executor it creates records the query and logs a line to the monitor, then fails while fail is
 * set, or waits while block is set until the monitor reports a cancel, before delegating to the
 * wrapped executor. cancelQuery only counts calls. The flags and lists are public so a test thread
 * can steer and inspect queries running on other threads.
 */
package com.sap.dataexplorer.ui.uitest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.sap.dataexplorer.core.common.ProgressMonitor;
import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.query.Query;

/**
 * A provider over another whose executors record each query and log one line for it before they run it;
 * while {@link #block} is set, a query waits until it is cancelled, and while {@link #fail} is set, it fails.
 */
public class RecordingProvider implements DataProvider {
	public static final String LOG_LINE = "Reading the test data";
	/**
	 * Queries are added on whatever thread runs the executor, so a copy-on-write list lets the
	 * test thread read it at the same time.
	 */
	public final List<Query> queries = new CopyOnWriteArrayList<Query>();
	public final AtomicInteger cancels = new AtomicInteger();
	/**
	 * Volatile so that a flag changed by the test thread is seen by a query already waiting in its
	 * loop.
	 */
	public volatile boolean block;
	public volatile boolean fail;
	private final DataProvider provider;

	public RecordingProvider(DataProvider provider) {
		this.provider = provider;
	}

	public Query lastQuery() {
		// Throws if no query has been run yet.
		return queries.get(queries.size() - 1);
	}

	public String getName() {
		return provider.getName();
	}

	public void setName(String name) {
		provider.setName(name);
	}

	public String getType() {
		return provider.getType();
	}

	public Outline getOutline() throws DataProviderException {
		return provider.getOutline();
	}

	public QueryExecutor createQueryExecutor() throws DataProviderException {
		final QueryExecutor executor = provider.createQueryExecutor();
		return new QueryExecutor() {
			public QueryResult executeQuery(Query query, ProgressMonitor monitor, int maxRows) throws DataProviderException {
				queries.add(query);
				// Logged before the fail check, so a failing query still leaves its log line.
				monitor.log(LOG_LINE);
				if (fail) {
					throw new DataProviderException("The test data cannot be read");
				}
				// Polls every 10 ms; cancelQuery does not end this loop, only clearing block or a
				// cancel reported by the monitor does.
				while (block && !monitor.isCanceled()) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						throw new DataProviderException(e.getMessage(), null, e);
					}
				}
				return executor.executeQuery(query, monitor, maxRows);
			}

			public void cancelQuery() {
				cancels.incrementAndGet();
			}
		};
	}
}
