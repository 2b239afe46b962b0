/*
 * Opens the data preview editor with the raw data item over a RecordingProvider and drives its
 * results tab through synthetic SWT events. The events cover search typing and Enter, filter chips
 * with operators, dates and value lists, header clicks and menus, double clicks, Ctrl+C and a
 * right-click quick filter. open waits for the first query, and query runs an action and waits for
 * the query it starts. Assertions read the table cells back as strings, or inspect the provider's
 * last query: its filter tree through describe and its sort objects through sort.
 */
package com.sap.dataexplorer.ui.rawdata;

import static com.sap.dataexplorer.ui.uitest.UiEvents.select;
import static com.sap.dataexplorer.ui.uitest.UiEvents.send;
import static com.sap.dataexplorer.ui.uitest.UiEvents.shownMenu;
import static com.sap.dataexplorer.ui.uitest.UiEvents.toolItem;
import static com.sap.dataexplorer.ui.uitest.UiEvents.whileOpen;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.cell;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.find;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.page;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.rethrowingListenerExceptions;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.rows;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.sampleProvider;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.datatable.DataTableFactory;
import com.sap.dataexplorer.core.query.ComparisonFilterNode;
import com.sap.dataexplorer.core.query.FilterNode;
import com.sap.dataexplorer.core.query.LogicalOperatorFilterNode;
import com.sap.dataexplorer.ui.DataExplorerInput;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.QueryExecutorProgressComposite;
import com.sap.dataexplorer.ui.cvom.VisualizationComposite;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorInput;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorPart;
import com.sap.dataexplorer.ui.dialogs.DistinctValuesDialog;
import com.sap.dataexplorer.ui.dialogs.ListOfValuesDialog;
import com.sap.dataexplorer.ui.filter.FilterResultObject;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.dataexplorer.ui.uitest.RecordingProvider;
import com.sap.ui.controls.swt.basic.texts.DateText;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.composites.viewers.SearchText;
import com.sap.ui.controls.swt.dialogs.TextDialog;

/**
 * The raw data tab of the data preview editor, mostly over ten sample rows (Region, Country, Year, Sales):
 * quick search, filters, sorting, distinct values, copying rows, a cell's text and picking filter values from
 * a list.
 */
class RawDataJobsTest {
	/**
	 * Kept so tests can reach its results composite once the editor has built it.
	 */
	private final RawDataDataExplorerItem rawData = new RawDataDataExplorerItem();
	/**
	 * Not final, because openCities and the null-cell test replace it with a provider over their
	 * own table before calling open; JUnit creates a new test instance for each test, so the
	 * replacement does not carry over.
	 */
	private RecordingProvider provider = new RecordingProvider(sampleProvider(10));

	@AfterEach
	void closeEditors() {
		// Closes every editor without saving after each test.
		page().closeAllEditors(false);
	}

	private void open() throws Exception {
		page().openEditor(new DataExplorerEditorInput("Sales", new DataExplorerInput(provider,
				Arrays.<DataExplorerItem>asList(rawData))), DataExplorerEditorPart.EDITOR_ID);
		// Ready means the results composite exists, at least one query has reached the provider
		// and the progress composite is hidden again; tests that count queries start from the
		// count this wait leaves, which is 1.
		waitUntil("the first query", () -> rawData.getResultsComposite() != null && !provider.queries.isEmpty()
				&& !progress().isVisible());
	}

	private RawDataComposite results() {
		return rawData.getResultsComposite();
	}

	private QueryExecutorProgressComposite progress() {
		return find(results(), QueryExecutorProgressComposite.class).get(0);
	}

	/** Runs the action and waits until the query it starts has filled the table. */
	private void query(Runnable action) {
		int before = provider.queries.size();
		action.run();
		// The count taken before the action is needed because the progress composite is also
		// hidden before a query starts, so waiting on it alone could return at once.
		waitUntil("the query", () -> provider.queries.size() > before && !progress().isVisible());
	}

	private Table table() {
		return find(results(), Table.class).get(0);
	}

	private List<String> column(int index) {
		// Values of one column in display order, with index 0 the first column.
		return rows(table()).stream().map(row -> row.get(index)).collect(Collectors.toList());
	}

	private String updateStatus() {
		// The second CLabel of the results composite carries the update status: the
		// update-required message while chip changes wait for a run, and empty after one.
		return find(results(), CLabel.class).get(1).getText();
	}

	private static String describe(FilterNode node) {
		// Logical nodes render as operator[children], for example OR[Region LIKE *Germ*, Country
		// LIKE *Germ*]; any other node must be a comparison, or the cast fails.
		if (node instanceof LogicalOperatorFilterNode) {
			LogicalOperatorFilterNode logical = (LogicalOperatorFilterNode) node;
			return logical.getLogicalOperator() + logical.getChildren().stream().map(RawDataJobsTest::describe)
					.collect(Collectors.joining(", ", "[", "]"));
		}
		ComparisonFilterNode comparison = (ComparisonFilterNode) node;
		return comparison.getQueryObjectName() + " " + comparison.getComparisonOperator() + " " + comparison.getValue();
	}

	private String sort() {
		// Sort objects are joined with no separator, so one sort gives Country ASCENDING and none
		// gives an empty string.
		return provider.lastQuery().getSortObjects().stream().map(s -> s.getObjectName() + " " + s.getSortDirection())
				.collect(Collectors.joining());
	}

	@Test
	void typingHighlightsMatchesAndEnterFiltersWithLikeOnTextAndEqualOnNumbers() throws Exception {
		open();
		Text search = find(results(), SearchText.class).get(0).getTextControl();
		// setText alone only highlights: no query runs, all ten rows stay, and the Country cell is
		// dark blue exactly when it reads Germany.
		search.setText("Germ");
		assertEquals(1, provider.queries.size());
		assertEquals(10, table().getItemCount());
		for (TableItem item : table().getItems()) {
			assertEquals(item.getText(1).equals("Germany"), Colors.DarkBlue.equals(item.getForeground(1)), item.getText(1));
		}
		// Enter runs the search, and Germany is in rows 0, 4 and 8; the text becomes LIKE on the
		// two text columns only.
		query(() -> send(search, SWT.KeyDown, e -> e.character = SWT.CR));
		assertEquals(Arrays.asList("Germany", "Germany", "Germany"), column(1));
		assertEquals("OR[Region LIKE *Germ*, Country LIKE *Germ*]", describe(provider.lastQuery().getFilterNode()));

		search.setText("2021");
		// 2021 also reads as a number, so Year and Sales join the OR with EQUAL; only Year
		// matches, in rows 1, 4 and 7.
		query(() -> send(search, SWT.KeyDown, e -> e.character = SWT.CR));
		assertEquals(Arrays.asList("2021", "2021", "2021"), column(2));
		assertEquals("OR[Region LIKE *2021*, Country LIKE *2021*, Year EQUAL 2021, Sales EQUAL 2021]",
				describe(provider.lastQuery().getFilterNode()));
	}

	@Test
	void aFilterChipWithOperatorAndValueKeepsTheMatchingRowsOnRun() throws Exception {
		open();
		select(shownMenu(() -> select(toolItem(results(), Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_ADD_FILTER))), "Year");
		FilterResultObject chip = find(results(), FilterResultObject.class).get(0);
		// The chip's first tool item opens the operator menu.
		select(shownMenu(() -> select(find(chip, ToolBar.class).get(0).getItem(0))),
				Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_GREATER_OR_EQUAL);
		// The value is typed into the chip's visible Text; the status then asks for an update, but
		// no query runs until Run.
		find(chip, Text.class).stream().filter(Text::isVisible).findFirst().get().setText("2021");
		assertEquals(Messages.DATA_EXPLORER_RESULTS_TAB_UPDATE_REQUIRED, updateStatus());
		assertEquals(1, provider.queries.size());

		query(() -> select(toolItem(results(), Messages.DATA_EXPLORER_RESULTS_TAB_RUN_QUERY)));
		// Year is 2020 + i % 3, so 2021 and 2022 fill rows 1, 2, 4, 5, 7 and 8, which gives six
		// rows in source order.
		assertEquals(Arrays.asList("2021", "2022", "2021", "2022", "2021", "2022"), column(2));
		assertEquals("AND[Year GREATER_OR_EQUAL 2021]", describe(provider.lastQuery().getFilterNode()));
		assertEquals("", updateStatus());

		// Delete on the chip removes it and sets the status again; the next run has no filter left
		// and returns all ten rows.
		send(chip, SWT.KeyDown, e -> e.character = SWT.DEL);
		assertTrue(chip.isDisposed());
		assertEquals(Messages.DATA_EXPLORER_RESULTS_TAB_UPDATE_REQUIRED, updateStatus());
		query(() -> select(toolItem(results(), Messages.DATA_EXPLORER_RESULTS_TAB_RUN_QUERY)));
		assertEquals(10, table().getItemCount());
	}

	/** Opens the tab on three cities with the Date column Opened. */
	private void openCities() throws Exception {
		DataTable cities = DataTableFactory.INSTANCE.createDataTable("Cities");
		DataTableFactory.INSTANCE.createDataColumn(cities, "City", String.class);
		// The java.sql.Date column makes the filter chip show a DateText, which the date tests
		// type into.
		DataTableFactory.INSTANCE.createDataColumn(cities, "Opened", java.sql.Date.class);
		for (String[] row : new String[][] { { "Berlin", "2020-01-01" }, { "Paris", "2021-06-30" }, { "Rome", "2022-12-31" } }) {
			DataTableFactory.INSTANCE.createDataRow(cities, new Object[] { row[0], java.sql.Date.valueOf(row[1]) });
		}
		// The provider is replaced before open, so the editor is built on this table.
		provider = new RecordingProvider(DataProviderFactory.INSTANCE.createDataTableDataProvider("Cities", "Sample", cities));
		open();
	}

	@Test
	void aPickedDateStaysInItsFilterWhenTheOperatorChanges() throws Exception {
		openCities();
		select(shownMenu(() -> select(toolItem(results(), Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_ADD_FILTER))), "Opened");
		FilterResultObject chip = find(results(), FilterResultObject.class).get(0);
		Text date = find(find(chip, DateText.class).get(0), Text.class).get(0);
		date.setText("2021-06-30");
		// DefaultSelection commits the typed date before the operator changes; the next test only
		// types its date.
		date.notifyListeners(SWT.DefaultSelection, null);
		select(shownMenu(() -> select(find(chip, ToolBar.class).get(0).getItem(0))),
				Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_GREATER_OR_EQUAL);
		assertEquals("2021-06-30", date.getText());
		query(() -> select(toolItem(results(), Messages.DATA_EXPLORER_RESULTS_TAB_RUN_QUERY)));
		// GREATER_OR_EQUAL 2021-06-30 keeps Paris, which opened on that date, and Rome, which
		// opened after it.
		assertEquals(Arrays.asList("Paris", "Rome"), column(0));
	}

	@Test
	void aDateTypedInAChipIsUsedByTheNextRunWithoutLeavingTheField() throws Exception {
		openCities();
		select(shownMenu(() -> select(toolItem(results(), Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_ADD_FILTER))), "Opened");
		FilterResultObject chip = find(results(), FilterResultObject.class).get(0);
		// The date is only typed, with no DefaultSelection, yet the run uses it with the chip's
		// unchanged operator and keeps Paris alone.
		find(find(chip, DateText.class).get(0), Text.class).get(0).setText("2021-06-30");
		query(() -> select(toolItem(results(), Messages.DATA_EXPLORER_RESULTS_TAB_RUN_QUERY)));
		assertEquals(Arrays.asList("Paris"), column(0));
	}

	@Test
	void emptyingAChipsDateThrowsNothingAndTheNextRunBringsBackAllRows() throws Exception {
		openCities();
		select(shownMenu(() -> select(toolItem(results(), Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_ADD_FILTER))), "Opened");
		Text date = find(find(find(results(), FilterResultObject.class).get(0), DateText.class).get(0), Text.class).get(0);
		date.setText("2021-06-30");
		// Clearing the field runs with listener exceptions rethrown, so a listener that fails on
		// the empty date fails the test.
		rethrowingListenerExceptions(date.getDisplay(), () -> date.setText(""));
		query(() -> select(toolItem(results(), Messages.DATA_EXPLORER_RESULTS_TAB_RUN_QUERY)));
		assertEquals(Arrays.asList("Berlin", "Paris", "Rome"), column(0));
	}

	@Test
	void doubleClickOnACellShowsItsTextInADialogTitledWithTheColumn() throws Exception {
		open();
		// cell waits until the table is laid out; row 1 of the Country column reads France.
		Rectangle cell = cell(table(), 1, 1);
		// The double click lands 2 pixels inside the cell's left edge at half its height, and
		// whileOpen checks the TextDialog it opens.
		whileOpen(TextDialog.class, () -> send(table(), SWT.MouseDoubleClick, e -> {
			e.x = cell.x + 2;
			e.y = cell.y + cell.height / 2;
		}), dialog -> {
			assertEquals("Country", dialog.getShell().getText());
			assertEquals("France", find(dialog.getShell(), Text.class).get(0).getText());
		});
	}

	@Test
	void quickFilterOnANullCellKeepsTheRowsWithoutValue() throws Exception {
		DataTable cities = DataTableFactory.INSTANCE.createDataTable("Cities");
		DataTableFactory.INSTANCE.createDataColumn(cities, "City", String.class);
		DataTableFactory.INSTANCE.createDataColumn(cities, "Country", String.class);
		DataTableFactory.INSTANCE.createDataRow(cities, new Object[] { "Berlin", "Germany" });
		// The null Country is in row 1, the cell that the right-click targets.
		DataTableFactory.INSTANCE.createDataRow(cities, new Object[] { "Atlantis", null });
		DataTableFactory.INSTANCE.createDataRow(cities, new Object[] { "Paris", "France" });
		provider = new RecordingProvider(DataProviderFactory.INSTANCE.createDataTableDataProvider("Cities", "Sample", cities));
		open();
		Rectangle cell = cell(table(), 1, 1);
		// Button 3 on that cell shows the context menu, and the quick filter item is found by its
		// label bound to the cell's displayed text.
		Menu menu = shownMenu(() -> send(table(), SWT.MouseDown, e -> {
			e.button = 3;
			e.x = cell.x + 2;
			e.y = cell.y + cell.height / 2;
		}));
		query(() -> select(menu, NLS.bind(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_QUICK_FILTER, table().getItem(1).getText(1))));
		assertEquals(Arrays.asList("Atlantis"), column(0));
		// Only the start of the filter is checked, and the full filter text serves as the failure
		// message.
		assertTrue(describe(provider.lastQuery().getFilterNode()).startsWith("AND[Country IS_NULL"), describe(provider.lastQuery().getFilterNode()));
	}

	@Test
	void headerClicksSortOnTheServerUpDownAndOffOrOnlyTheFetchedRows() throws Exception {
		open();
		// Each click on the Country header runs a new query and cycles the server sort through
		// ascending, descending and off: France first (3 rows), then USA, USA, Japan, then back to
		// Germany, France, USA.
		query(() -> select(table().getColumn(1)));
		assertEquals("Country ASCENDING", sort());
		assertEquals(Arrays.asList("France", "France", "France"), column(1).subList(0, 3));
		query(() -> select(table().getColumn(1)));
		assertEquals("Country DESCENDING", sort());
		assertEquals(Arrays.asList("USA", "USA", "Japan"), column(1).subList(0, 3));
		query(() -> select(table().getColumn(1)));
		assertEquals("", sort());
		assertEquals(Arrays.asList("Germany", "France", "USA"), column(1).subList(0, 3));

		select(shownMenu(() -> select(toolItem(results(), Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_SORTING_TYPE_DATATABLE))),
				Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_SORTING_TYPE_DATASET);
		// After the dataset choice, a header click sorts only the shown rows: Year equals its own
		// natural sort, and the count stays at 4, the first query plus three header clicks.
		select(table().getColumn(2));
		List<String> years = new ArrayList<String>(column(2));
		years.sort(null);
		assertEquals(years, column(2));
		assertEquals(4, provider.queries.size());
	}

	/** Opens the menu of the column's header. */
	private Menu headerMenu(int column) {
		Rectangle cell = cell(table(), 0, column);
		// MenuDetect takes display coordinates, so a point in the header row above the cell's
		// column is converted with toDisplay.
		Point header = table().toDisplay(cell.x + 2, table().getClientArea().y + table().getHeaderHeight() / 2);
		return shownMenu(() -> send(table(), SWT.MenuDetect, e -> {
			e.x = header.x;
			e.y = header.y;
		}));
	}

	@Test
	void distinctValuesOfAColumnShowEachValueWithItsCount() throws Exception {
		open();
		Menu menu = headerMenu(1);
		whileOpen(DistinctValuesDialog.class, () -> select(menu, NLS.bind(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_DISTINCT_VALUES, "Country")), dialog -> {
			assertEquals(NLS.bind(Messages.DISTINCT_VALUE_DIALOG_TITLE, "Country"), dialog.getShell().getText());
			List<String> values = rows(find(dialog.getShell(), Table.class).get(0)).stream()
					.map(row -> row.get(0) + " " + row.get(1)).collect(Collectors.toList());
			// Counts from the sample: Germany and France are in 3 of the 10 rows, USA and Japan in
			// 2.
			assertEquals(Arrays.asList("Germany 3", "France 3", "USA 2", "Japan 2"), values);
			assertEquals(NLS.bind(Messages.DISTINCT_VALUE_DIALOG_LBL_VALUES_FOUND, 4), find(dialog.getShell(), CLabel.class).get(0).getText());
			Button pie = find(dialog.getShell(), Button.class).stream()
					.filter(b -> Messages.DISTINCT_VALUE_DIALOG_RADIO_PIECHART.equals(b.getText())).findFirst().get();
			pie.setSelection(true);
			// The pie radio needs both setSelection and a selection event, as a click would give;
			// the chart must then be visible with a graphic instance.
			select(pie);
			VisualizationComposite chart = find(dialog.getShell(), VisualizationComposite.class).get(0);
			assertTrue(chart.isVisible() && chart.getGraphicInstance() != null);
		});
	}

	@Test
	void ctrlCCopiesTheSelectedRowsAsSemicolonSeparatedLines() throws Exception {
		open();
		// Rows 0 and 2 are selected, and Ctrl+C goes out as a KeyDown with the CTRL state mask.
		table().setSelection(new int[] { 0, 2 });
		send(table(), SWT.KeyDown, e -> {
			e.stateMask = SWT.CTRL;
			e.keyCode = 'c';
		});
		Clipboard clipboard = new Clipboard(table().getDisplay());
		try {
			// Cells are joined with semicolons and rows with CRLF, using the shown text, so Sales
			// 100.0 reads 100.
			assertEquals("Europe;Germany;2020;100\r\nEurope;USA;2022;102", clipboard.getContents(TextTransfer.getInstance()));
		} finally {
			clipboard.dispose();
		}
	}

	@Test
	void aFailedDistinctValuesQueryLeavesTheShownRowsToCopy() throws Exception {
		open();
		Menu menu = headerMenu(1);
		provider.fail = true;
		// query still returns although the query fails, because the failed query is recorded and
		// the progress composite hides again.
		query(() -> select(menu, NLS.bind(Messages.DATA_EXPLORER_RESULTS_TAB_MNU_DISTINCT_VALUES, "Country")));
		table().setSelection(0);
		Clipboard clipboard = new Clipboard(table().getDisplay());
		try {
			// The copy after the failure runs with listener exceptions rethrown, and row 0 must
			// come out as it is shown.
			rethrowingListenerExceptions(table().getDisplay(), () -> send(table(), SWT.KeyDown, e -> {
				e.stateMask = SWT.CTRL;
				e.keyCode = 'c';
			}));
			assertEquals("Europe;Germany;2020;100", clipboard.getContents(TextTransfer.getInstance()));
		} finally {
			clipboard.dispose();
		}
	}

	@Test
	void theListOfValuesOfAnInListFilterOffersTheDistinctValuesAndCustomOnes() throws Exception {
		open();
		select(shownMenu(() -> select(toolItem(results(), Messages.DATA_EXPLORER_RESULTS_TAB_ITEM_ADD_FILTER))), "Country");
		FilterResultObject chip = find(results(), FilterResultObject.class).get(0);
		select(shownMenu(() -> select(find(chip, ToolBar.class).get(0).getItem(0))), Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_IN_LIST);
		// With IN_LIST chosen, the chip's first button opens the list of values dialog.
		whileOpen(ListOfValuesDialog.class, () -> select(find(chip, Button.class).get(0)), dialog -> {
			Table values = find(dialog.getShell(), Table.class).get(0);
			// The texts are sorted only for the comparison, since the test does not fix the
			// dialog's order.
			List<String> texts = Arrays.stream(values.getItems()).map(TableItem::getText).sorted().collect(Collectors.toList());
			assertEquals(Arrays.asList("France", "Germany", "Japan", "USA"), texts);
			for (TableItem item : values.getItems()) {
				if (item.getText().equals("France") || item.getText().equals("USA")) {
					values.setSelection(item);
					// DefaultSelection on France and on USA adds each one to the picked values.
					send(values, SWT.DefaultSelection, e -> e.item = item);
				}
			}
			Text custom = find(dialog.getShell(), Text.class).stream()
					.filter(t -> Messages.LIST_OF_VALUES_COMPOSITE_TXT_MESSAGE_ENTER_VALUE.equals(t.getMessage())).findFirst().get();
			custom.setText("Atlantis");
			// The custom value goes into the field found by its hint, and Enter on KeyUp adds it.
			send(custom, SWT.KeyUp, e -> e.character = SWT.CR);
			select(find(dialog.getShell(), Button.class).stream().filter(b -> IDialogConstants.OK_LABEL.equals(b.getText())).findFirst().get());
		});
		Text inList = find(chip, Text.class).stream().filter(Text::isVisible).findFirst().get();
		// Either order of France and USA is accepted, with Atlantis after them.
		assertTrue(Arrays.asList("France, USA, Atlantis", "USA, France, Atlantis").contains(inList.getText()), inList.getText());
		query(() -> select(toolItem(results(), Messages.DATA_EXPLORER_RESULTS_TAB_RUN_QUERY)));
		// Country is France or USA in rows 1, 2, 5, 6 and 9, and Atlantis matches no row.
		assertEquals(Arrays.asList("France", "USA", "France", "USA", "France"), column(1));
	}
}
