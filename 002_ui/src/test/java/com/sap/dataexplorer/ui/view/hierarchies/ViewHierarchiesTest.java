/*
 * Each test gets its own catalogue connection in openCatalog, and closeEditorsAndCatalog releases
 * it after the editors are closed. The test opens a data explorer editor on a four-row sample
 * provider with a raw-data tab and a hierarchies tab, then switches to the hierarchies tab. It
 * waits until the outline has items. lines flattens the outline tree and the member tree into
 * indented strings, so each whole tree is checked with one equality assertion.
 */
package com.sap.dataexplorer.ui.view.hierarchies;

import static com.sap.dataexplorer.ui.uitest.UiTestSupport.find;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.page;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.rows;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.sampleProvider;
import static com.sap.dataexplorer.ui.uitest.UiTestSupport.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sap.dataexplorer.stubs.catalog.CatalogConnection;
import com.sap.dataexplorer.ui.DataExplorerInput;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorInput;
import com.sap.dataexplorer.ui.datapreview.DataExplorerEditorPart;
import com.sap.dataexplorer.ui.outline.OutlineComposite;
import com.sap.dataexplorer.ui.rawdata.RawDataDataExplorerItem;
import com.sap.ui.controls.swt.composites.tabs.TabFolder;

/**
 * The view hierarchies tab over the hierarchy catalogue lists the sample view's hierarchies and shows the member
 * tree of the one selected.
 */
class ViewHierarchiesTest {
	/**
	 * Opened before each test and closed after it, so no connection is shared between tests.
	 */
	private Connection catalog;

	@BeforeEach
	void openCatalog() throws Exception {
		catalog = CatalogConnection.open();
	}

	@AfterEach
	void closeEditorsAndCatalog() throws Exception {
		// Editors are closed first, without a save prompt, so none still holds the catalogue while
		// it closes.
		page().closeAllEditors(false);
		catalog.close();
	}

	/** The texts of the items and of all below them, one line each, indented by depth. */
	private static List<String> lines(TreeItem[] items, String indent) {
		List<String> lines = new ArrayList<String>();
		for (TreeItem item : items) {
			// Joins columns 0 and 1 with " | ", and each level adds two spaces. A second-level
			// member gives "  SALES | Sales".
			lines.add(indent + item.getText(0) + " | " + item.getText(1));
			lines.addAll(lines(item.getItems(), indent + "  "));
		}
		return lines;
	}

	@Test
	void listsTheHierarchiesAndShowsTheMemberTreeOfTheParentChildOne() throws Exception {
		// the tab needs the provider's outline, which the items get after the first tab is built: so it comes second
		HierarchiesDataExplorerItem item = new HierarchiesDataExplorerItem(catalog, CatalogConnection.SAMPLE_VIEW_PATH);
		DataExplorerEditorPart editor = (DataExplorerEditorPart) page().openEditor(new DataExplorerEditorInput("Sales",
				new DataExplorerInput(sampleProvider(4), Arrays.<DataExplorerItem>asList(new RawDataDataExplorerItem(), item))),
				DataExplorerEditorPart.EDITOR_ID);
		// Selecting the item in the editor's first tab folder switches to the hierarchies tab.
		find(editor.getDataExplorerComposite(), TabFolder.class).get(0).setSelection(new StructuredSelection(item));
		// The tab's control and its outline rows appear only later, so the event loop runs until
		// both exist.
		waitUntil("the hierarchies outline", () -> item.getControl() != null
				&& find(item.getControl(), OutlineComposite.class).get(0).getTreeViewer().getTree().getItemCount() > 0);
		TreeViewer outline = find(item.getControl(), OutlineComposite.class).get(0).getTreeViewer();
		// Tree items below the root are created only when expanded, so getItems would miss them
		// without this.
		outline.expandAll();
		List<String> hierarchies = lines(outline.getTree().getItems(), "");
		// The sublist is a view of elements 1 and 2 only. Sorting it with the natural order
		// reorders them in place and leaves the root line first.
		hierarchies.subList(1, 3).sort(null); // they come in the provider's hash order
		assertEquals(Arrays.asList("Hierarchies | ", "  Organization | ", "  Region | "), hierarchies);

		for (TreeItem hierarchy : outline.getTree().getItem(0).getItems()) {
			if (hierarchy.getText().equals("Organization")) {
				// Selects the viewer element behind the item, not the SWT item, so the viewer's
				// selection listeners react.
				outline.setSelection(new StructuredSelection(hierarchy.getData()));
			}
		}
		// Looks for the property row in the first table of the tab. That table fills from the
		// hierarchy just selected.
		assertTrue(rows(find(item.getControl(), Table.class).get(0)).contains(Arrays.asList("hierarchy Type", "PARENT_CHILD")));
		TreeViewer members = find(item.getControl(), HierarchyTreeComposite.class).get(0).getTreeViewer();
		// Expanded fully for the same reason as the outline, so every member level is in the tree.
		members.expandAll();
		assertEquals(Arrays.asList("BOARD | Board", "  SALES | Sales", "    SALES_EU | Sales Europe",
				"    SALES_US | Sales America", "  FINANCE | Finance"), lines(members.getTree().getItems(), ""));
	}
}
