/*
 * Holds the settings of a time series view: the time object name, lists of measures and filters,
 * the start and end of the time range, and two display flags. Its fields start as null, empty
 * lists or false.
 */
package com.sap.dataexplorer.ui.timeseries;

import com.sap.dataexplorer.core.query.ComparisonFilterNode;
import com.sap.dataexplorer.ui.analysis.MeasureDefinition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Class for storing state of TimeSeries Composite
 */
public class TimeSeriesDefinition {
	private String timeObjectName = null;
	private List<MeasureDefinition> measureDefinitions = new ArrayList<>();
	private List<ComparisonFilterNode> filterNodes = new ArrayList<>();

	private Calendar startTime = null;
	private Calendar endTime = null;

	private boolean showDataPoints = false;
	private boolean showLinesOnly = false;

	public String getTimeObjectName() {
		return timeObjectName;
	}

	public void setTimeObjectName( String timeObjectName ) {
		this.timeObjectName = timeObjectName;
	}

	/**
	 * Returns the stored list itself, not a copy. With no setter, callers change the measures by
	 * editing this list; the filter node list below works the same way.
	 */
	public List<MeasureDefinition> getMeasureDefinitions() {
		return measureDefinitions;
	}

	public List<ComparisonFilterNode> getFilterNodes() {
		return filterNodes;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setStartTime( Calendar startTime ) {
		this.startTime = startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public void setEndTime( Calendar endTime ) {
		this.endTime = endTime;
	}

	public boolean isShowDataPoints() {
		return showDataPoints;
	}

	public void setShowDataPoints( boolean showDataPoints ) {
		this.showDataPoints = showDataPoints;
	}

	public boolean isShowLinesOnly() {
		return showLinesOnly;
	}

	public void setShowLinesOnly( boolean showLinesOnly ) {
		this.showLinesOnly = showLinesOnly;
	}

}
