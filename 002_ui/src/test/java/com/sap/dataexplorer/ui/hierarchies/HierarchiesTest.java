/*
 * Opens a data explorer editor whose only tab is the hierarchies item and builds hierarchies
 * through its outline, then reads the preview tree. Helpers select an outline object, double-click
 * it, or pick a command from its context menu by sending the matching SWT events.
 * expandAllAndExpect presses every expand-all tool item and polls until the preview's text,
 * flattened by text, equals the expected string. One test builds a level-based hierarchy from the
 * sample provider; the other builds a parent-child hierarchy over a table whose rows link to
 * parent rows by id.
 */
package com.sap.dataexplorer.ui.hierarchies;

import static com.sap.dataexplorer.ui.uitest.UiTestSupport.find;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.page;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.sampleProvider;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.selectInOutline;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.waitUntil;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.datatable.DataTableFactory;
import com.sap.dataexplorer.ui.DataExplorerInput;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorInput;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorPart;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.dataexplorer.ui.outline.OutlineComposite;

/**
 * The hierarchies tab builds a level-based or a parent-child hierarchy from outline objects and previews it.
 */
class HierarchiesTest {
	/**
	 * JUnit makes a new test instance per test, so each test gets its own item; open hands it to
	 * the editor and the helpers reach its composite through it.
	 */
	private final HierarchiesDataExplorerItem item = new HierarchiesDataExplorerItem();
	@AfterEach
	void closeEditors() {
		// false closes the editors without asking to save.
		page().closeAllEditors(false);
	}

	private HierarchiesComposite open(DataProvider provider) throws Exception {
		page().openEditor(new DataExplorerEditorInput("Data",
				new DataExplorerInput(provider, Arrays.<DataExplorerItem>asList(item))), DataExplorerEditorPart.EDITOR_ID);
		// Polls until the item has built its composite, which need not exist right after
		// openEditor returns.
		waitUntil("the hierarchies tab", () -> item.getHierarchiesComposite() != null);
		return item.getHierarchiesComposite();
	}

	/** Selects the object in the outline and gives back the outline's tree item. */
	private TreeItem select(String object) {
		TreeViewer outline = find(item.getHierarchiesComposite(), OutlineComposite.class).get(0).getTreeViewer();
		selectInOutline(outline, object);
		// The first selected item is taken as the one selectInOutline just selected.
		return outline.getTree().getSelection()[0];
	}

	private void doubleClick(String object) {
		Event event = new Event();
		TreeItem treeItem = select(object);
		event.item = treeItem;
		// DefaultSelection is the event SWT sends for a double click; event.item tells the
		// listener which object it was.
		treeItem.getParent().notifyListeners(SWT.DefaultSelection, event);
	}

	private void contextMenu(String object, String command) {
		TreeItem treeItem = select(object);
		// Show is sent first so listeners that fill the menu as it appears have run before its
		// items are searched.
		treeItem.getParent().getMenu().notifyListeners(SWT.Show, new Event());
		Arrays.stream(treeItem.getParent().getMenu().getItems()).filter(menuItem -> menuItem.getText().equals(command))
				.findFirst().get().notifyListeners(SWT.Selection, new Event());
	}

	/** Expands the whole preview and waits until it reads as expected: captions, children in brackets. */
	private void expandAllAndExpect(String expected) {
		// Every tool item with the expand-all tool tip in any tool bar is pressed.
		for (ToolBar toolBar : find(item.getHierarchiesComposite(), ToolBar.class)) {
			for (ToolItem toolItem : toolBar.getItems()) {
				if (Messages.DATA_EXPLORER_HIERARCHIES_TTIP_EXPAND_ALL.equals(toolItem.getToolTipText())) {
					toolItem.notifyListeners(SWT.Selection, new Event());
				}
			}
		}
		// The preview is told apart from the outline tree by its first column's header.
		Tree preview = find(item.getHierarchiesComposite(), Tree.class).stream()
				.filter(tree -> tree.getColumn(0).getText().equals(Messages.DATA_EXPLORER_HIERARCHIES_COL_HIERARCHY)).findFirst().get();
		// Polls because the preview may fill and expand after the event returns.
		waitUntil("the preview " + expected, () -> expected.equals(text(preview.getItems())));
	}

	private static String text(TreeItem[] items) {
		// An item "Europe (2 nodes)" with children Germany and USA reads "Europe (2
		// nodes)[Germany, USA]"; siblings are joined by ", ".
		return Arrays.stream(items).map(item -> item.getText(0) + (item.getItemCount() > 0 ? "[" + text(item.getItems()) + "]" : ""))
				.collect(Collectors.joining(", "));
	}

	@Test
	void levelBasedHierarchyShowsRegionsWithTheirCountries() throws Exception {
		open(sampleProvider(8));
		// Each double-click adds the object as the next level, so Region sits above Country.
		doubleClick("Region");
		doubleClick("Country");
		expandAllAndExpect("Europe (2 nodes)[Germany, USA], World (2 nodes)[France, Japan]");
	}

	@Test
	void parentChildHierarchyShowsTheRowsWithoutParentAsRoots() throws Exception {
		DataTable table = DataTableFactory.INSTANCE.createDataTable("Places");
		DataTableFactory.INSTANCE.createDataColumn(table, "Id", Integer.class);
		DataTableFactory.INSTANCE.createDataColumn(table, "ParentId", Integer.class);
		DataTableFactory.INSTANCE.createDataColumn(table, "Name", String.class);
		// Rows with no ParentId are roots, World and Mars; Europe and Asia hang under World and
		// Germany under Europe, so only World and Europe show a node count.
		Object[][] rows = { { 1, null, "World" }, { 2, 1, "Europe" }, { 3, 1, "Asia" }, { 4, 2, "Germany" }, { 5, null, "Mars" } };
		for (Object[] row : rows) {
			DataTableFactory.INSTANCE.createDataRow(table, row);
		}
		HierarchiesComposite composite = open(DataProviderFactory.INSTANCE.createDataTableDataProvider("Places", "Sample", table));
		Combo type = find(composite, Combo.class).get(0);
		// The parent-child type is chosen by the index of its label; Combo.select fires no event,
		// so a Selection event follows by hand.
		type.select(Arrays.asList(type.getItems()).indexOf(Messages.DATA_EXPLORER_HIERARCHIES_ENUM_HIERARCHY_TYPE_PARENT_CHILD));
		type.notifyListeners(SWT.Selection, new Event());
		// Key, parent key and caption attributes are set through the outline's context menu, one
		// command per column.
		contextMenu("Id", Messages.DATA_EXPLORER_HIERARCHIES_MNU_ITEM_SET_AS_KEY_ATTRIBUTE);
		contextMenu("ParentId", Messages.DATA_EXPLORER_HIERARCHIES_MNU_ITEM_SET_AS_PARENT_KEY_ATTRIBUTE);
		contextMenu("Name", Messages.DATA_EXPLORER_HIERARCHIES_MNU_ITEM_SET_AS_CAPTION_ATTRIBUTE);
		expandAllAndExpect("World (2 nodes)[Europe (1 nodes)[Germany], Asia], Mars");
	}
}
