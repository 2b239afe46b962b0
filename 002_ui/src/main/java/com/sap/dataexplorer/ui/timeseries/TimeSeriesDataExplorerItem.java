/*
 * Wraps a TimeSeriesComposite as a data explorer tab and keeps the outline and query executor
 * until that composite exists. init may run before or after createControl: it always stores the
 * values, and passes them on only if the composite is already built. createControl then replays
 * init with the stored values. Methods that reach the composite, such as log entries, refresh,
 * focus and max rows, check it for null first. Before createControl they do nothing, or return an
 * empty list.
 */
package com.sap.dataexplorer.ui.timeseries;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TimeSeriesDataExplorerItem extends DataExplorerItem {

	private Outline outline = null;
	private QueryExecutor queryExecutor = null;

	private TimeSeriesComposite timeSeriesComposite = null;

	public TimeSeriesDataExplorerItem() {
		super( Messages.DATA_EXPLORER_DELEGATION_TAB_TIME_SERIES, DataExplorerIcons.Small.getTimeSeries( true ) );
	}

	@Override
	public void init( final Outline outline, final QueryExecutor queryExecutor ) {
		this.outline = outline;
		this.queryExecutor = queryExecutor;

		if ( this.timeSeriesComposite != null ) {
			this.timeSeriesComposite.setOutline( outline );
			this.timeSeriesComposite.setQueryExecutor( queryExecutor );
		}
	}

	@Override
	public List<LogEntry> getLogEntries() {
		if ( timeSeriesComposite != null )
			return timeSeriesComposite.getLogEntries();
		else
			return new ArrayList<>();
	}

	@Override
	public void refresh() {
		if ( timeSeriesComposite != null )
			timeSeriesComposite.refresh();
	}

	public void createControl( Composite parent ) {
		timeSeriesComposite = new TimeSeriesComposite( parent, SWT.NONE );
		timeSeriesComposite.setMaxRows( this.getMaxRows() );

		// Replay only happens if init ran earlier with a non-null executor. Otherwise the new
		// composite waits for a later init call.
		if ( this.queryExecutor != null )
			init( this.outline, this.queryExecutor );
	}

	public Control getControl() {
		return timeSeriesComposite;
	}

	public void setFocus() {
		if ( this.timeSeriesComposite != null )
			timeSeriesComposite.setFocus();
	}

	@Override
	public void setMaxRows( int maxRows ) {
		// The base class keeps the value so that createControl can hand it to a composite created
		// later.
		super.setMaxRows( maxRows );

		if ( timeSeriesComposite != null ) {
			timeSeriesComposite.setMaxRows( maxRows );
		}
	}

	@Override
	public void dispose() {
		this.outline = null;
		this.queryExecutor = null;

		super.dispose();
	}

	public TimeSeriesComposite getTimeSeriesComposite() {
		return timeSeriesComposite;
	}
}
