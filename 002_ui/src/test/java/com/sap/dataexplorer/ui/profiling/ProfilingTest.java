/*
 * Drives the profiling tab of the data preview editor on ten sample rows and checks what selecting
 * an outline column produces. It checks the distinct values table with its counts and painted
 * distribution bars, the statistics table, the panel title, and a chart whose bars select table
 * rows. It also checks what happens when a query fails or the editor closes while a query runs.
 * open starts the editor with the profiling item and waits for its control, and profile adds the
 * outline selection and waits for the statistics. Tables are found by their first column header,
 * and every test's editors are closed after it.
 */
package com.sap.dataexplorer.ui.profiling;

import static com.sap.dataexplorer.ui.uitest.UiTestSupport.find;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.page;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.rethrowingListenerExceptions;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.rows;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.sampleProvider;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.selectInOutline;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.businessobjects.visualization.graphic.IRegion;
import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.ui.DataExplorerInput;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.DefaultQueryObjectFormatter;
import com.sap.dataexplorer.ui.cvom.VisualizationComposite;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorInput;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorPart;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.dataexplorer.ui.outline.OutlineComposite;
import com.sap.dataexplorer.ui.uitest.RecordingProvider;
import com.sap.ui.controls.swt.composites.panels.NestedEditorPanel;

/**
 * The distinct values tab profiles the column selected in its outline.
 */
class ProfilingTest {
	@AfterEach
	void closeEditors() {
		// Closes every editor without saving, so a test that fails midway does not leave its tab
		// open for the next one.
		page().closeAllEditors(false);
	}

	/** Opens the tab of the item on the provider. */
	private static ProfilingComposite open(DataProvider provider, ProfilingDataExplorerItem profiling) throws Exception {
		page().openEditor(new DataExplorerEditorInput("Sales",
				new DataExplorerInput(provider, Arrays.<DataExplorerItem>asList(profiling))), DataExplorerEditorPart.EDITOR_ID);
		// getControl stays null until the editor has built the item's control, so the event loop
		// runs until it exists and the cast below can succeed.
		waitUntil("the profiling tab", () -> profiling.getControl() != null);
		return (ProfilingComposite) profiling.getControl();
	}

	/** Opens the tab on 10 sample rows, selects the column and waits until its statistics are shown. */
	private static ProfilingComposite profile(String column) throws Exception {
		ProfilingComposite composite = open(sampleProvider(10), new ProfilingDataExplorerItem());
		// Selecting a column in the tab's first outline is what starts the profiling queries.
		selectInOutline(find(composite, OutlineComposite.class).get(0).getTreeViewer(), column);
		Table statistics = table(composite, Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_NAME);
		// Waits for both an enabled composite and more than two statistics rows; the first test
		// reads the last five of those rows, so returning earlier could compare a half-filled
		// table.
		waitUntil("the statistics", () -> composite.isEnabled() && statistics.getItemCount() > 2);
		return composite;
	}

	@Test
	void selectingANumericColumnShowsItsDistinctValuesStatisticsAndTitle() throws Exception {
		ProfilingComposite composite = profile("Year");
		Table values = table(composite, Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_DISTINCT_VALUE);
		Table statistics = table(composite, Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_NAME);

		// Year of 10 rows: 2020 four times, 2021 and 2022 three times each; the most frequent comes first
		assertEquals(3, values.getItemCount());
		// Only the value and count cells are compared; column 2 holds the drawn bar, which is
		// checked below.
		assertEquals(Arrays.asList("2020", "4"), rows(values).get(0).subList(0, 2));
		// Any nested panel in the tab may carry the title, which is the message bound to 3
		// distinct values and the column name.
		assertTrue(find(composite, NestedEditorPanel.class).stream().anyMatch(panel -> panel.getText().equals(NLS.bind(
				Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_PANEL_TITLE_OUTPUT_N_DISTINCT_VALUES_FOR_SPECIFIED_QUERY_OBJECT, 3, "Year"))));
		List<List<String>> stats = rows(statistics);
		// Only the last five statistics rows are checked, and they follow from the ten Year
		// values: sum 2020 * 10 + 9 = 20209, average 20209 / 10 = 2020.9, minimum 2020 and maximum
		// 2022.
		assertEquals(Arrays.asList(
				Arrays.asList(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_ROW_COUNT, "10"),
				Arrays.asList(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_MIN_VALUE, "2020"),
				Arrays.asList(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_MAX_VALUE, "2022"),
				Arrays.asList(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_AVERAGE_VALUE, "2020.9"),
				Arrays.asList(Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_LBL_SUM, "20209")), stats.subList(stats.size() - 5, stats.size()));

		// the distribution bar of 2020 fills 4 of 10 parts of its cell
		Image image = new Image(values.getDisplay(), values.getColumn(2).getWidth(), 40);
		// The first row's bar cell is painted into an off-screen image by sending PaintItem
		// straight to the table's listeners with a GC on that image, so the result does not depend
		// on what is on screen.
		GC gc = new GC(image);
		Event paint = new Event();
		paint.gc = gc;
		paint.item = values.getItem(0);
		paint.index = 2;
		paint.height = 40;
		values.notifyListeners(SWT.PaintItem, paint);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		int bar = 0;
		// Counts grey pixels from the left edge on pixel row 1 up to the first other colour, which
		// gives the painted bar's width.
		while (bar < data.width && data.palette.getRGB(data.getPixel(bar, 1)).equals(new RGB(127, 127, 127))) {
			bar++;
		}
		// With a column 201 pixels wide, for example, the bar must be round(200 * 0.4) = 80
		// pixels, since 2020 covers 4 of the 10 rows.
		assertEquals(Math.round((values.getColumn(2).getWidth() - 1) * 0.4), bar);
	}

	@Test
	void clickingABarSelectsItsValueInTheTable() throws Exception {
		ProfilingComposite composite = profile("Year");
		VisualizationComposite chart = find(composite, VisualizationComposite.class).get(0);
		// Regions without a data context or without dimension labels are skipped; get() fails the
		// test if no bar for 2022 exists.
		IRegion bar = Arrays.stream(chart.getRegions()).filter(region -> region.getDataContext() != null
				&& region.getDataContext().getDimensionLabelsContexts().length > 0
				&& "2022".equals(region.getDataContext().getDimensionLabelsContexts()[0].getValue())).findFirst().get();
		// The region's first coordinate set is read as two corners x1, y1, x2, y2, and the click
		// goes to their midpoint.
		int[] corners = bar.getRegionCoordinates()[0].getCoordinates();
		Event click = new Event();
		click.button = 1;
		click.x = (corners[0] + corners[2]) / 2;
		click.y = (corners[1] + corners[3]) / 2;
		// A left-button MouseDown sent straight to the chart's listeners stands for the click.
		chart.notifyListeners(SWT.MouseDown, click);
		Table values = table(composite, Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_DISTINCT_VALUE);
		assertEquals(1, values.getSelectionCount());
		assertEquals("2022", values.getSelection()[0].getText(0));
	}

	@Test
	void aFailedStatisticsQueryClearsTheDistinctValuesThatTheFormatterNoLongerHas() throws Exception {
		// The test watches the provider's queries list and steers the provider through its block
		// and fail fields.
		RecordingProvider provider = new RecordingProvider(sampleProvider(10));
		provider.block = true;
		ProfilingDataExplorerItem profiling = new ProfilingDataExplorerItem();
		profiling.setFormatter(DefaultQueryObjectFormatter.getInstance());
		ProfilingComposite composite = open(provider, profiling);
		selectInOutline(find(composite, OutlineComposite.class).get(0).getTreeViewer(), "Year");
		// Waits until exactly one query has reached the blocked provider before changing the
		// flags, so fail applies to the query after it.
		waitUntil("the distinct values query", () -> provider.queries.size() == 1);
		// the distinct values query goes on and succeeds, the statistics query after it fails
		provider.fail = true;
		provider.block = false;
		// The composite being enabled again marks that the failed query has been handled.
		waitUntil("the failed statistics query", composite::isEnabled);
		// After the failure the distinct values table must be empty instead of keeping the rows of
		// the query that succeeded.
		assertEquals(0, table(composite, Messages.DATA_EXPLORER_DELEGATION_DISTINCT_VALUES_COL_DISTINCT_VALUE).getItemCount());
	}

	@Test
	void closingTheTabWhileItsQueryRunsLeavesNothingToTouchTheDisposedWidgets() throws Exception {
		RecordingProvider provider = new RecordingProvider(sampleProvider(10));
		provider.block = true;
		ProfilingComposite composite = open(provider, new ProfilingDataExplorerItem());
		selectInOutline(find(composite, OutlineComposite.class).get(0).getTreeViewer(), "Year");
		waitUntil("the distinct values query", () -> provider.queries.size() == 1);
		// The query's worker thread is found by a stack frame whose class name starts with
		// ProfilingComposite's name, which also matches its nested classes.
		Thread queryThread = Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(thread.getStackTrace())
				.anyMatch(frame -> frame.getClassName().startsWith(ProfilingComposite.class.getName()))).findFirst().get();
		// Closing the editor while the provider still blocks disposes the composite before the
		// query returns.
		page().closeAllEditors(false);
		assertTrue(composite.isDisposed());
		provider.block = false;
		queryThread.join();
		// After the unblocked thread ends, two recorded queries show that the second query still
		// ran after the widgets were gone.
		assertEquals(2, provider.queries.size());
		// Drains all pending events with listener exceptions rethrown, so a queued update that
		// touches a disposed widget fails the test instead of only being logged.
		rethrowingListenerExceptions(Display.getCurrent(), () -> {
			while (Display.getCurrent().readAndDispatch()) {
			}
		});
	}

	/**
	 * Returns the first table in the composite whose first column header matches; get() throws if
	 * there is none yet, so callers wait for the tab first.
	 */
	private static Table table(ProfilingComposite composite, String firstColumn) {
		return find(composite, Table.class).stream().filter(table -> table.getColumnCount() > 0
				&& table.getColumn(0).getText().equals(firstColumn)).findFirst().get();
	}
}
