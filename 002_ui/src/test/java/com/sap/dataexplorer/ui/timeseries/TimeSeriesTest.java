/*
 * Charts summed order amounts by day in the time series tab and checks the points the chart
 * receives. chartAmountsInATimeFrame builds a seven-row table, wraps its provider in a
 * RecordingProvider, opens the editor, and sets a definition with a start and end date before
 * refreshing. The tests then read the chart's dataset: the first checks dates and sums, the second
 * empties the end date and expects a later date to return. The third blocks the provider's query,
 * changes the time frame meanwhile, and checks that exactly one cancel was recorded and only the
 * new result is charted.
 */
package com.sap.dataexplorer.ui.timeseries;

import static com.sap.dataexplorer.ui.uitest.UiTestSupport.find;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.page;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.sql.Date;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.businessobjects.visualization.dataexchange.definition.DatasetDescriptor;
import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.datatable.DataTableFactory;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.ui.DataExplorerInput;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.analysis.MeasureDefinition;
import com.sap.dataexplorer.ui.cvom.VisualizationComposite;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorInput;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorPart;
import com.sap.dataexplorer.ui.uitest.RecordingProvider;
import com.sap.ui.controls.swt.basic.texts.DateText;

/**
 * The time series tab charts a measure over a date column.
 */
class TimeSeriesTest {
	/**
	 * Kept so the tests can reach the composite the tab builds.
	 */
	private final TimeSeriesDataExplorerItem timeSeries = new TimeSeriesDataExplorerItem();
	/**
	 * Set by chartAmountsInATimeFrame; the cancel test raises its block flag and reads its cancel
	 * count.
	 */
	private RecordingProvider provider;

	@AfterEach
	void closeParts() {
		page().closeAllEditors(false);
	}

	/**
	 * Opens the tab on seven orders and charts the sum of their amounts by day from 1 February to 2 March 2024.
	 */
	private TimeSeriesComposite chartAmountsInATimeFrame() throws Exception {
		DataTable table = DataTableFactory.INSTANCE.createDataTable("Orders");
		DataTableFactory.INSTANCE.createDataColumn(table, "Day", Date.class);
		DataTableFactory.INSTANCE.createDataColumn(table, "Amount", Double.class);
		// Days are out of order and repeat; 2024-01-15 falls before the frame and 2024-04-01 after
		// it.
		String[] days = { "2024-03-02", "2024-01-15", "2024-02-20", "2024-03-02", "2024-02-01", "2024-04-01", "2024-02-01" };
		double[] amounts = { 5, 1, 4, 7, 2, 9, 3 };
		for (int i = 0; i < days.length; i++) {
			DataTableFactory.INSTANCE.createDataRow(table, new Object[] { Date.valueOf(days[i]), amounts[i] });
		}
		// Wrapping the table provider lets tests block queries and count cancels.
		provider = new RecordingProvider(DataProviderFactory.INSTANCE.createDataTableDataProvider("Orders", "Sample", table));
		DataExplorerInput input = new DataExplorerInput(provider, Arrays.<DataExplorerItem>asList(timeSeries));
		page().openEditor(new DataExplorerEditorInput("Orders", input), DataExplorerEditorPart.EDITOR_ID);
		// Polls until both the composite and its outline exist, since the definition below is set
		// on them.
		waitUntil("the time series tab", () -> timeSeries.getTimeSeriesComposite() != null && timeSeries.getTimeSeriesComposite().getOutline() != null);

		// The time frame takes both of its ends.
		TimeSeriesComposite composite = timeSeries.getTimeSeriesComposite();
		TimeSeriesDefinition definition = new TimeSeriesDefinition();
		definition.setTimeObjectName("Day");
		definition.getMeasureDefinitions().add(new MeasureDefinition("Amount", AggregationFunction.SUM, null));
		// GregorianCalendar months start at zero, hence the Calendar.FEBRUARY constant rather than
		// 2.
		definition.setStartTime(new GregorianCalendar(2024, Calendar.FEBRUARY, 1));
		definition.setEndTime(new GregorianCalendar(2024, Calendar.MARCH, 2));
		composite.setTimeSeriesDefinition(definition);
		composite.refresh();
		return composite;
	}

	private static List<String> dates(VisualizationComposite chart) {
		// Returns null until a chart has been drawn, which a waitUntil comparison simply treats as
		// not yet equal; otherwise the first axis's first label list.
		return chart.getGraphicInstance() == null ? null
				: Arrays.asList(chart.getGraphicInstance().getDataAdapter().getDataset().getAxisList()[0].getDimensionLabelsList()[0].getData().getValues());
	}

	@Test
	void aSummedMeasureGivesOnePointPerDateOfTheTimeFrameInTimeOrder() throws Exception {
		TimeSeriesComposite composite = chartAmountsInATimeFrame();
		VisualizationComposite chart = find(composite, VisualizationComposite.class).get(0);
		waitUntil("the chart", () -> chart.getGraphicInstance() != null);
		DatasetDescriptor dataset = chart.getGraphicInstance().getDataAdapter().getDataset();
		// In the frame: 2024-02-01 sums 2 + 3 = 5, 2024-02-20 gives 4, and 2024-03-02 sums 5 + 7 =
		// 12, in ascending date order.
		assertArrayEquals(new String[] { "2024-02-01", "2024-02-20", "2024-03-02" }, dataset.getAxisList()[0].getDimensionLabelsList()[0].getData().getValues());
		assertArrayEquals(new double[] { 5, 4, 12 }, dataset.getValueGroupList()[0].getMeasureValuesList()[0].getData().getValues());
		// At least one log entry is expected; the recording executor logs one line for each query
		// it receives.
		assertFalse(composite.getLogEntries().isEmpty());
	}

	@Test
	void emptyingTheEndOfTheTimeFrameBringsBackTheDatesAfterIt() throws Exception {
		TimeSeriesComposite composite = chartAmountsInATimeFrame();
		VisualizationComposite chart = find(composite, VisualizationComposite.class).get(0);
		// The first chart must be drawn before the end date is changed, or the later wait could
		// pass on a stale dataset.
		waitUntil("the time frame's dates", () -> Arrays.asList("2024-02-01", "2024-02-20", "2024-03-02").equals(dates(chart)));
		// The second DateText is the end of the time frame; emptying its inner text field drops
		// the end bound.
		find(find(composite, DateText.class).get(1), Text.class).get(0).setText("");
		// 2024-04-01 returns; 2024-01-15 stays out because the start bound remains.
		waitUntil("the dates after the old end", () -> Arrays.asList("2024-02-01", "2024-02-20", "2024-03-02", "2024-04-01").equals(dates(chart)));
	}

	@Test
	void aNewTimeFrameCancelsTheRunningQueryAndChartsOnlyItsOwnResult() throws Exception {
		TimeSeriesComposite composite = chartAmountsInATimeFrame();
		VisualizationComposite chart = find(composite, VisualizationComposite.class).get(0);
		waitUntil("the time frame's dates", () -> Arrays.asList("2024-02-01", "2024-02-20", "2024-03-02").equals(dates(chart)));
		// The refresh below then starts a query that spins until it is cancelled.
		provider.block = true;
		composite.refresh();
		// The count before the change, so only cancels caused by the new time frame are measured.
		int cancels = provider.cancels.get();
		find(find(composite, DateText.class).get(1), Text.class).get(0).setText("");
		// Unblocking lets the query for the new time frame run straight through.
		provider.block = false;
		waitUntil("the dates after the old end", () -> Arrays.asList("2024-02-01", "2024-02-20", "2024-03-02", "2024-04-01").equals(dates(chart)));
		// Exactly one cancel must have come from changing the time frame while the blocked query
		// ran.
		assertEquals(cancels + 1, provider.cancels.get());
	}
}
