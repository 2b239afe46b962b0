/*
 * Drives the analysis tab of an editor through SWT events, on a recording provider over the 12-row
 * sample, and checks what each job shows in the renderers. Each test starts from an empty analysis
 * opened by the before-each method. It builds its query through helpers that act as a user would,
 * through outline menus, chip menus, facet tables and tool items. Query results arrive
 * asynchronously, so every row check goes through assertRows, which polls the table renderer until
 * the expected cells appear. Reading rows brings the table renderer to the front, so a test that
 * looks at another renderer selects that renderer after its row checks.
 */
package com.sap.dataexplorer.ui.analysis;

import static com.sap.dataexplorer.ui.uitest.UiEvents.button;
import static com.sap.dataexplorer.ui.uitest.UiEvents.select;
import static com.sap.dataexplorer.ui.uitest.UiEvents.send;
import static com.sap.dataexplorer.ui.uitest.UiEvents.shownMenu;
import static com.sap.dataexplorer.ui.uitest.UiEvents.toolItem;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.cell;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.find;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.page;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.rows;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.sampleProvider;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.selectInOutline;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.businessobjects.visualization.graphic.VisuObject;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.SortDirection;
import com.sap.dataexplorer.ui.DataExplorerInput;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.cvom.VisualizationComposite;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorInput;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorPart;
import com.sap.dataexplorer.ui.filter.FacetDefinition;
import com.sap.dataexplorer.ui.filter.FacetResultObject;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.dataexplorer.ui.outline.OutlineComposite;
import com.sap.dataexplorer.ui.rawdata.RawDataDataExplorerItem;
import com.sap.dataexplorer.ui.uitest.RecordingProvider;
import com.sap.ui.controls.swt.basic.buttons.ImageButton;
import com.sap.ui.controls.swt.basic.texts.ButtonText;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.composites.cubeview.Grid;
import com.sap.ui.controls.swt.composites.misc.CollapsibleComposite;
import com.sap.ui.controls.swt.composites.navigator.TabFolderNavigator;
import com.sap.ui.controls.swt.composites.tabs.TabFolder;

/**
 * The jobs of the analysis tab, on the sample provider (12 rows; Europe has the even rows, Germany and USA, with
 * sales 100, 102 .. 110, World the odd ones, France and Japan, with 101 .. 111), through the editor as the host
 * opens it.
 */
class AnalysisJobsTest {
	/**
	 * The explorer item under test; its composite is read only after its tab has been selected in
	 * the before-each method.
	 */
	private final AnalysisDataExplorerItem analysis = new AnalysisDataExplorerItem();
	/**
	 * Wraps the 12-row sample so that tests can count the queries it receives and make later ones
	 * fail through its public fields.
	 */
	private final RecordingProvider provider = new RecordingProvider(sampleProvider(12));
	private AnalysisComposite composite;

	@BeforeEach
	void openTheAnalysisTab() throws Exception {
		// All four renderers are registered before the input is built, so the renderer navigator
		// offers chart, table, grid and HTML, and renderer() and showRenderer() find them by class
		// among these.
		analysis.setAnalysisRenderers(new AnalysisRenderer[] { new ChartAnalysisRenderer(), new TableAnalysisRenderer(),
				new GridAnalysisRenderer(), new HTMLAnalysisRenderer() });
		DataExplorerInput input = new DataExplorerInput(provider,
				Arrays.<DataExplorerItem>asList(new RawDataDataExplorerItem(), analysis));
		DataExplorerEditorPart editor = (DataExplorerEditorPart) page().openEditor(new DataExplorerEditorInput("Sales", input),
				DataExplorerEditorPart.EDITOR_ID);
		// Selecting the analysis item in the editor's first tab folder opens the analysis tab,
		// whose composite is read on the next line.
		find(editor.getDataExplorerComposite(), TabFolder.class).get(0).setSelection(new StructuredSelection(analysis));
		composite = analysis.getAnalysisComposite();
		// Waiting for the chart renderer's control keeps the later lookups on that control, as in
		// the chart tests, from meeting a null control.
		waitUntil("the chart renderer's control", () -> renderer(ChartAnalysisRenderer.class).getControl() != null);
	}

	@AfterEach
	void closeEditors() {
		// Passing false closes without asking to save, so no dialog blocks the UI thread between
		// tests.
		page().closeAllEditors(false);
	}

	@Test
	void labelsAndValuesGiveOneRowPerDimensionValueWithTheAggregateAndAChart() {
		salesByRegion();
		// The value column is titled with the measure's name joined to its aggregation, so SUM
		// gives Sales_SUM.
		assertEquals("Sales_SUM", tableRenderer().getColumn(1).getText());
		VisualizationComposite chart = find(renderer(ChartAnalysisRenderer.class).getControl(), VisualizationComposite.class).get(0);
		assertNotNull(chart.getImage());
		// One chart region for each of the two label values, Europe and World.
		assertEquals(2, chart.getRegions().length);

		// a double-click puts the object on both axes; the dimension is refused as a duplicate
		QueryObject region = composite.getOutline().getQueryObjectByName("Region");
		QueryObjectsSelector labels = find(composite, QueryObjectsSelector.class).get(0);
		// Region is already on the labels axis, so the labels selector refuses it even before the
		// double-click.
		assertEquals(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_QUERY_OBJECT_CANNOT_BE_USED_TWICE, labels.isAllowed(region));
		doubleClick("Region");
		// The third column is the aggregate of Region on the values axis. Each region shows 6
		// there, because each holds six of the twelve rows.
		assertRows("Europe", "630", "6", "World", "636", "6");
		// The labels still hold a single Region, because the duplicate was refused.
		assertEquals(Arrays.asList(region), labels.getQueryObjects());
		// Once Region is in the query with its default aggregation, the values selector refuses it
		// a second time as well.
		assertEquals(Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_ERR_OBJECT_ALREADY_USED_IN_QUERY_WITH_DEFAULT_AGG_FCT,
				find(composite, MeasuresSelector.class).get(0).isAllowed(region));
	}

	@Test
	void theMeasureChipMenuChangesTheAggregationAndSortsTheRowsByIt() {
		salesByRegion();
		MeasureResultObject chip = find(composite, MeasureResultObject.class).get(0);
		// AVG turns the sums 630 and 636, each over six rows, into 105 and 106.
		chipMenu(chip, Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_AVG);
		assertRows("Europe", "105", "World", "106");
		// Sorting descending by the measure puts World at 106 before Europe at 105. The column
		// title then follows the new function.
		chipMenu(chip, Messages.AGGREGATION_RESULT_OBJECTITEM_SORT_DESC);
		assertRows("World", "106", "Europe", "105");
		assertEquals("Sales_AVERAGE", tableRenderer().getColumn(1).getText());
	}

	@Test
	void facetSelectionsFilterTheResultIncludedOrExcludedAndNarrowTheLinkedFacets() {
		salesByRegion();
		// Each object added to the filters gets a facet, in the order it was added, so facets 0
		// and 1 below are Region and Country.
		outlineMenu("Region", Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_FILTERS);
		outlineMenu("Country", Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_FILTERS);
		List<FacetResultObject> facets = find(composite, FacetResultObject.class);
		Table regions = find(facets.get(0), Table.class).get(0);
		Table countries = find(facets.get(1), Table.class).get(0);
		// Before any selection, the country facet lists all four countries.
		assertEquals(4, countries.getItemCount());

		for (int i = 0; i < regions.getItemCount(); i++) {
			if (regions.getItem(i).getText(0).equals("Europe")) {
				// setSelection fires no event, so the Selection event sent after the loop is what
				// makes the facet apply the Europe row.
				regions.setSelection(i);
			}
		}
		regions.notifyListeners(SWT.Selection, new Event());
		assertRows("Europe", "630");
		// With linking on, the country facet now lists only Europe's countries.
		assertEquals(Arrays.asList("Germany", "USA"), column0Sorted(countries));

		// The facet's first image button turns the Europe selection into an exclusion, so the
		// result and the linked country facet switch to World.
		click(find(facets.get(0), ImageButton.class).get(0));
		assertRows("World", "636");
		assertEquals(Arrays.asList("France", "Japan"), column0Sorted(countries));

		ToolItem link = toolItem(composite, Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_TOGGLE_LINK_FILTER_VALUES);
		// setSelection only moves the toggle, and the Selection event makes the composite act on
		// it. The country facet then lists all four countries despite the Europe exclusion.
		link.setSelection(false);
		link.notifyListeners(SWT.Selection, new Event());
		assertEquals(4, countries.getItemCount());
		// Clearing all filters brings back both regions with their full sums.
		toolItem(composite, Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_CLEAR_ALL_FILTERS).notifyListeners(SWT.Selection, new Event());
		assertRows("Europe", "630", "World", "636");
	}

	@Test
	void aChangedFacetNarrowsTheLinkedFacetsAfterItByEverySelectionBeforeThem() {
		// Year, Region and Country become facets 0, 1 and 2, in that order.
		for (String object : new String[] { "Year", "Region", "Country" }) {
			outlineMenu(object, Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_FILTERS);
		}
		List<FacetResultObject> facets = find(composite, FacetResultObject.class);
		Table countries = find(facets.get(2), Table.class).get(0);
		// Region is chosen first and then Year, the earlier facet. The change to Year must narrow
		// Country by both selections, not by Year alone.
		selectValue(find(facets.get(1), Table.class).get(0), "Europe");
		selectValue(find(facets.get(0), Table.class).get(0), "2020");
		// Europe's 2020 rows are 0 and 6, and the expected countries are exactly Germany and USA,
		// so the Region selection was kept when Year changed.
		assertEquals(Arrays.asList("Germany", "USA"), column0Sorted(countries));
	}

	@Test
	void aFailedQueryLeavesNoEarlierResultToExport() {
		salesByRegion();
		ToolItem export = toolItem(composite, Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_SAVE_AS_FILE);
		// After a successful query, the export tool item is enabled.
		assertTrue(export.isEnabled());
		// The count taken before the failing query lets the wait below tell that a new query was
		// actually tried.
		provider.fail = true;
		int before = provider.queries.size();
		chipMenu(find(composite, MeasureResultObject.class).get(0), Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_AVG);
		// Waiting for both a new query and an empty table makes sure the failure has been handled
		// before export is checked, so nothing of the 630 and 636 result can still be exported.
		waitUntil("the failed query", () -> provider.queries.size() > before && tableRenderer().getItemCount() == 0);
		assertFalse(export.isEnabled());
	}

	@Test
	void draggingTheFiltersHandleEnlargesThePaneSoThatItsLinkToggleCanBeSwitchedOff() {
		outlineMenu("Region", Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_FILTERS);
		outlineMenu("Country", Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_FILTERS);
		ToolItem link = toolItem(composite, Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_TOGGLE_LINK_FILTER_VALUES);
		// Climbs from the link toggle's tool bar up to the control just inside the collapsible
		// filters composite; that control is the pane whose height the drag changes.
		Control pane = link.getParent();
		while (!(pane.getParent() instanceof CollapsibleComposite)) {
			pane = pane.getParent();
		}
		CollapsibleComposite filters = (CollapsibleComposite) pane.getParent();
		// the handle between the pane and the main part is the collapsible composite's first child
		Control handle = filters.getChildren()[0];
		// The pane's height before the drag, to be compared with its height afterwards.
		int height = pane.getSize().y;
		int x = handle.getSize().x / 2;
		// The drag runs down the handle's middle from y 2 to y 152, which is 150 pixels, so the
		// pane must grow by exactly 150.
		send(handle, SWT.MouseDown, e -> { e.button = 1; e.x = x; e.y = 2; });
		send(handle, SWT.MouseMove, e -> { e.stateMask = SWT.BUTTON1; e.x = x; e.y = 152; });
		send(handle, SWT.MouseUp, e -> { e.button = 1; e.x = x; e.y = 2; });
		assertEquals(height + 150, pane.getSize().y);
		// The toggle must still fit inside its tool bar after the resize, or it could not be
		// clicked. On failure, the message gives both bounds.
		assertTrue(link.getBounds().y + link.getBounds().height <= link.getParent().getSize().y, link.getBounds() + " " + link.getParent().getSize());

		List<FacetResultObject> facets = find(composite, FacetResultObject.class);
		Table regions = find(facets.get(0), Table.class).get(0);
		Table countries = find(facets.get(1), Table.class).get(0);
		for (int i = 0; i < regions.getItemCount(); i++) {
			if (regions.getItem(i).getText(0).equals("Europe")) {
				regions.setSelection(i);
			}
		}
		// With linking on, selecting Europe narrows the country facet to Europe's countries.
		regions.notifyListeners(SWT.Selection, new Event());
		assertEquals(Arrays.asList("Germany", "USA"), column0Sorted(countries));
		link.setSelection(false);
		// After the toggle is unchecked, select() hands the change to the composite, and the
		// country facet lists all four countries again.
		select(link);
		assertEquals(Arrays.asList("France", "Germany", "Japan", "USA"), column0Sorted(countries));
	}

	@Test
	void doubleClickingAMeasureCellOfTheTableShowsItsText() {
		salesByRegion();
		Table table = tableRenderer();
		// Targets the centre of row 0, column 1, which holds Europe's sum.
		Rectangle cell = cell(table, 0, 1);
		// The action runs later inside a lambda, which cannot assign a local, so the dialog's text
		// is captured into this array.
		String[] shown = new String[1];
		// Registered before the double-click, because the dialog blocks in its own event loop. The
		// action then reads the dialog's first text field.
		whenOpen("Sales_SUM", dialog -> shown[0] = find(dialog, Text.class).get(0).getText());
		Event event = new Event();
		event.button = 1;
		event.x = cell.x + cell.width / 2;
		event.y = cell.y + cell.height / 2;
		table.notifyListeners(SWT.MouseDoubleClick, event);
		assertEquals("630", shown[0]);
	}

	@Test
	void theGridRendererPaintsTheHeaderRowOverTheCells() {
		salesByRegion();
		Grid grid = find(showRenderer(GridAnalysisRenderer.class), Grid.class).get(0);
		waitUntil("the grid's layout", () -> grid.getSize().x > 0);
		// Row 0 of the grid is the header, so column 1 holds Sales_SUM above Europe's 630.
		assertEquals(Arrays.asList("Sales_SUM", "630"), Arrays.asList(grid.getCellInfo(0, 1).getText(), grid.getCellInfo(1, 1).getText()));
		// Prints the grid into an offscreen image so that its painted pixels can be read. The GC
		// and the image are disposed once the ImageData has been taken.
		Image image = new Image(grid.getDisplay(), grid.getSize().x, grid.getSize().y);
		GC gc = new GC(image);
		grid.print(gc);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		for (int column = 0; column < 2; column++) {
			// the right padding of a header cell, beside its text
			Rectangle cell = grid.getCellRect(column, 0);
			// Two pixels in from the right edge, at mid height, lies the header's padding, which
			// must carry the header colour. palette.getRGB turns the raw pixel value back into a
			// colour.
			assertEquals(Colors.ListSelection.getRGB(), data.palette.getRGB(data.getPixel(cell.x + cell.width - 2, cell.y + cell.height / 2)),
					"header cell " + column);
		}
	}

	@Test
	void aFavoriteRestoresItsAnalysisAndSerializesToXml() throws Exception {
		salesByRegion();
		showRenderer(ChartAnalysisRenderer.class);
		// Adding to favorites stores the current analysis, with the chart renderer just shown, as
		// a preview item.
		toolItem(composite, Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_TTIP_ADD_TO_FAVORITES).notifyListeners(SWT.Selection, new Event());
		AnalysisPreviewItem favorite = find(composite, AnalysisPreviewItem.class).get(0);
		assertTrue(favorite.isVisible());
		assertEquals(new Rectangle(0, 0, 100, 66), favorite.getPreviewImage().getBounds());

		// Adding Country to the labels changes the analysis to four rows, one for each region and
		// country pair, so that clicking the favorite has something to restore.
		outlineMenu("Country", Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_LABELS);
		waitUntil("the rows per country", () -> tableRenderer().getItemCount() == 4);
		click(favorite);
		// The renderer is checked before assertRows, because assertRows brings the table renderer
		// to the front.
		assertEquals(Messages.CHART_ANALYSIS_RENDERER_NAME, composite.getCurrentRendererNavigatorItem().getRenderer().getName());
		assertRows("Europe", "630", "World", "636");

		String xml = AnalysisDefinitionSerializer.serializeAnalysisDefinitions(composite.getFavoritesAnalysisDefinitions());
		// The XML must name the dimension, and the measure with its aggregation; the whole text is
		// the failure message.
		assertTrue(xml.contains("<Dimension Name=\"Region\">") && xml.contains("<Measure Name=\"Sales\" AggregationFunction=\"SUM\">"), xml);
		AnalysisDefinition back = AnalysisDefinitionSerializer.deserializeAnalysisDefinitions(xml).get(0);
		assertEquals(Arrays.asList("Region"), back.getDimensionQueryObjectNames());
		// The renderer state must survive the round trip unchanged.
		assertEquals(composite.getFavoritesAnalysisDefinitions().get(0).getRendererState(), back.getRendererState());
	}

	@Test
	void aHostDefinitionWithATypedFacetRunsAndComesBackThroughTheSerializer() throws Exception {
		// Built as a host would build it: Region as the label, average Sales sorted descending, a
		// Year facet holding the integer 2020, and the table renderer.
		AnalysisDefinition definition = new AnalysisDefinition();
		definition.getDimensionQueryObjectNames().add("Region");
		definition.getMeasureDefinitions().add(new MeasureDefinition("Sales", AggregationFunction.AVERAGE, SortDirection.DESCENDING));
		definition.getFacetDefinitions().add(new FacetDefinition("Year", new Object[] { 2020 }, false));
		definition.setRendererName(Messages.DATA_TABLE_RENDERER_NAME_TABLE);
		composite.setCurrentAnalysisDefinition(definition);
		// The query comes from the definition just set. Sales in row i is 100 + i, so Europe
		// averages 100 and 106 to 103 and World averages 103 and 109 to 106, with World first when
		// sorted descending.
		composite.refresh();
		// the rows of 2020 are 0, 3, 6 and 9
		assertRows("World", "106", "Europe", "103");

		String xml = AnalysisDefinitionSerializer.serializeAnalysisDefinition(composite.getCurrentAnalysisDefinition());
		// A single serialized definition is read back through the list-returning method, as
		// favorites are.
		AnalysisDefinition back = AnalysisDefinitionSerializer.deserializeAnalysisDefinitions(xml).get(0);
		MeasureDefinition measure = back.getMeasureDefinitions().get(0);
		assertEquals(Arrays.asList("Sales", AggregationFunction.AVERAGE, SortDirection.DESCENDING),
				Arrays.asList(measure.getQueryObjectName(), measure.getAggregationFunction(), measure.getSortDirection()));
		// The facet value must come back as the Integer 2020, not as text, for the two lists to be
		// equal.
		assertEquals(Arrays.asList((Object) 2020), Arrays.asList(back.getFacetDefinitions().get(0).getSelectedValues()));
		// The definition had no filter node, and none appears after the round trip.
		assertNull(back.getFilterNode());
	}

	@Test
	void saveAsImageWritesAPngOfTheAskedSize(@TempDir File dir) throws Exception {
		salesByRegion();
		showRenderer(ChartAnalysisRenderer.class);
		VisualizationComposite chart = find(renderer(ChartAnalysisRenderer.class).getControl(), VisualizationComposite.class).get(0);
		// The chart's width property is kept so the last check can tell that exporting at another
		// size left the chart itself untouched.
		VisuObject width = chart.getGraphicInstance().getPropertyValue("root", "Dimensions/size/pxwidth");
		File file = new File(dir, "c.png");
		// The dialog blocks while it is open, so its fields are filled from asyncExec: the path,
		// 400 by 300, a transparent background, and then OK.
		whenOpen(Messages.SAVE_CHART_DIALOG_TITLE, dialog -> {
			find(dialog, ButtonText.class).get(0).setText(file.getPath());
			find(dialog, Spinner.class).get(0).setSelection(400);
			find(dialog, Spinner.class).get(1).setSelection(300);
			button(dialog, Messages.SAVE_CHART_DIALOG_RADIO_USE_TRANSPARENT_BG).notifyListeners(SWT.Selection, new Event());
			button(dialog, IDialogConstants.OK_LABEL).notifyListeners(SWT.Selection, new Event());
		});
		toolItem(renderer(ChartAnalysisRenderer.class).getControl(), Messages.CHART_ANALYSIS_RENDERER_TTIP_SAVE_AS_IMAGE)
				.notifyListeners(SWT.Selection, new Event());
		// Reads the written file back to check its pixel size.
		ImageData image = new ImageData(Files.newInputStream(file.toPath()));
		assertEquals(new Point(400, 300), new Point(image.width, image.height));
		// assertSame requires the very property object from before the export, not merely an equal
		// value.
		assertSame(width, chart.getGraphicInstance().getPropertyValue("root", "Dimensions/size/pxwidth"));
	}

	@Test
	void theHtmlRendererShowsTheResultTable() {
		salesByRegion();
		Browser browser = find(showRenderer(HTMLAnalysisRenderer.class), Browser.class).get(0);
		// The browser fills in its page asynchronously, so the wait is for the measure's column
		// title to appear.
		waitUntil("the page", () -> browser.getText().contains("Sales_SUM"));
		// Stripping whitespace keeps the check independent of how the HTML is indented.
		String page = browser.getText().replaceAll("\\s", "");
		assertTrue(page.contains("<td>Europe</td><td>630</td>") && page.contains("<td>World</td><td>636</td>"), page);
	}

	/**
	 * Puts Region on the labels axis and Sales on the values axis through the outline's menu, each once the query
	 * before it has shown its rows, as a user does: each query runs on its own thread, so a later one may end first.
	 */
	private void salesByRegion() {
		outlineMenu("Region", Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_LABELS);
		// Waiting for the labels' rows before adding the measure makes the two queries end in the
		// order they were started.
		assertRows("Europe", "World");
		outlineMenu("Sales", Messages.DATA_EXPLORER_DELEGATION_ANALYSIS_TAB_MNU_ITEM_ADD_TO_VALUES);
		assertRows("Europe", "630", "World", "636");
	}

	/**
	 * Returns the registered renderer of that class, and throws if none of the four matches.
	 */
	private <T extends AnalysisRenderer> T renderer(Class<T> type) {
		for (AnalysisRendererNavigatorItem item : composite.getRendererNavigatorItems()) {
			if (type.isInstance(item.getRenderer())) {
				return type.cast(item.getRenderer());
			}
		}
		throw new IllegalArgumentException(type.getName());
	}

	private Control showRenderer(Class<? extends AnalysisRenderer> type) {
		for (AnalysisRendererNavigatorItem item : composite.getRendererNavigatorItems()) {
			if (type.isInstance(item.getRenderer())) {
				// Selecting the item in the renderer navigator brings that renderer's control to
				// the front.
				find(composite, TabFolderNavigator.class).get(0).setSelectedItem(item);
			}
		}
		return renderer(type).getControl();
	}

	private Table tableRenderer() {
		// Showing the table renderer is a side effect here, and every row check relies on it.
		return find(showRenderer(TableAnalysisRenderer.class), Table.class).get(0);
	}

	/** Waits until the table renderer shows the rows, given cell by cell, row after row. */
	private void assertRows(String... cells) {
		Table table = tableRenderer();
		// The rows are flattened into one list of cells and compared with the arguments, so a call
		// must give every cell of every row, in order, or the wait times out.
		waitUntil("the rows " + Arrays.asList(cells),
				() -> rows(table).stream().flatMap(List::stream).toList().equals(Arrays.asList(cells)));
	}

	private static void selectValue(Table table, String value) {
		for (int i = 0; i < table.getItemCount(); i++) {
			if (table.getItem(i).getText(0).equals(value)) {
				table.setSelection(i);
			}
		}
		// setSelection fires no event, so the Selection event is what makes the facet apply the
		// chosen value.
		table.notifyListeners(SWT.Selection, new Event());
	}

	private List<String> column0Sorted(Table table) {
		// Sorting keeps the check independent of the facet's display order.
		return rows(table).stream().map(row -> row.get(0)).sorted().toList();
	}

	private void outlineMenu(String object, String itemText) {
		Tree tree = selectedOutline(object);
		Menu menu = tree.getMenu();
		// The Show event lets the menu build its items before one of them is chosen by its text.
		menu.notifyListeners(SWT.Show, new Event());
		select(menu, itemText);
	}

	private void doubleClick(String object) {
		Tree tree = selectedOutline(object);
		Event event = new Event();
		// A double-click in the outline arrives as a DefaultSelection that carries the selected
		// tree item.
		event.item = tree.getSelection()[0];
		tree.notifyListeners(SWT.DefaultSelection, event);
	}

	private Tree selectedOutline(String object) {
		OutlineComposite outline = find(composite, OutlineComposite.class).get(0);
		selectInOutline(outline.getTreeViewer(), object);
		return outline.getTreeViewer().getTree();
	}

	/** Clicks the chip's menu button and chooses the item from the menu that pops up. */
	private void chipMenu(MeasureResultObject chip, String itemText) {
		// The chip's left image is its menu button. Clicking one pixel inside that image's
		// top-left corner hits the button.
		Rectangle button = chip.getLeftImageRectangle();
		select(shownMenu(() -> click(chip, button.x + 1, button.y + 1)), itemText);
	}

	/** Runs the action on the dialog of that title once it blocks in its own event loop, then closes the dialog. */
	private static void whenOpen(String title, Consumer<Shell> action) {
		// Must run on the UI thread, where Display.getCurrent returns the display.
		Display display = Display.getCurrent();
		// asyncExec runs only when an event loop next dispatches, and once the dialog is open that
		// is the dialog's own loop. If no shell has the title at that moment, nothing happens.
		display.asyncExec(() -> Arrays.stream(display.getShells()).filter(s -> title.equals(s.getText())).findFirst().ifPresent(dialog -> {
			try {
				action.accept(dialog);
			} finally {
				// Closing in finally releases the blocked open even when the action throws. A
				// dialog that the action has already disposed is skipped.
				if (!dialog.isDisposed()) {
					dialog.close();
				}
			}
		}));
	}

	private static void click(Control control) {
		// Clicks at the control's centre.
		click(control, control.getSize().x / 2, control.getSize().y / 2);
	}

	private static void click(Control control, int x, int y) {
		// A press and then a release with button 1, which the widgets take as a click.
		for (int type : new int[] { SWT.MouseDown, SWT.MouseUp }) {
			Event event = new Event();
			event.button = 1;
			event.x = x;
			event.y = y;
			control.notifyListeners(type, event);
		}
	}
}
